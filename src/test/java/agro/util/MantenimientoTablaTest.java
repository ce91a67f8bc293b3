/*
 * Checks the HTML and SQL that MantenimientoTabla builds for maintaining a table, against the MT_*
 * tables loaded into the database. It covers edit and insert forms, the filter, documentation and
 * comment pages, delete confirmations, generated INSERT and UPDATE statements, and batch execution
 * that rolls back as a whole on any error. Each case builds a new MantenimientoTabla through
 * mantenimiento, with schema AGRO and a new AgroSql. Where the same object runs a further batch,
 * the test sets a fresh AgroSql first. The H2 trigger Cierre fails in the way a DB2 for i trigger
 * does, so the translation of trigger errors can be checked.
 */
package agro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import agro.BaseDatos;
import agro.capadatos.AgroDBMetaData;
import agro.capadatos.AgroSql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Páginas y SQL de MantenimientoTabla sobre las tablas de prueba MT_* de AGRO (mantenimiento.sql):
 * MT_PARCELA con
 * clave primaria (PLAN, PARCELA), clave foránea a MT_CULTIVO descrita en CONDICIONES_REPRESENTACION,
 * CHECK ... IN, DATE, TIMESTAMP y FECHA_BAJA_AUD; MT_PARCELA_DATOS es su tabla relacionada.
 */
public class MantenimientoTablaTest {

	/**
	 * Set once the scripts have loaded, so a second call to cargar in the same JVM skips reloading
	 * the schema.
	 */
	private static boolean cargada;

	/** Desencadenante que falla como uno de DB2 for i (SQLSTATE 09000) al cerrar una parcela. */
	public static class Cierre implements org.h2.api.Trigger {
		/**
		 * Holds no state, so the set-up arguments are ignored.
		 */
		public void init(Connection cn, String esquema, String nombre, String tabla, boolean antes, int tipo) {
		}

		public void fire(Connection cn, Object[] antes, Object[] despues) throws SQLException {
			// despues is the new row, and index 2 is its third column; the failing test reaches
			// this by setting OBSERVACIONES to CERRADA. The exception carries SQLState 09000 and
			// vendor code -723, while its text names SQLSTATE 75001.
			if ("CERRADA".equals(despues[2]))
				throw new SQLException("[SQL0723] SQL trigger MT_PARCELA_DATOS_CIERRE failed with SQLCODE -438 SQLSTATE 75001.", "09000", -723);
		}

		public void close() {
		}

		public void remove() {
		}
	}

	@BeforeClass
	public static synchronized void cargar() throws Exception {
		if (cargada)
			return;
		BaseDatos.cargar();
		BaseDatos.ejecutar("/agro/util/mantenimiento.sql");
		cargada = true;
	}

	private static MantenimientoTabla mantenimiento(String tabla, String operacion, String... valoresPK) {
		// The first constructor argument is null and the schema is AGRO in every case.
		MantenimientoTabla mt = new MantenimientoTabla(null, "AGRO", tabla);
		mt.setAgroSql(new AgroSql());
		mt.setOperacion(operacion);
		// With no key values the key is left unset, as for insert forms, filters and documentation
		// pages.
		if (valoresPK.length > 0)
			mt.setValoresPK(valoresPK);
		return mt;
	}

	private static String parcela(String... valoresPK) throws SQLException {
		// Reuses the UPDATE view's getRegistros to read the row with that key; if there is no row,
		// next is false and the helper returns null.
		ResultSet rs = mantenimiento("MT_PARCELA", "UPDATE", valoresPK).getRegistros();
		if (!rs.next())
			return null;
		String ret = "";
		// Joins the first 8 columns, each followed by "|", so a null column reads "null|"; the
		// expected "P00002|2025|..." shows that PARCELA comes before PLAN in this result.
		for (int i = 1; i <= 8; i++)
			ret += rs.getString(i) + "|";
		rs.close();
		return ret;
	}

	@Test
	public void camposDeModificacionConTablaRelacionada() {
		MantenimientoTabla mt = mantenimiento("MT_PARCELA", "UPDATE", "2024", "P00001");
		// The related table gets its own tab and its own hidden Operacion field next to the main
		// table's.
		mt.setTablasRelacionadas("MT_PARCELA_DATOS");
		String html = mt.getHtmlCampos();
		assertTrue(html.contains("<td class=\"Titulo seleccionada\" onclick=\"sel(this);\">Parcelas</td>"));
		assertTrue(html.contains("<td class=\"Titulo noSeleccionada\" onclick=\"sel(this);\">Datos</td>"));
		// La clave, de solo lectura, con su descriptivo (CONCAT y CHAR de DB2 for i)
		assertTrue(html.contains("<td>Plan</td>\n<td><input type=\"text\" name=\"PLAN\" id=\"PLAN\" value=\"2024\" class=\"InputL\" readonly=\"readonly\""));
		assertTrue(html.contains("name=\"PLAN_DESCRIPTIVO\" id=\"PLAN_DESCRIPTIVO\" value=\"Plan 2024\""));
		// La clave foránea con su búsqueda y su descriptivo
		assertTrue(html.contains("elements('tabFK').value='MT_CULTIVO';"));
		assertTrue(html.contains("name=\"CULTIVO_DESCRIPTIVO\" id=\"CULTIVO_DESCRIPTIVO\" value=\"TRIGO\""));
		// Los valores del CHECK como lista, sin vacío por no admitir nulos
		assertTrue(html.contains("<select name=\"ESTADO\" id=\"ESTADO\" class=\"InputE\"><option value=\"A\">A</option>\n"
				+ "<option value=\"B\" selected=\"selected\">B</option>\n</select>"));
		assertTrue(html.contains("name=\"FECHA_SIEMBRA\" id=\"FECHA_SIEMBRA\" value=\"15-03-2024\""));
		assertTrue(html.contains("name=\"FECHA_ALTA\" id=\"FECHA_ALTA\" value=\"15-03-2024\""));
		// La solapa de la tabla relacionada oculta su clave
		assertTrue(html.contains("<div class=\"oculto\"><table><tr style=\"display:none\" class=\"label10n\"><td></td>\n"
				+ "<td><input type=\"text\" name=\"PLAN\" id=\"PLAN\" value=\"2024\""));
		assertTrue(html.contains("name=\"OBSERVACIONES\" id=\"OBSERVACIONES\" value=\"Regadío\""));
		assertTrue(html.contains("<input type=\"hidden\" name=\"OperacionMT_PARCELA\" id=\"OperacionMT_PARCELA\" value=\"UPDATE\">"
				+ "<input type=\"hidden\" name=\"OperacionMT_PARCELA_DATOS\" id=\"OperacionMT_PARCELA_DATOS\" value=\"UPDATE\"></div>"));
		// Sin fila relacionada, su solapa lleva cada valor de la clave en su posición
		mt = mantenimiento("MT_PARCELA", "UPDATE", "2024", "P00004");
		mt.setTablasRelacionadas("MT_PARCELA_DATOS");
		html = mt.getHtmlCampos();
		assertTrue(html.contains("<div class=\"oculto\"><table><tr style=\"display:none\" class=\"label10n\"><td></td>\n"
				+ "<td><input type=\"text\" name=\"PLAN\" id=\"PLAN\" value=\"2024\""));
		// split with limit -1 keeps trailing empty parts, so the part count minus 1 is the number
		// of matches; 2 means both the main form and the related tab hold PARCELA = P00004.
		assertEquals(2, html.split("name=\"PARCELA\" id=\"PARCELA\" value=\"P00004\"", -1).length - 1);
		// With no related row, that table's operation becomes INSERT while the main table stays
		// UPDATE.
		assertTrue(html.contains("id=\"OperacionMT_PARCELA_DATOS\" value=\"INSERT\""));
	}

	@Test
	public void camposDeAlta() {
		String html = mantenimiento("MT_PARCELA", "INSERT").getHtmlCampos();
		// In an insert form the key is editable (InputE) and marked as required with an image;
		// PLAN's length of 4 gives maxlength 4 and size 6.
		assertTrue(html.contains("<input type=\"text\" name=\"PLAN\" id=\"PLAN\" value=\"\" class=\"InputE\" size=\"6\" maxlength=\"4\"><img src=\"/images/redbox.gif\"></td>"));
		assertTrue(html.contains("name=\"CULTIVO_DESCRIPTIVO\" id=\"CULTIVO_DESCRIPTIVO\" value=\"\""));
		assertTrue(html.contains("<select name=\"ESTADO\" id=\"ESTADO\" class=\"InputE\"><option value=\"A\">A</option>\n<option value=\"B\">B</option>"));
		// No descriptive field is shown for the key when no row has been loaded.
		assertFalse(html.contains("PLAN_DESCRIPTIVO"));
		assertTrue(html.contains("value=\"INSERT\""));
		// La columna dada se bloquea con su valor; el resto de la clave queda vacío
		MantenimientoTabla mt = mantenimiento("MT_PARCELA", "INSERT", "2024");
		// setColumna names the key column that takes the value given to mantenimiento and is
		// locked.
		mt.setColumna("PLAN");
		html = mt.getHtmlCampos();
		assertTrue(html.contains("name=\"PLAN\" id=\"PLAN\" value=\"2024\" class=\"InputL\" readonly=\"readonly\""));
		assertTrue(html.contains("name=\"PARCELA\" id=\"PARCELA\" value=\"\" class=\"InputE\""));
	}

	@Test
	public void filtro() {
		String html = mantenimiento("MT_PARCELA", "").getHtmlFiltro();
		assertTrue(html.contains("<td><label class=\"label10n\">Plan</label></td>\n"
				+ "<td><input class=\"InputE\" type=\"text\" id=\"PLAN\" name=\"PLAN\" size=\"6\" maxlength=\"4\"></td></tr>"));
		// Field size is the column length plus 2, as PLAN (4 to 6), PARCELA (6 to 8) and the
		// 10-character date (to 12) show.
		assertTrue(html.contains("id=\"PARCELA\" name=\"PARCELA\" size=\"8\" maxlength=\"6\">"));
		// La columna del índice, con su calendario
		assertTrue(html.contains("id=\"FECHA_SIEMBRA\" name=\"FECHA_SIEMBRA\" size=\"12\" maxlength=\"10\"><img src=\"/images/interrogante.gif\""));
		// SUPERFICIE is neither in the key nor in the index, so it does not appear in the filter.
		assertFalse(html.contains("SUPERFICIE"));
		// En la tabla relacionada la clave es foránea: búsqueda y descriptivo
		html = mantenimiento("MT_PARCELA_DATOS", "").getHtmlFiltro();
		assertTrue(html.contains("elements('tabFK').value='MT_PARCELA';"));
		assertTrue(html.contains("id=\"PLAN_DESCRIPTIVO\" name=\"PLAN_DESCRIPTIVO\">"));
	}

	@Test
	public void paginasDeLaTabla() {
		assertTrue(mantenimiento("MT_PARCELA", "").getHtmlComentarioTabla().contains("<tr class=\"captxt\"><td>Parcelas</td></tr>"));
		// MT_ZONA has no table comment, so the fallback text appears.
		assertTrue(mantenimiento("MT_ZONA", "").getHtmlComentarioTabla().contains("No se han definido comentarios para la tabla"));
		String html = mantenimiento("MT_PARCELA", "").getHtmlDocumentacionTabla();
		assertTrue(html.contains("<pre class=\"captxt\">Parcelas</pre>"));
		// Each row holds the role (PK, FK, CK or empty), name, label, type, an empty cell, length,
		// S/N for nullable, and the comment.
		assertTrue(html.contains("<tr class=\"FilaImparGris\"><td>PK</td><td>PLAN</td><td>Plan</td><td>DECIMAL</td><td></td><td>4</td>"
				+ "<td>N</td><td><pre class=\"FilaImparGris\">Plan</pre></td>"));
		assertTrue(html.contains("<td>FK</td><td>CULTIVO</td><td>Cultivo</td><td>DECIMAL</td><td></td><td>3</td><td>S</td>"));
		// The foreign key row also names its constraint.
		assertTrue(html.contains("<td>MT_PARCELA_CULTIVO</td>"));
		assertTrue(html.contains("<td>CK</td><td>SUPERFICIE</td><td></td><td>DECIMAL</td><td></td><td>7</td><td>S</td>"));
		assertTrue(html.contains("<td></td><td>FECHA_ALTA</td><td></td><td>TIMESTAMP</td><td></td><td>26</td><td>S</td>"));
		// Clave primaria y foránea a la vez
		html = mantenimiento("MT_PARCELA_DATOS", "").getHtmlDocumentacionTabla();
		// A column with both roles lists them joined by <br>.
		assertTrue(html.contains("<td>PK<br>FK</td><td>PLAN</td>"));
	}

	@Test
	public void confirmaciones() {
		String baja = mantenimiento("MT_PARCELA", "").getHtmlConfirmarBaja(new String[] { "2024", "P00001" });
		// Each key value is shown as value-description: PLAN 2024 has the description "Plan 2024",
		// while PARCELA has none and keeps only the trailing dash.
		String claves = "<tr class=\"captxt\"><td>Plan: </td><td>2024-Plan 2024</td></tr>\n"
				+ "<tr class=\"captxt\"><td>Parcela: </td><td>P00001-</td></tr>\n";
		String ocultos = "<INPUT TYPE=\"HIDDEN\" ID=\"PLAN\" NAME=\"PLAN\" VALUE=\"2024\">\n"
				+ "<INPUT TYPE=\"HIDDEN\" ID=\"PARCELA\" NAME=\"PARCELA\" VALUE=\"P00001\">\n</form>";
		assertTrue(baja.contains("¿Desea eliminar el registro?</td></tr>\n" + claves));
		assertTrue(baja.contains("VALUE=\"BajaConfirmada\">\n<INPUT TYPE=\"HIDDEN\" ID=\"txtTabla\" NAME=\"txtTabla\" VALUE=\"MT_PARCELA\">\n" + ocultos));
		String logica = mantenimiento("MT_PARCELA", "").getHtmlConfirmarBajaLogica(new String[] { "2024", "P00001" });
		assertTrue(logica.contains("como baja lógica?</td></tr>\n" + claves));
		assertTrue(logica.contains("VALUE=\"BajaLogicaConfirmada\">\n<INPUT TYPE=\"HIDDEN\" ID=\"txtTabla\" NAME=\"txtTabla\" VALUE=\"MT_PARCELA\">\n" + ocultos));
		// Un valor de la clave con comillas queda dentro de su texto y de su atributo
		String[] conComillas = { "2024", "P\"01" };
		for (String html : new String[] { mantenimiento("MT_PARCELA", "").getHtmlConfirmarBaja(conComillas),
				mantenimiento("MT_PARCELA", "").getHtmlConfirmarBajaLogica(conComillas) }) {
			// A double quote is written as &quot; both in the cell text and in the hidden VALUE
			// attribute.
			assertTrue(html.contains("<td>Parcela: </td><td>P&quot;01-</td>"));
			assertTrue(html.contains("<INPUT TYPE=\"HIDDEN\" ID=\"PARCELA\" NAME=\"PARCELA\" VALUE=\"P&quot;01\">"));
		}
	}

	@Test
	public void escrituras() throws Exception {
		MantenimientoTabla mt = mantenimiento("MT_PARCELA", "", "2025", "P00002");
		// The column metadata is read through its own AgroDBMetaData, which closes its connection
		// before the insert is built.
		AgroDBMetaData md = new AgroDBMetaData(null, "AGRO", "MT_PARCELA");
		ArrayList<ArrayList<String>> columnas = md.getColumns(false);
		md.cerrarConexion();
		// Values follow column order. Numbers go out unquoted and text quoted, the dd-MM-yyyy date
		// becomes CAST('2025-02-01' AS DATE), and the timestamp is passed as text. The empty
		// eighth value is left out of both the column list and VALUES.
		String alta = mt.getSqlInsercion(columnas, new ArrayList<String>(
				Arrays.asList("2025", "P00002", "2", "A", "3.5", "01-02-2025", "2025-02-01 08:00:00", "")));
		assertEquals("INSERT INTO AGRO/MT_PARCELA (PLAN, PARCELA, CULTIVO, ESTADO, SUPERFICIE, FECHA_SIEMBRA, FECHA_ALTA)"
				+ " VALUES (2025, 'P00002', 2, 'A', 3.5, CAST('2025-02-01' AS DATE), '2025-02-01 08:00:00')", alta);
		// Una superficie con coma decimal no entra sin delimitar en la sentencia
		try {
			// "12,5" with a decimal comma in the numeric SUPERFICIE fails with
			// NumberFormatException before any SQL is returned, both for inserts and for updates.
			mt.getSqlInsercion(columnas, new ArrayList<String>(Arrays.asList("2025", "P00005", "", "A", "12,5", "", "", "")));
			fail();
		} catch (NumberFormatException e) {
		}
		try {
			mt.getSqlModificacion(new ArrayList<Object>(Arrays.asList("2025", "P00002", "1", "B", "12,5", "", "", "")));
			fail();
		} catch (NumberFormatException e) {
		}
		// The empty SUPERFICIE ends up stored as null, as the row read back shows.
		String modificacion = mt.getSqlModificacion(new ArrayList<Object>(
				Arrays.asList("2025", "P00002", "1", "B", "", "02-02-2025", "2025-02-01 08:00:00", "")));
		// Insert, update and logical delete run as one batch; afterwards the last column, the
		// logical delete mark, is no longer null.
		mt.ejecutarSqls(new ArrayList<String>(Arrays.asList(alta, modificacion, mt.getSqlBajaLogica())));
		String fila = parcela("2025", "P00002");
		assertTrue(fila, fila.startsWith("P00002|2025|1|B|null|2025-02-02|2025-02-01 08:00:00|"));
		assertFalse(fila.endsWith("|null|"));
		// La baja lógica se desmarca la segunda vez
		mt.setAgroSql(new AgroSql());
		// Running the logical delete a second time clears the mark, so the last column reads null
		// again.
		mt.ejecutarSqls(new ArrayList<String>(Arrays.asList(mt.getSqlBajaLogica())));
		assertTrue(parcela("2025", "P00002").endsWith("|null|"));
		mt.setAgroSql(new AgroSql());
		mt.ejecutarSqls(new ArrayList<String>(Arrays.asList(mt.getSqlBorrado())));
		assertNull(parcela("2025", "P00002"));
		// Sin cambios fuera de la clave no hay modificación
		assertEquals("", mt.getSqlModificacion(new ArrayList<Object>(Arrays.asList("2025", "P00002"))));
		// En una tabla sin restricciones también (nivel de aislamiento RS)
		mt.setAgroSql(new AgroSql());
		// MT_NOTA has no key, so its statements are written by hand and run directly.
		mt.ejecutarSqls(new ArrayList<String>(Arrays.asList("INSERT INTO AGRO/MT_NOTA VALUES ('a')",
				"UPDATE AGRO/MT_NOTA SET TEXTO = 'b' WHERE TEXTO = 'a'")));
		ResultSet rs = mantenimiento("MT_NOTA", "").getRegistros();
		assertTrue(rs.next());
		assertEquals("b", rs.getString("TEXTO"));
		rs.close();
	}

	@Test
	public void errorDeUnaSentenciaDeshaceElLote() throws Exception {
		// This insert should be undone whenever a later statement in the same batch fails, which
		// the null row checks after each attempt confirm.
		String alta = "INSERT INTO AGRO/MT_PARCELA (PARCELA, PLAN, ESTADO) VALUES ('P00003', 2025, 'A')";
		MantenimientoTabla mt = mantenimiento("MT_PARCELA", "");
		try {
			// El error de un desencadenante (09000) toma su texto de MENSAJES_ERROR_BD
			mt.ejecutarSqls(new ArrayList<String>(Arrays.asList(alta,
					"UPDATE AGRO/MT_PARCELA_DATOS SET OBSERVACIONES='CERRADA' WHERE PLAN=2024")));
			fail();
		} catch (MantenimientoTablaException e) {
			// The message comes from MENSAJES_ERROR_BD in place of the driver's text, while the
			// SQLState stays the trigger's 09000.
			assertEquals("La parcela está cerrada", e.getMessage());
			assertEquals("09000", e.getSQLState());
		}
		assertNull(parcela("2025", "P00003"));
		mt.setAgroSql(new AgroSql());
		try {
			// ESTADO 'C' breaks the CHECK ... IN constraint; with no custom text for it, the
			// driver message is kept along with SQLState 23513.
			mt.ejecutarSqls(new ArrayList<String>(Arrays.asList(alta, "UPDATE AGRO/MT_PARCELA SET ESTADO='C'")));
			fail();
		} catch (MantenimientoTablaException e) {
			assertTrue(e.getMessage().contains("Check constraint violation"));
			assertEquals("23513", e.getSQLState());
		}
		assertNull(parcela("2025", "P00003"));
		// Un error que no es de SQL también deshace el lote y llega al llamador
		mt.setAgroSql(new AgroSql() {
			public int sqlActualizacion(String sql) throws SQLException {
				if (sql.startsWith("UPDATE"))
					throw new IllegalStateException("capa de datos");
				return super.sqlActualizacion(sql);
			}
		});
		try {
			mt.ejecutarSqls(new ArrayList<String>(Arrays.asList(alta, "UPDATE AGRO/MT_PARCELA SET ESTADO='B'")));
			fail();
		} catch (MantenimientoTablaException e) {
			// The message is the wrapped exception's toString.
			assertEquals("java.lang.IllegalStateException: capa de datos", e.getMessage());
		}
		assertNull(parcela("2025", "P00003"));
		// getDescripcionError looks the text up by SQLState: 75001 has an entry, while 99999 has
		// none and falls back to the exception's toString.
		assertEquals("La parcela está cerrada", MantenimientoTabla.getDescripcionError("75001", new Exception("otro"), "AGRO"));
		assertEquals("java.lang.Exception: otro", MantenimientoTabla.getDescripcionError("99999", new Exception("otro"), "AGRO"));
	}

	@Test
	public void registrosConFiltro() throws Exception {
		MantenimientoTabla mt = mantenimiento("MT_CULTIVO", "");
		// setFiltro takes a raw SQL condition; among the cultivos, only CEBADA starts with C.
		mt.setFiltro("NOMBRE LIKE 'C%'");
		ResultSet rs = mt.getRegistros();
		assertTrue(rs.next());
		assertEquals("CEBADA", rs.getString("NOMBRE"));
		assertFalse(rs.next());
	}
}
