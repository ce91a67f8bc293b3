/*
 * Stand-in for jt400's com.ibm.as400.access.CommandCall (CL commands on the IBM i host), for
 * running off the host. It runs the two commands the code calls, with OUTPUT(*OUTFILE), on the
 * stand-in database (AS400JDBCDriver) and its DB2 for i catalog views:
 *   DSPFD FILE(LIB/FILE) TYPE(*ACCPTH) OUTFILE(LIB/OUT): rows APFILA, APBOF, APJOIN, APKEYF, APUNIQ,
 *     one per key field. A table is a *PHY file keyed by its primary key (one row with a blank key
 *     when it has none); an index is a *LGL file over its table, keyed by its columns.
 *   DSPFFD FILE(LIB/FILE) OUTFILE(LIB/OUT): rows WHFLDI, WHFLDE, one per field of the file (of its
 *     table for an index).
 * The outfile is replaced, as with OUTMBR(*FIRST *REPLACE). Any other command, or a file that does
 * not exist, fails: run returns false.
 */
package com.ibm.as400.access;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandCall {

	private static final String NOMBRE = "([A-Za-z$#@][\\w$#@.]*)/([A-Za-z$#@][\\w$#@.]*)";
	private static final Pattern DSPFD = Pattern.compile("(?i)^\\s*(DSPFF?D)\\s+FILE\\(\\s*" + NOMBRE + "\\s*\\)(.*)$");
	private static final Pattern OUTFILE = Pattern.compile("(?i)\\bOUTFILE\\(\\s*" + NOMBRE + "\\s*\\)");

	private final AS400 system;

	public CommandCall(AS400 system) {
		this.system = system;
	}

	public boolean run(String command) throws Exception {
		Matcher m = DSPFD.matcher(command);
		if (!m.matches())
			return false;
		String resto = m.group(4).toUpperCase();
		Matcher salida = OUTFILE.matcher(resto);
		boolean dspfd = m.group(1).equalsIgnoreCase("DSPFD");
		if (!resto.contains("OUTPUT(*OUTFILE)") || !salida.find() || (dspfd && !resto.contains("TYPE(*ACCPTH)")))
			return false;
		Connection cn = new AS400JDBCDriver().connect("jdbc:as400://" + system.getSystemName(), new Properties());
		try {
			String lib = m.group(2).toUpperCase();
			String fichero = m.group(3).toUpperCase();
			String outfile = salida.group(1) + "." + salida.group(2);
			// *PHY: la tabla con su clave primaria; *LGL: el índice sobre su tabla
			String tipo = "*PHY", tabla = fichero, unica = "Y";
			ArrayList<String[]> claves = filas(cn, "SELECT K.COLUMN_NAME FROM QSYS2.SYSKEYCST K JOIN QSYS2.SYSCST S"
					+ " ON S.CONSTRAINT_SCHEMA = K.CONSTRAINT_SCHEMA AND S.CONSTRAINT_NAME = K.CONSTRAINT_NAME"
					+ " WHERE S.CONSTRAINT_TYPE = 'PRIMARY KEY' AND S.TABLE_SCHEMA = ? AND S.TABLE_NAME = ?"
					+ " ORDER BY K.ORDINAL_POSITION", lib, fichero);
			if (filas(cn, "SELECT TABLE_NAME FROM QSYS2.SYSTABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?"
					+ " AND TABLE_TYPE = 'T'", lib, fichero).isEmpty()) {
				ArrayList<String[]> indice = filas(cn, "SELECT TABLE_NAME, IS_UNIQUE FROM QSYS2.SYSINDEXES"
						+ " WHERE INDEX_SCHEMA = ? AND INDEX_NAME = ? AND TABLE_SCHEMA = ?", lib, fichero, lib);
				if (indice.isEmpty())
					return false;
				tipo = "*LGL";
				tabla = indice.get(0)[0];
				unica = indice.get(0)[1].equals("U") ? "Y" : "N";
				claves = filas(cn, "SELECT COLUMN_NAME FROM QSYS2.SYSKEYS WHERE INDEX_SCHEMA = ? AND INDEX_NAME = ?"
						+ " ORDER BY ORDINAL_POSITION", lib, fichero);
			}
			cn.createStatement().execute("DROP TABLE IF EXISTS " + outfile);
			if (dspfd) {
				cn.createStatement().execute("CREATE TABLE " + outfile + " (APFILA CHAR(4), APBOF VARCHAR(128),"
						+ " APJOIN CHAR(1), APKEYF VARCHAR(128), APUNIQ CHAR(1))");
				if (claves.isEmpty()) {
					claves.add(new String[] { "" });
					unica = "N";
				}
				for (String[] clave : claves)
					actualizar(cn, "INSERT INTO " + outfile + " VALUES (?, ?, 'N', ?, ?)", tipo, tabla, clave[0], unica);
			} else {
				cn.createStatement().execute("CREATE TABLE " + outfile + " (WHFLDI VARCHAR(128), WHFLDE VARCHAR(128))");
				for (String[] campo : filas(cn, "SELECT SYSTEM_COLUMN_NAME FROM QSYS2.SYSCOLUMNS"
						+ " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION", lib, tabla))
					actualizar(cn, "INSERT INTO " + outfile + " VALUES (?, ?)", campo[0], campo[0]);
			}
			return true;
		} catch (SQLException e) {
			return false;
		} finally {
			cn.close();
		}
	}

	private static ArrayList<String[]> filas(Connection cn, String sql, String... valores) throws SQLException {
		PreparedStatement ps = cn.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++)
			ps.setString(i + 1, valores[i]);
		ResultSet rs = ps.executeQuery();
		ArrayList<String[]> ret = new ArrayList<String[]>();
		int n = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			String[] fila = new String[n];
			for (int i = 0; i < n; i++)
				fila[i] = rs.getString(i + 1);
			ret.add(fila);
		}
		ps.close();
		return ret;
	}

	private static void actualizar(Connection cn, String sql, String... valores) throws SQLException {
		PreparedStatement ps = cn.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++)
			ps.setString(i + 1, valores[i]);
		ps.executeUpdate();
		ps.close();
	}
}
