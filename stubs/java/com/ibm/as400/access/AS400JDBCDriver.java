/*
 * Stand-in for jt400's com.ibm.as400.access.AS400JDBCDriver (DB2 for i), for running off the IBM i
 * host. It takes jdbc:as400://host[/library][;props] and hands on to H2 in MODE=DB2 at the URL of
 * the system property agro.h2.url (default: an in-memory database). The library, else the user,
 * is the default schema when it exists. It rewrites only what DB2 for i takes and H2 refuses:
 * LIB/FILE to LIB.FILE, SET TRANSACTION ISOLATION LEVEL RS, infix CONCAT to ||, CHAR(column) to
 * text. On the first connection it creates the DB2 for i catalog views (catalogo.sql beside it).
 * getObject gives DATE and TIMESTAMP values as the host's driver does (0001-01-01 stays so).
 */
package com.ibm.as400.access;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AS400JDBCDriver implements Driver {

	private static final String PREFIJO = "jdbc:as400:";
	private static final Set<String> iniciadas = new HashSet<String>();

	static {
		try {
			DriverManager.registerDriver(new AS400JDBCDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	static String urlH2() {
		return System.getProperty("agro.h2.url", "jdbc:h2:mem:agro;MODE=DB2;DB_CLOSE_DELAY=-1");
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIJO);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		// jdbc:as400://host/library;props
		String resto = url.substring(PREFIJO.length()).replaceFirst("^//", "");
		int pc = resto.indexOf(';');
		String ruta = pc < 0 ? resto : resto.substring(0, pc);
		String biblioteca = ruta.indexOf('/') < 0 ? "" : ruta.substring(ruta.indexOf('/') + 1).trim();
		if (biblioteca.equals("") && info != null && info.getProperty("user") != null)
			biblioteca = info.getProperty("user");
		String urlH2 = urlH2();
		Connection cn = DriverManager.getConnection(urlH2, "sa", "");
		synchronized (iniciadas) {
			if (iniciadas.add(urlH2))
				crearCatalogo(cn);
		}
		if (!biblioteca.equals("")) {
			ResultSet rs = cn.getMetaData().getSchemas(null, biblioteca.toUpperCase());
			if (rs.next())
				cn.setSchema(biblioteca.toUpperCase());
			rs.close();
		}
		return (Connection) envolver(cn, Connection.class);
	}

	/** Runs catalogo.sql: statements separated by lines holding ';' alone. */
	private static void crearCatalogo(Connection cn) throws SQLException {
		InputStream in = AS400JDBCDriver.class.getResourceAsStream("catalogo.sql");
		if (in == null)
			return;
		Scanner sc = new Scanner(in, "UTF-8").useDelimiter("(?m)^;\\s*$");
		Statement st = cn.createStatement();
		while (sc.hasNext()) {
			String sql = sc.next().trim();
			if (sql.length() > 0)
				st.execute(sql);
		}
		st.close();
		sc.close();
	}

	private static final Pattern LITERAL = Pattern.compile("'(?:[^']|'')*'");
	private static final Pattern SISTEMA = Pattern.compile("\\b([A-Za-z$#@][\\w$#@]*)/([A-Za-z$#@][\\w$#@]*)");
	private static final Pattern CONCAT = Pattern.compile("(?i)\\bCONCAT\\b(?!\\s*\\()");
	private static final Pattern CHAR = Pattern.compile("(?i)\\bCHAR\\s*\\(\\s*([A-Za-z_][\\w$#@.]*)\\s*\\)");
	private static final Pattern RS = Pattern.compile("(?i)^\\s*SET\\s+TRANSACTION\\s+ISOLATION\\s+LEVEL\\s+RS\\s*$");

	/** Rewrites, outside quoted literals, what DB2 for i takes and H2 refuses. */
	static String reescribir(String sql) {
		if (RS.matcher(sql).matches())
			return "SET SESSION CHARACTERISTICS AS TRANSACTION ISOLATION LEVEL READ COMMITTED";
		StringBuffer salida = new StringBuffer();
		Matcher m = LITERAL.matcher(sql);
		int desde = 0;
		while (m.find()) {
			salida.append(reescribirTrozo(sql.substring(desde, m.start()))).append(m.group());
			desde = m.end();
		}
		return salida.append(reescribirTrozo(sql.substring(desde))).toString();
	}

	private static String reescribirTrozo(String trozo) {
		trozo = SISTEMA.matcher(trozo).replaceAll("$1.$2");
		trozo = CONCAT.matcher(trozo).replaceAll("||");
		return CHAR.matcher(trozo).replaceAll("CAST($1 AS VARCHAR(254))");
	}

	/**
	 * Wraps a JDBC object so that every SQL text it is handed is rewritten first, and the result sets
	 * of its statements give dates as the host does.
	 */
	static Object envolver(final Object destino, Class<?> tipo) {
		return Proxy.newProxyInstance(AS400JDBCDriver.class.getClassLoader(), new Class<?>[] { tipo },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable {
						if (args != null && args.length > 0 && args[0] instanceof String
								&& !metodo.getName().startsWith("set") && !metodo.getName().startsWith("get"))
							args[0] = reescribir((String) args[0]);
						try {
							Object r = metodo.invoke(destino, args);
							if (metodo.getName().equals("createStatement"))
								return envolver(r, Statement.class);
							if (metodo.getName().equals("prepareStatement"))
								return envolver(r, PreparedStatement.class);
							if (r instanceof ResultSet && destino instanceof Statement)
								return envolver(r, ResultSet.class);
							if (metodo.getName().equals("getObject") && args.length == 1
									&& (r instanceof java.sql.Date || r instanceof Timestamp))
								return fechaDelHost((ResultSet) destino, metodo, args[0], r);
							return r;
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}

	/**
	 * H2 builds java.sql.Date and Timestamp in the proleptic calendar (0001-01-01 comes back as
	 * 0001-01-03); the host's driver keeps the date as written, as LocalDate and LocalDateTime do.
	 */
	private static Object fechaDelHost(ResultSet rs, Method metodo, Object columna, Object valor) throws Exception {
		Method conTipo = ResultSet.class.getMethod("getObject", metodo.getParameterTypes()[0], Class.class);
		if (valor instanceof Timestamp)
			return Timestamp.valueOf((LocalDateTime) conTipo.invoke(rs, columna, LocalDateTime.class));
		return java.sql.Date.valueOf((LocalDate) conTipo.invoke(rs, columna, LocalDate.class));
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
