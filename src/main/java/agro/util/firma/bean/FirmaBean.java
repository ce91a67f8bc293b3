package agro.util.firma.bean;

import java.io.Serializable;

/**
 * Serializable signature row; FirmaEntidad builds each FirmaTomador from its ciftomador and
 * directorio.
 */
public class FirmaBean implements Serializable {

	private static final long serialVersionUID = -3324852566910161218L;
	
	/**
	 * Boxed, so may be null; Firma then logs the URL error and leaves its URL null.
	 */
	private Integer directorio;
	private String entidad;
	private String estado;
	private String ciftomador;
	private String tipo;

	/**
	 * Obtiene directorio de la firma
	 * 
	 * @return directorio
	 */
	public Integer getDirectorio() {
		return directorio;
	}

	/**
	 * Establece directorio de la firma
	 * 
	 * @param directorio
	 */
	public void setDirectorio(Integer directorio) {
		this.directorio = directorio;
	}

	/**
	 * Obtiene entidad de la firma
	 * 
	 * @return entidad
	 */
	public String getEntidad() {
		return entidad;
	}

	/**
	 * Establece entidad de la firma
	 * 
	 * @param entidad
	 */
	public void setEntidad(String entidad) {
		this.entidad = entidad;
	}

	/**
	 * Obtiene estado de la firma
	 * 
	 * @return estado
	 */
	public String getEstado() {
		return estado;
	}

	/**
	 * Establece estado de la firma
	 * 
	 * @param estado
	 */
	public void setEstado(String estado) {
		this.estado = estado;
	}

	/**
	 * Obtiene ciftomador de la firma
	 * 
	 * @return ciftomador
	 */
	public String getCiftomador() {
		return ciftomador;
	}

	/**
	 * Establece ciftomador de la firma
	 * 
	 * @param ciftomador
	 */
	public void setCiftomador(String ciftomador) {
		this.ciftomador = ciftomador;
	}

	/**
	 * Obtiene tipo de la firma
	 * 
	 * @return tipo
	 */
	public String getTipo() {
		return tipo;
	}

	/**
	 * Establece tipo de la firma
	 * 
	 * @param tipo
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
