/*
 * Checks AgroDBMetaData against the tables that MantenimientoTablaTest.cargar loads before any
 * test runs. The tests cover column order and flags, index columns, foreign keys, constraints,
 * table comments and CHECK value lists. Each test opens its own metadata objects and closes their
 * connections.
 */
package agro.capadatos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import agro.util.MantenimientoTablaTest;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Las reglas del catálogo en que se apoya MantenimientoTabla, sobre las tablas MT_* de AGRO.
 */
public class AgroDBMetaDataTest {

	@BeforeClass
	public static void cargar() throws Exception {
		MantenimientoTablaTest.cargar();
	}

	@Test
	public void columnasConLaClavePrimeroEnSuOrden() {
		AgroDBMetaData md = new AgroDBMetaData("CAT", "AGRO", "MT_PARCELA");
		ArrayList<ArrayList<String>> cols = md.getColumns(true);
		// Key columns come first, in key order. The ninth element Y marks them, and the tenth,
		// present only with comentarioLargo, is the long comment.
		assertEquals("[CAT, AGRO, PLAN, DECIMAL, null, 4, N, Plan, Y, Plan]", cols.get(0).toString());
		assertEquals("[CAT, AGRO, PARCELA, CHAR, null, 6, N, Parcela, Y, Parcela]", cols.get(1).toString());
		// Without the long comment the row has nine elements.
		assertEquals("[CAT, AGRO, CULTIVO, DECIMAL, null, 3, Y, Cultivo, N]", md.getColumns(false).get(2).toString());
		// getColumns maps a TIMESTMP type name to TIMESTAMP, which is what this row expects.
		assertEquals("[CAT, AGRO, FECHA_ALTA, TIMESTAMP, null, 26, Y, null, N, null]", cols.get(6).toString());
		assertEquals(8, cols.size());
		// Las del índice después de las de la clave, sin repetir PLAN
		assertEquals("[[CAT, AGRO, PLAN, DECIMAL, null, 4, Plan], [CAT, AGRO, PARCELA, CHAR, null, 6, Parcela],"
				+ " [CAT, AGRO, FECHA_SIEMBRA, DATE, null, 10, null]]", md.getIndexInfo().toString());
		md.cerrarConexion();
		// El tipo de usuario de una columna
		md = new AgroDBMetaData(null, "AGRO", "CONDICIONES_REPRESENTACION");
		// Element 4 of each row is the user-defined type name.
		assertEquals("NOMTABLA", md.getColumns(false).get(1).get(4));
		md.cerrarConexion();
	}

	@Test
	public void clavesForaneasYRestricciones() {
		AgroDBMetaData md = new AgroDBMetaData(null, "AGRO", "MT_PARCELA_DATOS");
		assertEquals("[[AGRO, MT_PARCELA, PLAN, PLAN, AGRO], [AGRO, MT_PARCELA, PARCELA, PARCELA, AGRO]]",
				md.getImportedKeys().toString());
		assertFalse(md.isJerarquica());
		assertEquals(2, md.getConstraints("FOREIGN KEY").size());
		md.cerrarConexion();
		md = new AgroDBMetaData(null, "AGRO", "MT_ZONA");
		// isJerarquica is true because one of MT_ZONA's foreign keys has MT_ZONA, in its own
		// schema, as the parent.
		assertTrue(md.isJerarquica());
		assertNull(md.getComentarioLargoTabla());
		// getComentarioCortoTabla turns a missing text into an empty string, unlike the null
		// returned for the long comment.
		assertEquals("", md.getComentarioCortoTabla());
		assertEquals("[[AGRO, MT_ZONA, REGADIO, CHECK, MT_ZONA_REGADIO]]", md.getConstraints("CHECK").toString());
		md.cerrarConexion();
	}

	@Test
	public void valoresDelCheck() {
		AgroDBMetaData md = new AgroDBMetaData(null, "AGRO", "MT_PARCELA");
		// The values come from a CHECK of the form column IN (...), with their quotes removed.
		assertArrayEquals(new String[] { "A", "B" }, md.getCheckValues("ESTADO"));
		// null means that no CHECK on the column matched the IN pattern.
		assertNull(md.getCheckValues("SUPERFICIE"));
		assertNull(md.getCheckValues("PLAN"));
		md.cerrarConexion();
		md = new AgroDBMetaData(null, "AGRO", "MT_ZONA");
		// Values keep the order of the IN list.
		assertArrayEquals(new String[] { "S", "N" }, md.getCheckValues("REGADIO"));
		md.cerrarConexion();
	}
}
