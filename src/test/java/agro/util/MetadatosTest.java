/*
 * Tests the Metadatos generators against the tables loaded from metadatos.sql. It builds DDL
 * scripts from a list of SCHEMA.TABLE lines, builds data-load scripts packed into zip files, and
 * writes audit records of scripts. The lists and output scripts live in a metadatos folder under
 * agro.ifs.raiz, while Metadatos receives them as paths starting with /metadatos. The DDL is run
 * back against the MDSRV schema, and the columns it creates are compared with the source through
 * AgroDBMetaData. Several tests count database sessions before and after a call to check that its
 * connection is closed.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.as400.access.AS400;

/**
 * Scripts de DDL, de carga y de auditoría de Metadatos sobre las tablas de prueba de metadatos.sql:
 * MDLIB (MD_POLIZA con clave única,
 * MD_TRAZA sin clave, el índice MD_POLFEC como fichero lógico, MD_SINIES con tipos enteros y el índice
 * único MD_SINNUM), MDSRV de esquema de servicios y
 * CARGA y CARGANUL (con valores NULL) como esquemas que se exportan.
 */
public class MetadatosTest {

	/**
	 * The local folder where the /metadatos paths passed to Metadatos are expected to land.
	 */
	private static final File IFS = new File(System.getProperty("agro.ifs.raiz"), "metadatos");

	@BeforeClass
	public static void cargar() throws Exception {
		BaseDatos.cargar();
		BaseDatos.ejecutar("/agro/util/metadatos.sql");
		IFS.mkdirs();
		// The list mixes cases: mdlib.md_poliza is lowercase yet still found, MD_POLFEC is an
		// index that becomes CREATE INDEX, and MDLIB-MD_MAL lacks the dot so it becomes a comment
		// line.
		Files.write(new File(IFS, "tablas.txt").toPath(),
				"mdlib.md_poliza\nMDLIB.MD_TRAZA\nMDLIB.MD_POLFEC\nMDLIB-MD_MAL\n".getBytes("UTF-8"));
	}

	@Test
	public void scriptDDL() throws Exception {
		// Arguments are the list path, the target schema, the output path and three flags; with
		// the first two true, names are qualified with MDSRV.
		StringBuffer script = Metadatos.generar_script("/metadatos/tablas.txt", "MDSRV", "/metadatos/script.sql", true, true, false);
		// The primary key lists REFERENCIA before PLAN, the key's order rather than the column
		// order, and the index statement starts with two extra newlines.
		assertEquals("CREATE TABLE MDSRV.MD_POLIZA(\n"
				+ "PLAN DECIMAL (4, 0) NOT NULL,\n"
				+ "REFERENCIA CHAR (7) NOT NULL,\n"
				+ "NOMBRE VARCHAR (40) NOT NULL,\n"
				+ "IMPORTE DECIMAL (11, 2),\n"
				+ "FECHA DATE,\n"
				+ "PRIMARY KEY (REFERENCIA, PLAN));\n\n\n"
				+ "CREATE TABLE MDSRV.MD_TRAZA(\n"
				+ "TEXTO CHAR (20) NOT NULL);\n\n\n"
				+ "\n\nCREATE INDEX MDSRV.MD_POLFEC ON MDSRV.MD_POLIZA\n(FECHA, NOMBRE);\n\n\n"
				+ "--MDLIB-MD_MAL no tiene la estructura correcta: ESQUEMA.FICHERO\n\n\n", script.toString());
		// The same text is also written to the output path.
		assertEquals(script.toString(), new String(Files.readAllBytes(new File(IFS, "script.sql").toPath())));
		// El script crea en el esquema de servicios las mismas tablas y el índice
		AgroSql agroSql = new AgroSql();
		// Splitting at a semicolon followed by a newline gives one statement each, and the comment
		// left for the malformed entry is skipped.
		for (String sql : script.toString().split(";\\s*\\n"))
			if (!sql.trim().startsWith("--"))
				agroSql.sqlActualizacion(sql);
		// Two SYSKEYS rows for MD_POLFEC means the index was created with both of its columns.
		ResultSet rs = agroSql.sqlConsulta("SELECT COUNT(*) FROM QSYS2.SYSKEYS WHERE INDEX_SCHEMA = 'MDSRV' AND INDEX_NAME = 'MD_POLFEC'");
		rs.next();
		assertEquals(2, rs.getInt(1));
		agroSql.desconecta();
		// columnas drops the second field of each column before comparing, so only the remaining
		// fields must match.
		assertEquals(columnas("MDLIB", "MD_POLIZA"), columnas("MDSRV", "MD_POLIZA"));
		assertEquals(columnas("MDLIB", "MD_TRAZA"), columnas("MDSRV", "MD_TRAZA"));
		// Sin calificar y con DEFAULT
		script = Metadatos.generar_script("/metadatos/tablas.txt", "MDSRV", "/metadatos/script.sql", false, false, true);
		assertTrue(script.toString().startsWith("CREATE TABLE MD_POLIZA(\n"));
		assertTrue(script.toString().contains("\n\nCREATE INDEX MD_POLFEC ON MD_POLIZA\n(FECHA, NOMBRE);"));
	}

	@Test
	public void scriptDDLTiposSinPrecision() throws Exception {
		// Integer and DOUBLE types come out without precision, unlike DECIMAL and CHAR.
		Files.write(new File(IFS, "tablas-enteros.txt").toPath(), "MDLIB.MD_SINIES\n".getBytes("UTF-8"));
		StringBuffer script = Metadatos.generar_script("/metadatos/tablas-enteros.txt", "MDSRV", "/metadatos/script-enteros.sql", true, true, false);
		assertEquals("CREATE TABLE MDSRV.MD_SINIES(\n"
				+ "ID INTEGER NOT NULL,\n"
				+ "NUMERO SMALLINT NOT NULL,\n"
				+ "TOTAL BIGINT,\n"
				+ "TASA DOUBLE,\n"
				+ "PRIMARY KEY (ID));\n\n\n", script.toString());
		AgroSql agroSql = new AgroSql();
		// The script holds one statement, so it is trimmed, its semicolon removed, and run whole.
		agroSql.sqlActualizacion(script.toString().trim().replace(";", ""));
		agroSql.desconecta();
		assertEquals(columnas("MDLIB", "MD_SINIES"), columnas("MDSRV", "MD_SINIES"));
	}

	@Test
	public void scriptDDLLogicoConClaveUnica() throws Exception {
		// La clave primaria de un lógico con clave única es la de su fichero físico
		Files.write(new File(IFS, "tablas-unico.txt").toPath(), "MDLIB.MD_SINNUM\n".getBytes("UTF-8"));
		// Given only the index MD_SINNUM, the script first creates its physical table MD_SINIES
		// with the ID key, then the index.
		StringBuffer script = Metadatos.generar_script("/metadatos/tablas-unico.txt", "MDSRV", "/metadatos/script-unico.sql", false, false, false);
		assertTrue(script.toString(), script.toString().startsWith("CREATE TABLE MD_SINIES(\n"));
		assertTrue(script.toString(), script.toString().endsWith("TASA DOUBLE,\nPRIMARY KEY (ID));\n\n"
				+ "CREATE INDEX MD_SINNUM ON MD_SINIES\n(NUMERO);\n\n\n"));
	}

	@Test
	public void scriptDDLCierraLaConexion() throws Exception {
		Files.write(new File(IFS, "tablas-traza.txt").toPath(), "MDLIB.MD_TRAZA\n".getBytes("UTF-8"));
		// An equal count after the call means generar_script closed the connection it opened.
		int sesiones = sesiones();
		assertTrue(Metadatos.generar_script("/metadatos/tablas-traza.txt", "MDSRV", "/metadatos/script-traza.sql", false, false, false).length() > 0);
		assertEquals(sesiones, sesiones());
	}

	/** Sesiones abiertas en la base de datos sustituta. */
	private static int sesiones() throws Exception {
		AgroSql agroSql = new AgroSql();
		// The connection opened for counting is itself open during each count, so it adds one to
		// both the before and after values and they still compare equal.
		ResultSet rs = agroSql.sqlConsulta("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		rs.next();
		int n = rs.getInt(1);
		agroSql.desconecta();
		return n;
	}

	@Test
	public void scriptDDLConFicheroQueNoExiste() throws Exception {
		// Un error a mitad de la lista no da por bueno un script a medias
		Files.write(new File(IFS, "tablas-mal.txt").toPath(), "MDLIB.MD_POLIZA\nMDLIB.NOEXISTE\n".getBytes("UTF-8"));
		// Removing any earlier output lets the final check show that this run wrote nothing.
		new File(IFS, "script-mal.sql").delete();
		// A missing table after a valid one makes the whole call return null and leaves no script
		// file.
		assertNull(Metadatos.generar_script("/metadatos/tablas-mal.txt", "MDSRV", "/metadatos/script-mal.sql", true, true, false));
		assertFalse(new File(IFS, "script-mal.sql").exists());
	}

	@Test(expected = FileNotFoundException.class)
	public void listaDeTablasQueNoExiste() throws Exception {
		// A list path that does not exist raises FileNotFoundException.
		Metadatos.obtener_tablas("/metadatos/no-existe.txt", new AS400());
	}

	private static String columnas(String esquema, String tabla) {
		AgroDBMetaData md = new AgroDBMetaData(null, esquema, tabla);
		ArrayList<ArrayList<String>> cols = md.getColumns(false);
		md.cerrarConexion();
		// Removes index 1 from each column's list, then compares the rest as text.
		for (ArrayList<String> col : cols)
			col.remove(1);
		return cols.toString();
	}

	@Test
	public void scriptDeCarga() throws Exception {
		// A relative folder in the working directory, cleared first so that only this run's zips
		// are listed.
		File ruta = new File("metadatos-carga");
		Fichero.borrarArbolDir(ruta);
		ruta.mkdirs();
		// The SQL expected below shows the DELETE filtered on PLAN = 2024 and LINEA = 1, the two
		// numbers after the name.
		Metadatos.generar_script_carga("CARGA", "EXCL_", ruta.getPath(), "carga", 2024, 1, 0);
		File[] zips = ruta.listFiles();
		assertEquals(2, zips.length);
		// listFiles gives no set order, so the two zips are told apart by their "-hash.zip"
		// suffix.
		File zip = zips[0].getName().endsWith("-hash.zip") ? zips[1] : zips[0];
		File zipHash = zips[0].getName().endsWith("-hash.zip") ? zips[0] : zips[1];
		String nombre = zip.getName().replace(".zip", "");
		// The zip name is the given base followed by 14 to 20 digits.
		assertTrue(nombre, nombre.matches("carga\\d{14,20}"));
		assertEquals(nombre + "-hash.zip", zipHash.getName());
		// A quote inside text is doubled (O''Brien), and the CLAVE value is written as a single
		// space.
		String sql = "DELETE FROM CG_POLIZA WHERE PLAN = 2024 AND LINEA = 1;\n"
				+ "INSERT INTO CG_POLIZA (PLAN, LINEA, NOMBRE, CLAVE, FECHA, ALTA) VALUES (2024, 1, 'O''Brien', ' ',"
				+ " '2024-05-06', '2024-05-06 07:08:09.123');\n"
				// La fecha vacía de DB2 for i (0001-01-01) pasa a 1900-01-01
				+ "INSERT INTO CG_POLIZA (PLAN, LINEA, NOMBRE, CLAVE, FECHA, ALTA) VALUES (2024, 1, 'Vacía', ' ',"
				+ " '1900-01-01', '1900-01-01 00:00:00.0');\n";
		Map<String, String> entradas = entradas(zip);
		assertEquals(1, entradas.size());
		// The main zip holds a single .sql entry, with one extra newline after the table's SQL.
		assertEquals(sql + "\n", entradas.get(nombre + ".sql"));
		// The hash zip names its entry after the table and the SHA-1 of that table's SQL without
		// the extra newline.
		String hash = StringMD.toHexadecimal(MessageDigest.getInstance("SHA-1").digest(sql.getBytes("UTF-8")));
		entradas = entradas(zipHash);
		assertEquals("[CG_POLIZA_" + hash + ".sql]", entradas.keySet().toString());
		assertEquals(sql, entradas.get("CG_POLIZA_" + hash + ".sql"));
	}

	@Test
	public void scriptDeCargaConNulos() throws Exception {
		File ruta = new File(IFS, "carga-nulos");
		Fichero.borrarArbolDir(ruta);
		ruta.mkdirs();
		// CN_NOTA's expected DELETE has no WHERE condition, unlike the CG_POLIZA case.
		Metadatos.generar_script_carga("CARGANUL", "EXCL_", ruta.getPath(), "nulos", 1, 1, 0);
		File zip = ruta.listFiles()[0].getName().endsWith("-hash.zip") ? ruta.listFiles()[1] : ruta.listFiles()[0];
		// NULL goes out unquoted whatever the column type.
		assertEquals("DELETE FROM CN_NOTA;\n"
				+ "INSERT INTO CN_NOTA (ID, TEXTO, FECHA, NOTA) VALUES (1, NULL, NULL, 'Nota');\n"
				+ "INSERT INTO CN_NOTA (ID, TEXTO, FECHA, NOTA) VALUES (2, 'Dos', '2024-01-02', NULL);\n\n",
				entradas(zip).get(zip.getName().replace(".zip", ".sql")));
	}

	@Test(expected = FileNotFoundException.class)
	public void scriptDeCargaEnCarpetaQueNoExiste() throws Exception {
		// An output folder that does not exist raises FileNotFoundException.
		Metadatos.generar_script_carga("CARGA", "EXCL_", new File(IFS, "no-existe").getPath(), "carga", 2024, 1, 0);
	}

	private static Map<String, String> entradas(File zip) throws Exception {
		Map<String, String> ret = new LinkedHashMap<String, String>();
		InputStream in = new FileInputStream(zip);
		ZipInputStream zis = new ZipInputStream(in);
		ZipEntry e;
		while ((e = zis.getNextEntry()) != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[2048];
			int n;
			while ((n = zis.read(b)) > 0)
				bos.write(b, 0, n);
			// Entries are decoded as UTF-8, and the LinkedHashMap keeps them in zip order.
			ret.put(e.getName(), bos.toString("UTF-8"));
		}
		// Closing the ZipInputStream also closes the FileInputStream underneath it.
		zis.close();
		return ret;
	}

	@Test
	public void grabarResultados() throws Exception {
		// The entity code "md01" is stored uppercase as MD01, and the user is user.name in
		// uppercase.
		Metadatos.grabar_resultados(new StringBuffer("CREATE TABLE T(A CHAR (1));"), "md01", "AGRO", "AUDITORIA_SCRIPTS");
		AgroSql agroSql = new AgroSql();
		PreparedStatement ps = agroSql.getCn().prepareStatement(
				"SELECT SCRIPT, USUARIO, FECHA FROM AGRO.AUDITORIA_SCRIPTS WHERE CODIGO_ENTIDAD = ?");
		ps.setString(1, "MD01");
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		assertEquals("CREATE TABLE T(A CHAR (1));", rs.getString(1));
		assertEquals(System.getProperty("user.name").toUpperCase(), rs.getString(2));
		agroSql.desconecta();
	}

	@Test
	public void grabarResultadosCierraLaConexionYAvisaDelError() throws Exception {
		int sesiones = sesiones();
		Metadatos.grabar_resultados(new StringBuffer("X"), "md02", "AGRO", "AUDITORIA_SCRIPTS");
		// Un error llega a quien llama, y la conexión también se cierra
		try {
			// A table that does not exist makes the insert fail, and the SQLException reaches the
			// caller.
			Metadatos.grabar_resultados(new StringBuffer("X"), "md02", "AGRO", "NO_EXISTE");
			fail();
		} catch (SQLException e) {
		}
		// The count matches even after the failure, so the connection is closed on the error path
		// too.
		assertEquals(sesiones, sesiones());
	}
}
