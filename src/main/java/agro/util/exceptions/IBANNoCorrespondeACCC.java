package agro.util.exceptions;

/**
 * Checked exception for an IBAN not matching its CCC; must be caught or declared.
 */
public class IBANNoCorrespondeACCC extends Exception {

	private static final long serialVersionUID = 4314106824270970528L;

	/**
	 * Constructor por defecto
	 */
	public IBANNoCorrespondeACCC() {
	}

	/**
	 * Constructor con mensaje de error
	 * 
	 * @param message
	 *            mensaje a mostrar en la excepcion
	 */
	public IBANNoCorrespondeACCC(String message) {
		super(message);
	}
}
