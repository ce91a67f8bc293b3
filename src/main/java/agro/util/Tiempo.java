package agro.util;

/**
 * Utilidades de tiempo.
 */
public class Tiempo {

	/**
	 * Detiene el hilo actual durante los milisegundos indicados.
	 * @param ms milisegundos de espera.
	 */
	public static void esperar(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
