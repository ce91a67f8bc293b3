package agro.capadatos;

import agro.depuracion.AgroLogger;
import agro.util.DescripcionTrabajo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Acceso JDBC a la base de datos. El driver, la URL, el usuario y la contraseña son las
 * propiedades conexion.classForName, conexion.url, conexion.usuario y conexion.password de
 * agro/util/DescripcionTrabajo.properties.
 */
public class AgroSql {

	private static AgroLogger logger = new AgroLogger(AgroSql.class);

	private Connection cn;

	/**
	 * Conecta con la URL de las propiedades.
	 */
	public AgroSql() {
		this("", "", "", "", "");
	}

	/**
	 * Conecta con el sistema y la biblioteca indicados; un valor vacío toma el de las propiedades.
	 * @param sistema nombre del sistema (jdbc:as400://sistema).
	 * @param usuario usuario.
	 * @param password contraseña.
	 * @param biblioteca biblioteca por defecto.
	 * @param propiedades propiedades de la URL, como ";naming=system;".
	 */
	public AgroSql(String sistema, String usuario, String password, String biblioteca, String propiedades) {
		String url = sistema.equals("") ? DescripcionTrabajo.getPropiedad("conexion.url") : "jdbc:as400://" + sistema;
		if (!biblioteca.equals(""))
			url += "/" + biblioteca;
		url += propiedades;
		try {
			Class.forName(DescripcionTrabajo.getPropiedad("conexion.classForName"));
			cn = DriverManager.getConnection(url,
					usuario.equals("") ? DescripcionTrabajo.getPropiedad("conexion.usuario") : usuario,
					password.equals("") ? DescripcionTrabajo.getPropiedad("conexion.password") : password);
		} catch (Exception e) {
			logger.error("ERROR: No se logró conectar con la base de datos: " + url, e);
		}
	}

	public Connection getCn() {
		return cn;
	}

	public ResultSet sqlConsulta(String sql) throws SQLException {
		return cn.createStatement().executeQuery(sql);
	}

	public int sqlActualizacion(String sql) throws SQLException {
		return cn.createStatement().executeUpdate(sql);
	}

	/**
	 * Inicia una transacción y ejecuta la sentencia recibida en ella.
	 */
	public void sqlBeginTrans(String sql) throws SQLException {
		cn.setAutoCommit(false);
		cn.createStatement().execute(sql);
	}

	public void sqlCommit() throws SQLException {
		cn.commit();
		cn.setAutoCommit(true);
	}

	public void sqlRollback() throws SQLException {
		cn.rollback();
		cn.setAutoCommit(true);
	}

	public void desconecta() {
		try {
			if (cn != null)
				cn.close();
		} catch (SQLException e) {
			logger.error("ERROR: No se logró cerrar la conexión.", e);
		}
	}
}
