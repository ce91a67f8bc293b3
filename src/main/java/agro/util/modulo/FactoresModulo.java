package agro.util.modulo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Representa un factor de un módulo: el valor de un concepto en una fila.
 */
public class FactoresModulo implements Serializable {

  private static final long serialVersionUID = 1L;

  /** Fila */
  private BigDecimal fila;

  /** Codigo del concepto */
  private BigDecimal codigoConcepto;

  /** Valor */
  private String valor;

  /** Descripcion del valor */
  private String descripcion;

  /**
   * Obtiene el valor del atributo fila.
   * 
   * @return El atributo fila.
   */
  public BigDecimal getFila() {
      return fila;
  }

  /**
   * Fija el valor del atributo fila.
   * 
   * @param fila
   *            El atributo fila a fijar.
   */
  public void setFila(BigDecimal fila) {
      this.fila = fila;
  }

  /**
   * Obtiene el valor del atributo codigoConcepto.
   * 
   * @return El atributo codigoConcepto.
   */
  public BigDecimal getCodigoConcepto() {
      return codigoConcepto;
  }

  /**
   * Fija el valor del atributo codigoConcepto.
   * 
   * @param codigoConcepto
   *            El atributo codigoConcepto a fijar.
   */
  public void setCodigoConcepto(BigDecimal codigoConcepto) {
      this.codigoConcepto = codigoConcepto;
  }

  /**
   * Obtiene el valor del atributo valor.
   * 
   * @return El atributo valor.
   */
  public String getValor() {
      return valor;
  }

  /**
   * Fija el valor del atributo valor.
   * 
   * @param valor
   *            El atributo valor a fijar.
   */
  public void setValor(String valor) {
      this.valor = valor;
  }

  /**
   * Obtiene el valor del atributo descripcion.
   * 
   * @return El atributo descripcion.
   */
  public String getDescripcion() {
      return descripcion;
  }

  /**
   * Fija el valor del atributo descripcion.
   * 
   * @param descripcion
   *            El atributo descripcion a fijar.
   */
  public void setDescripcion(String descripcion) {
      this.descripcion = descripcion;
  }
}
