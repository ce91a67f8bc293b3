/*
 * Wraps a java.util.logging Logger named after the given class, mapping error to SEVERE (with the
 * throwable when given), info to INFO and trace to FINEST.
 */
package agro.depuracion;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Registro de trazas de la aplicación sobre java.util.logging.
 */
public class AgroLogger {

	private final Logger logger;

	public AgroLogger(Class<?> clase) {
		logger = Logger.getLogger(clase.getName());
	}

	public void error(String mensaje) {
		logger.log(Level.SEVERE, mensaje);
	}

	public void error(String mensaje, Throwable error) {
		logger.log(Level.SEVERE, mensaje, error);
	}

	public void info(String mensaje) {
		logger.log(Level.INFO, mensaje);
	}

	public void trace(String mensaje) {
		logger.log(Level.FINEST, mensaje);
	}
}
