/*
 * Checked exception that only carries an optional message passed to Exception.
 */
package agro.util.exceptions;

public class EstructuraCCCIncorrecta extends Exception {

	private static final long serialVersionUID = 4767326122857783862L;

	/**
	 * Constructor por defecto
	 */
	public EstructuraCCCIncorrecta() {
	}

	public EstructuraCCCIncorrecta(String message) {
		super(message);
	}
}
