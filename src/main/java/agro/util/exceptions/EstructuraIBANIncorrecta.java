package agro.util.exceptions;

/**
 * Checked exception for an IBAN with incorrect structure; callers must catch or declare it.
 */
public class EstructuraIBANIncorrecta extends Exception {

	private static final long serialVersionUID = -8143720855599331605L;

	/**
	 * Constructor por defecto
	 */
	public EstructuraIBANIncorrecta() {
	}

	/**
	 * Constructor con mensaje de error
	 * 
	 * @param message
	 *            mensaje a mostrar en la excepcion
	 */
	public EstructuraIBANIncorrecta(String message) {
		super(message);
	}
}
