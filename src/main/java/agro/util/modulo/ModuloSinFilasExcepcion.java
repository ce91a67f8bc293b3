/*
 * Checked exception built either without a detail message or with one the caller supplies.
 */
package agro.util.modulo;

public class ModuloSinFilasExcepcion extends Exception{
  private static final long serialVersionUID = 8256219406450053181L;
  
  /**
   * getMessage() then returns null.
   */
  public ModuloSinFilasExcepcion() {
    super();
  }
  
  /**
   * Constructor
   * @param cadena
   */
  public ModuloSinFilasExcepcion(String cadena) {
    super(cadena);
  }
}
