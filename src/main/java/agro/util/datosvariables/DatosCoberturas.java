/*
 * Holds one coverage cell: its row, column and width, the text value, code, risk code, concept
 * code, nivelec, linked table name, module and line. Both constructors only store values; modulo
 * and linea are not constructor parameters and change only through their setters.
 */
package agro.util.datosvariables;

import java.io.Serializable;
import java.math.BigDecimal;

public class DatosCoberturas implements Serializable {
    
    private static final long serialVersionUID = -8642768299329838750L;
    private static final String blanco = "";
    
    private BigDecimal fila;
    private BigDecimal columna;
    private BigDecimal ancho;
    private String valor;
    private BigDecimal codigo;
    private BigDecimal codRiesgo;
    private BigDecimal codigoConcepto;
    private String nivelec;
    private String tablaVinculada;
    /**
     * Field initializers run before either constructor body, so modulo starts as the empty string
     * and linea as 0 whichever constructor is used.
     */
    private String modulo = blanco;
    private Integer linea= 0;

    /**
     * Fills every field with zero or the empty string, so getters return non-null values until a
     * setter stores null.
     */
    public DatosCoberturas() {
        // new BigDecimal(0) has scale 0, so it both equals and compares equal to BigDecimal.ZERO.
        this.fila = new BigDecimal(0);
        this.columna = new BigDecimal(0);
        this.ancho = new BigDecimal(0);
        this.valor = blanco;
        this.codigo = new BigDecimal(0);
        this.codRiesgo = new BigDecimal(0);
        this.codigoConcepto = new BigDecimal(0);
        this.nivelec = blanco;
        this.tablaVinculada = blanco;
    }

    /**
     * Stores each argument as given, nulls included. The codigoRiesgo argument goes to codRiesgo,
     * and modulo and linea keep their initial empty string and 0.
     */
    public DatosCoberturas(BigDecimal fila, BigDecimal columna, BigDecimal ancho, String valor, BigDecimal codigo, BigDecimal codigoRiesgo, BigDecimal codigoConcepto, String nivelec, String tablaVinculada) {
        this.fila = fila;
        this.columna = columna;
        this.ancho = ancho;
        this.valor = valor;
        this.codigo = codigo;
        this.codRiesgo = codigoRiesgo;
        this.codigoConcepto = codigoConcepto;
        this.nivelec = nivelec;
        this.tablaVinculada = tablaVinculada;
    }

    public BigDecimal getAncho() {
        return ancho;
    }

    public void setAncho(BigDecimal ancho) {
        this.ancho = ancho;
    }

    public BigDecimal getColumna() {
        return columna;
    }

    public void setColumna(BigDecimal columna) {
        this.columna = columna;
    }

    public BigDecimal getFila() {
        return fila;
    }

    public void setFila(BigDecimal fila) {
        this.fila = fila;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public BigDecimal getCodigo() {
        return codigo;
    }

    public void setCodigo(BigDecimal codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getCodigoConcepto() {
        return codigoConcepto;
    }

    public void setCodigoConcepto(BigDecimal codigoConcepto) {
        this.codigoConcepto = codigoConcepto;
    }

    public BigDecimal getCodRiesgo() {
        return codRiesgo;
    }

    public void setCodRiesgo(BigDecimal codigoRiesgo) {
        this.codRiesgo = codigoRiesgo;
    }

    public String getNivelec() {
        return nivelec;
    }

    public void setNivelec(String nivelec) {
        this.nivelec = nivelec;
    }

    public String getTablaVinculada() {
        return tablaVinculada;
    }

    public void setTablaVinculada(String tablaVinculada) {
        this.tablaVinculada = tablaVinculada;
    }

	/**
	 * @return the linea
	 */
	public Integer getLinea() {
		return linea;
	}

	/**
	 * @param linea the linea to set
	 */
	public void setLinea(Integer linea) {
		// Takes a boxed Integer, so null can be stored here and getLinea then returns null.
		this.linea = linea;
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

}
