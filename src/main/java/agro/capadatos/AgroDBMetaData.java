package agro.capadatos;

import agro.depuracion.AgroLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Metadatos de una tabla leídos del catálogo de DB2 for i (vistas de QSYS2), con su propia
 * conexión de AgroSql. Cada elemento de las filas devueltas es un String o null.
 */
public class AgroDBMetaData {

	private static AgroLogger logger = new AgroLogger(AgroDBMetaData.class);

	/** Columnas de la tabla con la posición en la clave primaria (null si no es clave). */
	private static final String SQL_COLUMNAS =
		"SELECT C.TABLE_SCHEMA, C.COLUMN_NAME, C.DATA_TYPE, C.USER_DEFINED_TYPE_NAME, C.LENGTH, C.IS_NULLABLE,"
		+ " C.COLUMN_TEXT, C.LONG_COMMENT, K.ORDINAL_POSITION AS POSICION_CLAVE"
		+ " FROM QSYS2.SYSCOLUMNS C LEFT JOIN (SELECT K.COLUMN_NAME, K.ORDINAL_POSITION FROM QSYS2.SYSKEYCST K"
		+ " JOIN QSYS2.SYSCST S ON S.CONSTRAINT_SCHEMA = K.CONSTRAINT_SCHEMA AND S.CONSTRAINT_NAME = K.CONSTRAINT_NAME"
		+ " WHERE S.CONSTRAINT_TYPE = 'PRIMARY KEY' AND S.TABLE_SCHEMA = ? AND S.TABLE_NAME = ?) K"
		+ " ON K.COLUMN_NAME = C.COLUMN_NAME"
		+ " WHERE C.TABLE_SCHEMA = ? AND C.TABLE_NAME = ?"
		+ " ORDER BY CASE WHEN K.ORDINAL_POSITION IS NULL THEN 1 ELSE 0 END, K.ORDINAL_POSITION, C.ORDINAL_POSITION";

	/** Columnas de la clave foránea de la tabla y las de la clave de la tabla padre, par a par. */
	private static final String SQL_CLAVES_IMPORTADAS =
		"SELECT P.TABLE_SCHEMA, P.TABLE_NAME, P.COLUMN_NAME AS COLUMNA_PADRE, H.COLUMN_NAME, H.TABLE_SCHEMA AS ESQUEMA"
		+ " FROM QSYS2.SYSREFCST R"
		+ " JOIN QSYS2.SYSKEYCST H ON H.CONSTRAINT_SCHEMA = R.CONSTRAINT_SCHEMA AND H.CONSTRAINT_NAME = R.CONSTRAINT_NAME"
		+ " JOIN QSYS2.SYSKEYCST P ON P.CONSTRAINT_SCHEMA = R.UNIQUE_CONSTRAINT_SCHEMA"
		+ " AND P.CONSTRAINT_NAME = R.UNIQUE_CONSTRAINT_NAME AND P.ORDINAL_POSITION = H.ORDINAL_POSITION"
		+ " WHERE H.TABLE_SCHEMA = ? AND H.TABLE_NAME = ? ORDER BY R.CONSTRAINT_NAME, H.ORDINAL_POSITION";

	private static final String SQL_RESTRICCIONES =
		"SELECT S.TABLE_SCHEMA, S.TABLE_NAME, C.COLUMN_NAME, S.CONSTRAINT_TYPE, S.CONSTRAINT_NAME"
		+ " FROM QSYS2.SYSCST S JOIN QSYS2.SYSCSTCOL C"
		+ " ON C.CONSTRAINT_SCHEMA = S.CONSTRAINT_SCHEMA AND C.CONSTRAINT_NAME = S.CONSTRAINT_NAME"
		+ " WHERE S.TABLE_SCHEMA = ? AND S.TABLE_NAME = ?";

	/** La clave primaria primero, después por nombre. */
	private static final String ORDEN_RESTRICCIONES =
		" ORDER BY CASE S.CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 0 ELSE 1 END, S.CONSTRAINT_NAME";

	/** Columnas clave de los índices de la tabla. */
	private static final String SQL_CLAVES_INDICES =
		"SELECT K.COLUMN_NAME FROM QSYS2.SYSINDEXES I JOIN QSYS2.SYSKEYS K"
		+ " ON K.INDEX_SCHEMA = I.INDEX_SCHEMA AND K.INDEX_NAME = I.INDEX_NAME"
		+ " WHERE I.TABLE_SCHEMA = ? AND I.TABLE_NAME = ? ORDER BY I.INDEX_NAME, K.ORDINAL_POSITION";

	private static final String SQL_CHECKS =
		"SELECT K.CHECK_CLAUSE FROM QSYS2.SYSCHKCST K JOIN QSYS2.SYSCSTCOL C"
		+ " ON C.CONSTRAINT_SCHEMA = K.CONSTRAINT_SCHEMA AND C.CONSTRAINT_NAME = K.CONSTRAINT_NAME"
		+ " WHERE C.TABLE_SCHEMA = ? AND C.TABLE_NAME = ? AND C.COLUMN_NAME = ?";

	private static final String SQL_TABLA =
		"SELECT TABLE_TEXT, LONG_COMMENT FROM QSYS2.SYSTABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?";

	/** Valor de una lista IN: literal entre comillas o número. */
	private static final Pattern VALOR_IN = Pattern.compile("'((?:[^']|'')*)'|([^,\\s]+)");

	private AgroSql agroSql;
	private String catalogo;
	private String esquema;
	private String tabla;

	public AgroDBMetaData(String catalogo, String esquema, String tabla) {
		this.catalogo = catalogo;
		this.esquema = esquema;
		this.tabla = tabla;
		agroSql = new AgroSql();
	}

	/**
	 * Columnas de la tabla, primero las de la clave primaria en el orden de la clave: catálogo,
	 * esquema, columna, tipo, tipo de usuario, longitud, nulos (Y/N), texto, clave primaria (Y/N) y,
	 * con comentarioLargo, el comentario largo.
	 */
	@SuppressWarnings("unchecked")
	public <T> ArrayList<ArrayList<T>> getColumns(boolean comentarioLargo) {
		ArrayList<ArrayList<T>> ret = new ArrayList<ArrayList<T>>();
		try {
			ResultSet rs = consulta(SQL_COLUMNAS, esquema, tabla, esquema, tabla);
			while (rs.next()) {
				String tipo = rs.getString("DATA_TYPE");
				ArrayList<String> fila = new ArrayList<String>();
				fila.add(catalogo);
				fila.add(rs.getString("TABLE_SCHEMA"));
				fila.add(rs.getString("COLUMN_NAME"));
				fila.add(tipo.equals("TIMESTMP") ? "TIMESTAMP" : tipo);
				fila.add(rs.getString("USER_DEFINED_TYPE_NAME"));
				fila.add(rs.getString("LENGTH"));
				fila.add(rs.getString("IS_NULLABLE"));
				fila.add(rs.getString("COLUMN_TEXT"));
				fila.add(rs.getString("POSICION_CLAVE") == null ? "N" : "Y");
				if (comentarioLargo)
					fila.add(rs.getString("LONG_COMMENT"));
				ret.add((ArrayList<T>) fila);
			}
			rs.close();
		} catch (Exception e) {
			logger.error("ERROR: No se logró obtener las columnas de " + esquema + "/" + tabla, e);
		}
		return ret;
	}

	/**
	 * Claves foráneas: esquema padre, tabla padre, columna padre, columna de esta tabla y esquema
	 * de esta tabla.
	 */
	public ArrayList<ArrayList<String>> getImportedKeys() {
		return filas(SQL_CLAVES_IMPORTADAS, esquema, tabla);
	}

	/**
	 * Restricciones por columna: esquema, tabla, columna, tipo (PRIMARY KEY, UNIQUE, FOREIGN KEY o
	 * CHECK) y nombre, la clave primaria primero. Un tipo vacío las da todas.
	 */
	public ArrayList<ArrayList<String>> getConstraints(String tipo) {
		if (tipo == null || tipo.equals(""))
			return filas(SQL_RESTRICCIONES + ORDEN_RESTRICCIONES, esquema, tabla);
		return filas(SQL_RESTRICCIONES + " AND S.CONSTRAINT_TYPE = ?" + ORDEN_RESTRICCIONES, esquema, tabla, tipo);
	}

	/**
	 * Columnas clave para el filtro, primero las de la clave primaria y después las de los índices,
	 * una vez cada una: catálogo, esquema, columna, tipo, tipo de usuario, longitud y texto.
	 */
	public ArrayList<ArrayList<String>> getIndexInfo() {
		ArrayList<ArrayList<String>> columnas = getColumns(false);
		ArrayList<String> claves = new ArrayList<String>();
		for (ArrayList<String> col : columnas)
			if (col.get(8).equals("Y"))
				claves.add(col.get(2));
		for (ArrayList<String> fila : filas(SQL_CLAVES_INDICES, esquema, tabla))
			if (!claves.contains(fila.get(0)))
				claves.add(fila.get(0));
		ArrayList<ArrayList<String>> ret = new ArrayList<ArrayList<String>>();
		for (String clave : claves)
			for (ArrayList<String> col : columnas)
				if (col.get(2).equals(clave)) {
					ArrayList<String> fila = new ArrayList<String>(col.subList(0, 6));
					fila.add(col.get(7));
					ret.add(fila);
				}
		return ret;
	}

	/**
	 * Valores de la restricción CHECK (columna IN (...)) de la columna, o null si no la tiene.
	 */
	public String[] getCheckValues(String columna) {
		Pattern in = Pattern.compile("(?is)^[\\s(]*\"?" + Pattern.quote(columna) + "\"?\\s+IN\\s*\\((.*?)\\)[\\s)]*$");
		for (ArrayList<String> fila : filas(SQL_CHECKS, esquema, tabla, columna)) {
			Matcher m = in.matcher(fila.get(0));
			if (!m.matches())
				continue;
			ArrayList<String> valores = new ArrayList<String>();
			Matcher v = VALOR_IN.matcher(m.group(1));
			while (v.find())
				valores.add(v.group(1) != null ? v.group(1).replace("''", "'") : v.group(2));
			return valores.toArray(new String[valores.size()]);
		}
		return null;
	}

	/**
	 * Indica si la tabla se referencia a sí misma.
	 */
	public boolean isJerarquica() {
		for (ArrayList<String> fila : getImportedKeys())
			if (fila.get(0).equals(fila.get(4)) && fila.get(1).equals(tabla))
				return true;
		return false;
	}

	public String getComentarioCortoTabla() {
		ArrayList<ArrayList<String>> f = filas(SQL_TABLA, esquema, tabla);
		return (f.isEmpty() || f.get(0).get(0) == null) ? "" : f.get(0).get(0).trim();
	}

	/**
	 * Comentario largo de la tabla, null si no tiene.
	 */
	public String getComentarioLargoTabla() {
		ArrayList<ArrayList<String>> f = filas(SQL_TABLA, esquema, tabla);
		return f.isEmpty() ? null : f.get(0).get(1);
	}

	public void cerrarConexion() {
		agroSql.desconecta();
	}

	private ResultSet consulta(String sql, String... valores) throws Exception {
		PreparedStatement ps = agroSql.getCn().prepareStatement(sql);
		for (int i = 0; i < valores.length; i++)
			ps.setString(i + 1, valores[i]);
		return ps.executeQuery();
	}

	/** Filas de la consulta, cada columna como String. */
	private ArrayList<ArrayList<String>> filas(String sql, String... valores) {
		ArrayList<ArrayList<String>> ret = new ArrayList<ArrayList<String>>();
		try {
			ResultSet rs = consulta(sql, valores);
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				ArrayList<String> fila = new ArrayList<String>();
				for (int i = 1; i <= n; i++)
					fila.add(rs.getString(i));
				ret.add(fila);
			}
			rs.close();
		} catch (Exception e) {
			logger.error("ERROR: No se logró leer el catálogo de " + esquema + "/" + tabla, e);
		}
		return ret;
	}
}
