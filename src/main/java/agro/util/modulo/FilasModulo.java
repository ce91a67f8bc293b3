package agro.util.modulo;

import java.math.BigDecimal;

/**
 * Representa una fila de un módulo.
 */
public class FilasModulo {
  
  /** Fila */
  private BigDecimal fila;
  
  /** Columna */
  private BigDecimal columna;
  
  /** Ancho */
  private BigDecimal ancho;
  
  /** Valor */
  private String     valor;
  
  /** Codigo */
  private BigDecimal codigo;
  
  /** Codigo del riesgo */
  private BigDecimal codRiesgo;
  
  /** Codigo del concepto */
  private BigDecimal codigoConcepto;
  
  /** Nivel elec */
  private String nivelec;
  
  /** Tabla vinculada */
  private String tablaVinculada;

  /**
   * Starts as an empty string, so getModulo returns null only after setModulo(null).
   */
  private String modulo = "";
  
  /** Indica si la fila es elegible. */
  private boolean elegible;
  
  /**
   * Has no default and stays null until setTipoFila is called.
   */
  private String tipoFila;

  /**
   * Obtiene el valor del atributo fila.
   * 
   * @return El atributo fila.
   */
  public BigDecimal getFila() {
      // All BigDecimal fields start as null; the getters return them without defaults.
      return fila;
  }

  /**
   * Fija el valor del atributo fila.
   * 
   * @param fila
   *            El atributo fila a fijar.
   */
  public void setFila(BigDecimal fila) {
      // BigDecimal is immutable, so storing the caller's reference cannot let the caller change
      // this row afterwards.
      this.fila = fila;
  }
  
  /**
   * Obtiene el valor del atributo columna.
   * 
   * @return El atributo columna.
   */
  public BigDecimal getColumna() {
      return columna;
  }

  /**
   * Fija el valor del atributo columna.
   * 
   * @param columna
   *            El atributo columna a fijar.
   */
  public void setColumna(BigDecimal columna) {
      this.columna = columna;
  }

  /**
   * Obtiene el valor del atributo ancho.
   * 
   * @return El atributo ancho.
   */
  public BigDecimal getAncho() {
      return ancho;
  }

  /**
   * Fija el valor del atributo ancho.
   * 
   * @param ancho
   *            El atributo ancho a fijar.
   */
  public void setAncho(BigDecimal ancho) {
      this.ancho = ancho;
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
   * Obtiene el valor del atributo codigo.
   * 
   * @return El atributo codigo.
   */
  public BigDecimal getCodigo() {
      return codigo;
  }

  /**
   * Fija el valor del atributo codigo.
   * 
   * @param codigo
   *            El atributo codigo a fijar.
   */
  public void setCodigo(BigDecimal codigo) {
      this.codigo = codigo;
  }
  
  /**
   * Obtiene el valor del atributo codRiesgo.
   * 
   * @return El atributo codRiesgo.
   */
  public BigDecimal getCodRiesgo() {
      return codRiesgo;
  }

  /**
   * Fija el valor del atributo codRiesgo.
   * 
   * @param codRiesgo
   *            El atributo codRiesgo a fijar.
   */
  public void setCodRiesgo(BigDecimal codRiesgo) {
      this.codRiesgo = codRiesgo;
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
   * Obtiene el valor del atributo nivelec.
   * 
   * @return El atributo nivelec.
   */
  public String getNivelec() {
      return nivelec;
  }

  /**
   * Fija el valor del atributo nivelec.
   * 
   * @param nivelec
   *            El atributo nivelec a fijar.
   */
  public void setNivelec(String nivelec) {
      this.nivelec = nivelec;
  }

  /**
   * Obtiene el valor del atributo tablaVinculada.
   * 
   * @return El atributo tablaVinculada.
   */
  public String getTablaVinculada() {
      return tablaVinculada;
  }

  /**
   * Fija el valor del atributo tablaVinculada.
   * 
   * @param tablaVinculada
   *            El atributo tablaVinculada a fijar.
   */
  public void setTablaVinculada(String tablaVinculada) {
      this.tablaVinculada = tablaVinculada;
  }

  /**
   * @return the modulo
   */
  public String getModulo() {
      return modulo;
  }

  /**
   * @param modulo the modulo to set
   */
  public void setModulo(String modulo) {
      this.modulo = modulo;
  }

  /**
   * @return the elegible
   */
  public boolean isElegible() {
      // A primitive boolean, so an unset row reads as not eligible.
      return elegible;
  }

  /**
   * @param elegible the elegible to set
   */
  public void setElegible(boolean elegible) {
      this.elegible = elegible;
  }

  /**
   * Obtiene el valor del atributo tipoFila.
   * 
   * @return El atributo tipoFila.
   */
  public String getTipoFila() {
      return tipoFila;
  }

  /**
   * Fija el valor del atributo tipoFila.
   * 
   * @param tipoFila El atributo tipoFila a fijar.
   */
  public void setTipoFila(String tipoFila) {
      // Accepts any string, null included; no values are checked here.
      this.tipoFila = tipoFila;
  }
}
