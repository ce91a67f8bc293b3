/*
 * Checked exception declaring no constructor, so instances carry no message.
 */
package agro.util.firma.excepciones;

public class FirmaNoActivaException extends Exception{
  private static final long serialVersionUID = 1137272747219221388L;
}
