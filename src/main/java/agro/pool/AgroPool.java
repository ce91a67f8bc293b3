package agro.pool;

import agro.util.DescripcionTrabajo;

import com.ibm.as400.access.AS400;

import java.util.HashMap;

/**
 * Pool de conexiones al sistema IBM i. Hay una instancia por nombre de pool; el sistema, el
 * usuario y la contraseña son las propiedades "nombrePool.sistema", "nombrePool.usuario" y
 * "nombrePool.password" de agro/util/DescripcionTrabajo.properties.
 */
public class AgroPool {

	public enum Servicio { FILE, COMMAND }

	private static final HashMap<String, AgroPool> pools = new HashMap<String, AgroPool>();

	private final String sistema;
	private final String usuario;
	private final String password;

	private AgroPool(String nombrePool) {
		sistema = DescripcionTrabajo.getPropiedad(nombrePool + ".sistema");
		usuario = DescripcionTrabajo.getPropiedad(nombrePool + ".usuario");
		password = DescripcionTrabajo.getPropiedad(nombrePool + ".password");
	}

	public static synchronized AgroPool getInstance(String nombrePool) {
		AgroPool pool = pools.get(nombrePool);
		if (pool == null) {
			pool = new AgroPool(nombrePool);
			pools.put(nombrePool, pool);
		}
		return pool;
	}

	/**
	 * Obtiene una conexión al sistema con el servicio indicado ya conectado.
	 */
	public AS400 obtenerConexion(Servicio servicio) throws Exception {
		AS400 conexion = new AS400(sistema, usuario, password);
		conexion.connectService(servicio == Servicio.FILE ? AS400.FILE : AS400.COMMAND);
		return conexion;
	}

	public void devolverConexion(AS400 conexion) {
		conexion.disconnectService(AS400.FILE);
		conexion.disconnectService(AS400.COMMAND);
	}
}
