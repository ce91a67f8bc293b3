/*
 * Checks how signature image files are resolved from the database for an entity, for an entity and
 * tomador, and for every tomador of an entity, and the FirmaNoEncontradaException messages. The
 * class setup loads firmas.sql and creates empty image files for directories 101 to 104, so the
 * lookups find files on disk.
 */
package agro.util.firma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import agro.BaseDatos;
import agro.util.firma.excepciones.FirmaNoEncontradaException;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class FirmaTest {

	@BeforeClass
	public static void cargar() throws Exception {
		BaseDatos.cargar();
		BaseDatos.ejecutar("/agro/util/firma/firmas.sql");
		// Fuera del IBM i las firmas están bajo "Z:/", relativo al directorio de trabajo
		File carpeta = new File("Z:/agro/firmas");
		carpeta.mkdirs();
		// A directory number becomes the file name "FIR0000" + number + ".jpg", e.g. 101 →
		// FIR0000101.jpg.
		for (int directorio = 101; directorio <= 104; directorio++)
			new File(carpeta, "FIR0000" + directorio + ".jpg").createNewFile();
	}

	@Test
	public void firmas() throws Exception {
		Firma firma = new Firma(101);
		// getURL gives the path relative to the drive, without the "Z:/" the file itself sits
		// under.
		assertEquals("agro/firmas/FIR0000101.jpg", firma.getURL());
		assertTrue(firma.getFichero().exists());

		// Entity 9001 resolves to directory 101, and so does the pair with tomador B00000001,
		// whose own signature (103) is not used here.
		assertEquals("agro/firmas/FIR0000101.jpg", new FirmaEntidad("9001").getURL());
		assertEquals("agro/firmas/FIR0000101.jpg", new FirmaEntidad("9001", "B00000001").getURL());
		// Un tomador con entidad antigua usa la firma de esa entidad
		assertEquals("agro/firmas/FIR0000102.jpg", new FirmaEntidad("9001", "B00000002").getURL());

		FirmaTomador tomador = new FirmaTomador("9001", "B00000001");
		assertEquals("agro/firmas/FIR0000103.jpg", tomador.getURL());
		assertTrue(tomador.getFichero().exists());

		// Lists every tomador of the entity with its own signature; the second one, B00000002,
		// resolves to directory 104.
		List<FirmaTomador> tomadores = new FirmaEntidad("9001").getFirmaTomadores();
		assertEquals(2, tomadores.size());
		assertEquals("B00000002", tomadores.get(1).getNifTomador());
		assertEquals("9001", tomadores.get(1).getEntidad());
		assertEquals("agro/firmas/FIR0000104.jpg", tomadores.get(1).getURL());
	}

	@Test
	public void tomadoresSeCarganDeNuevoTrasUnFallo() throws Exception {
		FirmaEntidad entidad = new FirmaEntidad("9001");
		File fichero = new File("Z:/agro/firmas/FIR0000104.jpg");
		fichero.delete();
		try {
			entidad.getFirmaTomadores();
			fail();
		} catch (FirmaNoEncontradaException e) {
		} finally {
			fichero.createNewFile();
		}
		assertEquals(2, entidad.getFirmaTomadores().size());
	}

	@Test
	public void firmaNoEncontrada() throws Exception {
		try {
			new Firma(999);
			fail();
		} catch (FirmaNoEncontradaException e) {
			// The message carries the full on-disk path, including "Z:/".
			assertEquals("El fichero de la firma no se encuentra en la carpeta de Firmas y Sellos: "
					+ "Z:/agro/firmas/FIR0000999.jpg", e.getMessage());
		}
		// Firma de la entidad dada de baja
		try {
			new FirmaEntidad("9003");
			fail();
		} catch (FirmaNoEncontradaException e) {
			assertEquals("La firma de la entidad no está activa o no se encuentra en el sistema.", e.getMessage());
		}
		// Firma del tomador dada de baja
		try {
			new FirmaTomador("9001", "B00000003");
			fail();
		} catch (FirmaNoEncontradaException e) {
			assertEquals("La firma del tomador no está activa o no se encuentra en el sistema.", e.getMessage());
		}
		try {
			// Entity 9002 exists but has no tomador signatures, and the message names it.
			new FirmaEntidad("9002").getFirmaTomadores();
			fail();
		} catch (FirmaNoEncontradaException e) {
			assertEquals("La entidad 9002 no tiene ninguna firma digitalizada.", e.getMessage());
		}
	}
}
