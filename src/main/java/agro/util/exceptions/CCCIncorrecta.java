package agro.util.exceptions;

/**
 * Checked exception for an incorrect CCC; callers must catch or declare it.
 */
public class CCCIncorrecta extends Exception {

	private static final long serialVersionUID = 6937247793141520843L;

	/**
	 * Constructor por defecto
	 */
	public CCCIncorrecta() {
	}

	/**
	 * Constructor con mensaje de error
	 * 
	 * @param message
	 *            mensaje a mostrar en la excepcion
	 */
	public CCCIncorrecta(String message) {
		super(message);
	}
}
