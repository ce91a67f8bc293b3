/*
 * Exercises Fichero on local files and on IFS files reached through IFSJavaFile. It covers
 * copying, which keeps the modification time and creates missing folders, and recursive deletion,
 * temporary folders, directory entries and wildcard detection. It also covers JPEG thumbnails and
 * downloads into an HTTP response, which RespuestaPrueba records as body and headers. The IFS
 * tests write and read files with plain java.io under the folder named by agro.ifs.raiz and expect
 * them to appear through IFSJavaFile at the same path below that root.
 */
package agro.util;

import static org.junit.Assert.*;

import agro.util.bean.EntradaDIR;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSJavaFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FicheroTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * If agro.ifs.raiz is unset, System.getProperty returns null and the File constructor throws
	 * NullPointerException, so every test in the class fails at construction.
	 */
	private final File raizIFS = new File(System.getProperty("agro.ifs.raiz"));
	/**
	 * Built with no arguments and used only to create IFSJavaFile instances.
	 */
	private final AS400 sistema = new AS400();

	private File fichero(File carpeta, String nombre, String texto) throws Exception {
		File f = new File(carpeta, nombre);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), texto.getBytes());
		return f;
	}

	@Test
	public void copiaYBorraFicherosLocales() throws Exception {
		File origen = fichero(tmp.getRoot(), "a.txt", "hola");
		// A fixed timestamp lets the assertion after the copy check that the copy carries the
		// original modification time over.
		origen.setLastModified(1000000000000L);
		// Neither copia nor copia/dentro exists yet, so the copy must create both folders.
		File destino = new File(tmp.getRoot(), "copia/dentro/a.txt");
		assertTrue(new Fichero(origen.getPath()).copiar(destino));
		assertEquals("hola", new String(Files.readAllBytes(destino.toPath())));
		assertEquals(1000000000000L, destino.lastModified());
		assertTrue(new Fichero(new File(tmp.getRoot(), "copia").getPath()).borrarArbolDir());
		assertFalse(new File(tmp.getRoot(), "copia").exists());
		// A source that does not exist makes the static copy return false instead of throwing.
		assertFalse(Fichero.copiar(new File(tmp.getRoot(), "no.txt"), destino));

		// With PREFIJO the new folder's name starts with "AGR", and it is created inside the given
		// parent.
		File temporal = Fichero.crearDirTemp(Fichero.PREFIJO, tmp.getRoot());
		assertTrue(temporal.isDirectory() && temporal.getName().startsWith("AGR"));
		// grabarAFichero writes the stream to the target and also creates the missing folder n.
		assertTrue(Fichero.grabarAFichero(new ByteArrayInputStream("xyz".getBytes()), new File(temporal, "n/x.txt")));
		assertEquals("xyz", new String(Files.readAllBytes(new File(temporal, "n/x.txt").toPath())));
	}

	@Test
	public void entradaDeDirectorioYPatrones() throws Exception {
		File f = fichero(tmp.getRoot(), "e.txt", "12345");
		// Month 5 is June because months count from zero, which matches the 07/06/2025 in the
		// expected text.
		f.setLastModified(new GregorianCalendar(2025, 5, 7, 15, 45, 30).getTimeInMillis());
		// Fields appear as "[Label: value]" pairs in a fixed order, with a 20-space blank column
		// between the type and the length.
		assertEquals("[Fecha: 07/06/2025][Hora: 15:45:30][Tipo: *FICHERO][" + String.format("%20s", "")
				+ "][Longitud: 5][Nombre: e.txt]", new Fichero(f.getPath()).getEntradaDIR().toString());
		assertTrue(new Fichero(tmp.getRoot().getPath()).getEntradaDIR().toString().contains("[Tipo: *DIRECTORIO]"));
		EntradaDIR soloTipo = new EntradaDIR();
		soloTipo.setTipo(EntradaDIR.TIPO_DIRECTORIO);
		// Fields left unset are missing from toString, so only the type shows.
		assertEquals("[Tipo: *DIRECTORIO]", soloTipo.toString());
		assertTrue(Fichero.isPatron("a*.txt"));
		assertTrue(Fichero.isPatron("a?.txt"));
		assertFalse(Fichero.isPatron("a.txt"));
	}

	@Test
	public void creaMiniaturaJPEG() throws Exception {
		File grande = new File(tmp.getRoot(), "grande.jpg");
		// A 400x200 image, twice as wide as it is tall, lets both scaling and the kept aspect
		// ratio be checked.
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "jpeg", grande);
		File mini = new File(tmp.getRoot(), "mini.jpg");
		// A limit of 100 scales the width from 400 to 100, a quarter, and the height follows at
		// 200 / 4 = 50.
		Fichero.crearImagenThumbnail(new FileInputStream(grande), mini.getPath(), 100);
		BufferedImage imagen = ImageIO.read(mini);
		assertEquals(100, imagen.getWidth());
		assertEquals(50, imagen.getHeight());
		// A limit wider than the image keeps its original 400x200 size, so small images are never
		// enlarged.
		Fichero.crearImagenThumbnail(new FileInputStream(grande), mini.getPath(), 800);
		imagen = ImageIO.read(mini);
		assertEquals(400, imagen.getWidth());
		assertEquals(200, imagen.getHeight());

		// Bytes that are not a JPEG leave no output file and do not raise an exception to the
		// caller.
		Fichero.crearImagenThumbnail(new ByteArrayInputStream("no es JPEG".getBytes()), mini.getPath() + "2", 100);
		assertFalse(new File(mini.getPath() + "2").exists());
	}

	@Test
	public void trabajaConFicherosDelIFS() throws Exception {
		// The leading slash does not make the path absolute here: new File(parent, "/TMP/...")
		// still resolves under raizIFS.
		fichero(raizIFS, "/TMP/FICH/c.txt", "ifs");
		Fichero f = new Fichero(new IFSJavaFile(sistema, "/TMP/FICH/c.txt"));
		assertTrue(f.exists() && f.isFile());
		assertTrue(f.getEntradaDIR().toString().endsWith("[Longitud: 3][Nombre: c.txt]"));
		// The IFS-to-IFS copy must create the missing COPIA folder.
		assertTrue(f.copiar(new Fichero(new IFSJavaFile(sistema, "/TMP/FICH/COPIA/c.txt"))));
		assertEquals("ifs", new String(Files.readAllBytes(new File(raizIFS, "/TMP/FICH/COPIA/c.txt").toPath())));
		File local = new File(tmp.getRoot(), "c.txt");
		assertTrue(f.copiar(local));
		assertEquals("ifs", new String(Files.readAllBytes(local.toPath())));
		// A path with a wildcard does not count as an existing file.
		assertFalse(new Fichero(new IFSJavaFile(sistema, "/TMP/FICH/*.txt")).exists());

		File temporal = Fichero.crearDirTemp("AGR", new IFSJavaFile(sistema, "/TMP/FICH"));
		// The returned folder is an IFSJavaFile whose path is the IFS path, so it is resolved
		// under raizIFS to check that it exists.
		assertTrue(temporal instanceof IFSJavaFile && new File(raizIFS, temporal.getPath()).isDirectory());
		assertTrue(new Fichero(new IFSJavaFile(sistema, "/TMP/FICH")).borrarArbolDir());
		assertFalse(new File(raizIFS, "/TMP/FICH").exists());
	}

	@Test
	public void descargaEnLaRespuesta() throws Exception {
		fichero(raizIFS, "/TMP/DESCARGA/informe.pdf", "%PDF-1.4");
		RespuestaPrueba r = new RespuestaPrueba();
		// download writes the file into the response and sets the given content type, the byte
		// length, and an attachment disposition carrying the file name.
		new Fichero(new IFSJavaFile(sistema, "/TMP/DESCARGA/informe.pdf")).download(r.respuesta, "application/pdf");
		assertEquals("%PDF-1.4", r.cuerpo.toString());
		assertEquals("application/pdf", r.cabeceras.get("setContentType"));
		// 8 is the byte count of "%PDF-1.4".
		assertEquals(8, r.cabeceras.get("setContentLength"));
		assertEquals("attachment; filename=\"informe.pdf\";", r.cabeceras.get("Content-Disposition"));

		r = new RespuestaPrueba();
		Fichero.download(r.respuesta, fichero(tmp.getRoot(), "a.txt", "local"));
		assertEquals("local", r.cuerpo.toString());
		// When the local-file overload gets no content type, it sets a fixed default one.
		assertEquals("agroseguro/descargas", r.cabeceras.get("setContentType"));

		r = new RespuestaPrueba();
		// The stream overload has no file to take a name from, so the name given here goes into
		// the disposition header.
		Fichero.download(r.respuesta, new ByteArrayInputStream("flujo".getBytes()), "text/plain", "f.txt");
		assertEquals("flujo", r.cuerpo.toString());
		assertEquals("attachment; filename=\"f.txt\";", r.cabeceras.get("Content-Disposition"));
	}
}
