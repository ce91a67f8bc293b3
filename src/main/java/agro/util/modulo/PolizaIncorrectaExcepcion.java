/*
 * Checked exception with two constructors, one without a detail message and one taking it.
 */
package agro.util.modulo;

public class PolizaIncorrectaExcepcion extends Exception{
  private static final long serialVersionUID = 6017362568380494363L;
  
  /**
   * With no detail message, getMessage() returns null.
   */
  public PolizaIncorrectaExcepcion() {
    super();
  }
  
  /**
   * Constructor
   * @param cadena
   */
  public PolizaIncorrectaExcepcion(String cadena) {
    super(cadena);
  }
}
