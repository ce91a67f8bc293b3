/*
 * Exercises ZipCompressor end to end on real files in a JUnit temporary folder. The usual order
 * is: build with a target path, call comprimir, then call cerrar before the archive is reopened
 * for list or descomprimir. Hand-built archives check three things: an entry path that climbs out
 * of the target folder is refused, directory entries are dropped, and entries are flattened to
 * their file names. The last test runs the same compress step through IFSJavaFile paths.
 */
package agro.util;

import static org.junit.Assert.*;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSJavaFile;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipCompressorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates missing parent folders first, so names such as "sub/b.txt" can be written.
	 */
	private File fichero(File carpeta, String nombre, String texto) throws Exception {
		File f = new File(carpeta, nombre);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), texto.getBytes());
		return f;
	}

	/**
	 * Keeps the entries in the order list() enumerates them, which the assertions compare against.
	 */
	private ArrayList<String> nombres(ZipCompressor zip) throws Exception {
		ArrayList<String> nombres = new ArrayList<String>();
		for (ZipEntry e : Collections.list(zip.list()))
			nombres.add(e.getName());
		return nombres;
	}

	@Test
	public void comprimeListaYDescomprime() throws Exception {
		File zipFile = new File(tmp.getRoot(), "datos.zip");
		ZipCompressor zip = new ZipCompressor(zipFile.getPath());
		assertTrue(zip.comprimir(new File[] { fichero(tmp.getRoot(), "a.txt", "uno"),
				fichero(tmp.getRoot(), "sub/b.txt", "dos") }));
		// The archive is complete only after cerrar, which is why it is reopened through a new
		// instance.
		zip.cerrar();

		zip = new ZipCompressor(zipFile);
		assertEquals(java.util.Arrays.asList("a.txt", "b.txt"), nombres(zip));
		// The extracted files come back in entry order, so index 0 holds "a.txt" and index 1 holds
		// "b.txt".
		File[] todos = zip.descomprimir(tmp.newFolder("todos"));
		assertEquals("uno", new String(Files.readAllBytes(todos[0].toPath())));
		assertEquals("dos", new String(Files.readAllBytes(todos[1].toPath())));
		// The result array matches the requested names one to one. A name that is not in the
		// archive, such as "falta.txt", leaves null in its slot.
		File[] uno = zip.descomprimir(tmp.newFolder("uno"), new String[] { "b.txt", "falta.txt" });
		assertEquals("b.txt", uno[0].getName());
		assertNull(uno[1]);
	}

	@Test
	public void noEscribeFueraDeLaCarpetaNiCierraSinComprimir() throws Exception {
		File zipFile = new File(tmp.getRoot(), "fuera.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		// The "../" prefix would place the file beside the destination folder instead of inside
		// it.
		zos.putNextEntry(new ZipEntry("../fuera.txt"));
		zos.write("fuera".getBytes());
		zos.close();
		File[] ficheros = new ZipCompressor(zipFile).descomprimir(tmp.newFolder("destino"));
		// The escaping entry gets null instead of a file, and the check below confirms nothing was
		// written one level up.
		assertNull(ficheros[0]);
		assertFalse(new File(tmp.getRoot(), "fuera.txt").exists());

		try {
			// Calling cerrar without ever calling comprimir must raise IOException; reaching fail
			// means no exception was thrown.
			new ZipCompressor(new File(tmp.getRoot(), "vacio.zip").getPath()).cerrar();
			fail("Cerrar sin comprimir no da un zip");
		} catch (java.io.IOException e) {
		}
	}

	@Test
	public void soloArchivosDejaFueraLasCarpetas() throws Exception {
		File zipFile = new File(tmp.getRoot(), "carpetas.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		zos.putNextEntry(new ZipEntry("dir/"));
		zos.putNextEntry(new ZipEntry("dir/c.txt"));
		zos.write("tres".getBytes());
		zos.close();
		File destino = tmp.newFolder("planos");
		File[] ficheros = new ZipCompressor(zipFile).descomprimirSoloArchivos(destino);
		// Only the file entry is returned. It lands directly in destino as "c.txt", not under
		// "dir/".
		assertEquals(1, ficheros.length);
		assertEquals(new File(destino, "c.txt"), ficheros[0]);
		assertEquals("tres", new String(Files.readAllBytes(ficheros[0].toPath())));
	}

	@Test
	public void comprimeFicherosDelIFSEnElIFS() throws Exception {
		// The system property agro.ifs.raiz names the local folder for IFS paths. File(raiz,
		// "/TMP/...") still resolves under raiz despite the leading slash.
		File raiz = new File(System.getProperty("agro.ifs.raiz"));
		fichero(raiz, "/TMP/ZIP/d.txt", "cuatro");
		AS400 sistema = new AS400();
		ZipCompressor zip = new ZipCompressor(new IFSJavaFile(sistema, "/TMP/ZIP/d.zip"));
		assertTrue(zip.comprimir(new File[] { new IFSJavaFile(sistema, "/TMP/ZIP/d.txt") }));
		zip.cerrar();
		// The archive is read back through the local path under raiz, so the test passes only if
		// the IFSJavaFile target was written to that same place.
		assertEquals(Collections.singletonList("d.txt"), nombres(new ZipCompressor(new File(raiz, "/TMP/ZIP/d.zip"))));
	}
}
