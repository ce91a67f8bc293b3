/*
 * Describes a variable datum: a numeric identifier, a label, an XML label and a data type set at
 * construction, plus a value and its text description set later. Subclasses reuse the protected
 * dospuntos separator in their own toString.
 */
package agro.util.datosvariables;

import java.io.Serializable;

public class DatoVariable implements Cloneable, Serializable {

	private static final long serialVersionUID = 6533246484003041144L;
  protected static final String dospuntos = ": ";
  protected static final String blanco = "";
  
  private Integer identificador;
  private String etiqueta;
  private String etiquetaXML;
  private String tipoDato;
  private String descripcionValorDato;
  private Object valorDato;

  public DatoVariable() {
  }
  
  public DatoVariable(Integer identificador, String etiqueta, String etiquetaXML, String tipoDato){
    this.identificador = identificador;
    this.etiqueta = etiqueta;
    this.etiquetaXML = etiquetaXML;
    this.tipoDato = tipoDato;
  }

  /**
   * Object.clone makes a shallow copy, so the clone shares the same valorDato object. Since the
   * class is Cloneable, the catch, which would print a message and return null, is not reached.
   */
  public java.lang.Object clone() {
    Object obj = null;
    try {
      obj = super.clone();
    } catch (CloneNotSupportedException ex) {
      System.out.println(" no se puede duplicar");
    }
    return obj;
  }

  /**
   * For example, label "Edad" with description "30" gives "Edad: 30". An unset description appears
   * as null.
   */
  public String toString(){
      return this.etiqueta + DatoVariable.dospuntos + this.descripcionValorDato;
  }
  
  public String getEtiqueta(){
    return this.etiqueta;
  }
  
   public String getEtiquetaXML(){
    return this.etiquetaXML;
  }
  
  public String getTipoDato(){
      return this.tipoDato;
  }

  /**
   * Unboxes the Integer, so this throws NullPointerException on an object built with the
   * no-argument constructor until setIdentificador is called.
   */
  public int getIdentificador() {
    return identificador;
  }

  public String getDescripcionValorDato() {
    return descripcionValorDato;
  }

  public void setDescripcionValorDato(String descripcionValorDato) {
    this.descripcionValorDato = descripcionValorDato;
  }

  public Object getValorDato() {
    return valorDato;
  }

  public void setValorDato(Object valorDato) {
    this.valorDato = valorDato;
  }

  public void setIdentificador(Integer identificador) {
    this.identificador = identificador;
  }

  
  
}
