package agro.util;

/**
 * Excepción que se lanza cuando se produce un error durante el proceso de encriptación.
 */
public class EncriptacionException extends Exception
{
	/**
	 * Checked exception, so callers must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. 
	 * <p><b>Qué hace</b> : constructor.
	 * @param str_Error
	 */
	public EncriptacionException(String str_Error)
	{
		super(str_Error);
	}
}
