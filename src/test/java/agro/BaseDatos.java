package agro;

import agro.capadatos.AgroSql;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Scanner;

/**
 * Carga una sola vez el esquema agro/util/agro.sql en la base de datos sustituta, por la
 * conexión de AgroSql.
 */
public class BaseDatos {

	private static boolean cargada;

	public static synchronized void cargar() throws Exception {
		if (cargada)
			return;
		ejecutar("/agro/util/agro.sql");
		cargada = true;
	}

	/** Ejecuta un script del classpath: sentencias terminadas en ';' al final de línea. */
	public static void ejecutar(String recurso) throws Exception {
		AgroSql agroSql = new AgroSql();
		Connection cn = agroSql.getCn();
		InputStream in = BaseDatos.class.getResourceAsStream(recurso);
		Scanner sc = new Scanner(in, "UTF-8").useDelimiter(";\\s*(\\r?\\n|$)");
		Statement st = cn.createStatement();
		while (sc.hasNext()) {
			String sql = sc.next().replaceAll("(?m)^\\s*--.*$", "").trim();
			if (sql.length() > 0)
				st.execute(sql);
		}
		sc.close();
		agroSql.desconecta();
	}
}
