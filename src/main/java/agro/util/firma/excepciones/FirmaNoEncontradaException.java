/*
 * Checked exception that FirmaDao throws when a lookup returns null, a non-positive number, or no
 * rows.
 */
package agro.util.firma.excepciones;

public class FirmaNoEncontradaException extends Exception{
  private static final long serialVersionUID = -1660208641957398928L;
  /**
   * Constructor de la excepción
   */
  public FirmaNoEncontradaException(String mensaje) {
    super(mensaje);
  }
}
