/*
 * Checks FirmaDao's signature queries against the rows of firmas.sql. Each lookup returns a
 * directory number, a list of FirmaBean for a colectivo, or a list of FirmaPoliza for a sending,
 * and throws FirmaNoEncontradaException when nothing matches, instead of returning null or an
 * empty list.
 */
package agro.util.firma.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import agro.BaseDatos;
import agro.util.firma.bean.FirmaBean;
import agro.util.firma.bean.FirmaPoliza;
import agro.util.firma.excepciones.FirmaNoEncontradaException;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class FirmaDaoTest {

	@BeforeClass
	public static void cargar() throws Exception {
		BaseDatos.cargar();
		BaseDatos.ejecutar("/agro/util/firma/firmas.sql");
	}

	@Test
	public void consultas() throws Exception {
		// Arguments are plan and policy reference. Policy A000001 gives the entity's directory 101
		// and its tomador's directory 103.
		assertEquals(Integer.valueOf(101), FirmaDao.dameFirmaEntidad(2024, "A000001"));
		assertEquals(Integer.valueOf(103), FirmaDao.dameFirmaTomadorPoliza(2024, "A000001"));

		List<FirmaBean> colectivo = FirmaDao.dameListadoFirmasColectivo(5);
		// Colectivo 5 has two signatures. The second is the tomador's: type T, state A, directorio
		// 103.
		assertEquals(2, colectivo.size());
		FirmaBean tomador = colectivo.get(1);
		assertEquals(Integer.valueOf(103), tomador.getDirectorio());
		assertEquals("9001 T A B00000001", tomador.getEntidad() + " " + tomador.getTipo() + " "
				+ tomador.getEstado() + " " + tomador.getCiftomador());

		// Usuario y fichero se buscan en mayúsculas
		List<FirmaPoliza> envio = FirmaDao.dameListadoFirmasEnvioPolizas("ftpusr", "envio1.txt");
		// The lowercase arguments still match, and give three rows. The second row is policy
		// A000001's tomador signature, with its plan, entity and NIF.
		assertEquals(3, envio.size());
		FirmaPoliza firma = envio.get(1);
		assertEquals("2024 A000001 103 T 9001 B00000001", firma.getPlan() + " " + firma.getReferencia_poliza()
				+ " " + firma.getDirectorioFirma() + " " + firma.getTipoFirma() + " " + firma.getCodigoEntidad()
				+ " " + firma.getNifTomador());
		// Póliza cuyo tomador no tiene firma: sólo la de la entidad
		firma = envio.get(2);
		// Only the entity row (type E, directorio 101) is returned for this policy, together with
		// its complementary reference.
		assertEquals("A000002 C000002 101 E", firma.getReferencia_poliza() + " " + firma.getRef_complementario()
				+ " " + firma.getDirectorioFirma() + " " + firma.getTipoFirma());
		// Entity rows carry no NIF.
		assertNull(firma.getNifTomador());
	}

	@Test
	public void sinResultado() throws Exception {
		// Póliza de una entidad con la firma de baja
		try {
			FirmaDao.dameFirmaEntidad(2024, "A000003");
			fail();
		} catch (FirmaNoEncontradaException e) {
			assertEquals("La firma de la entidad no está activa o no se encuentra en el sistema.", e.getMessage());
		}
		// Póliza cuyo tomador no tiene firma
		try {
			FirmaDao.dameFirmaTomadorPoliza(2024, "A000002");
			fail();
		} catch (FirmaNoEncontradaException e) {
			assertEquals("La firma del tomador no está activa o no se encuentra en el sistema.", e.getMessage());
		}
		try {
			FirmaDao.dameListadoFirmasColectivo(99);
			fail();
		} catch (FirmaNoEncontradaException e) {
			assertEquals("El colectivo 99 no tiene ninguna firma digitalizada.", e.getMessage());
		}
		try {
			// These uppercase arguments match the stored case, yet no rows exist for ENVIO2.TXT.
			// The assertion compares the message text exactly as the code produces it.
			FirmaDao.dameListadoFirmasEnvioPolizas("FTPUSR", "ENVIO2.TXT");
			fail();
		} catch (FirmaNoEncontradaException e) {
			assertEquals("No se han encotrado firmas para el envio.", e.getMessage());
		}
	}
}
