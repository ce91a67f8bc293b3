package agro.util.firma.bean;

import java.io.Serializable;

/**
 * Serializable holder of a policy's signature data; fields are public, so direct writes bypass the
 * setters.
 */
public class FirmaPoliza implements Serializable {

	private static final long serialVersionUID = 3411435205649886120L;

	/**
	 * Boxed types allow null for an unset plan or signature directory.
	 */
	public Integer plan;
	public String referencia_poliza;
	public String ref_complementario;

	public Integer directorioFirma;
	public String tipoFirma;
	public String codigoEntidad;
	public String nifTomador;

	/**
	 * Obtiene plan de la firma
	 * 
	 * @return plan
	 */
	public Integer getPlan() {
		return plan;
	}

	/**
	 * Establece plan de la firma
	 * 
	 * @param plan
	 */
	public void setPlan(Integer plan) {
		this.plan = plan;
	}

	/**
	 * Obtiene referencia_poliza de la firma
	 * 
	 * @return referencia_poliza
	 */
	public String getReferencia_poliza() {
		return referencia_poliza;
	}

	/**
	 * Establece referencia_poliza de la firma
	 * 
	 * @param referencia_poliza
	 */
	public void setReferencia_poliza(String referencia_poliza) {
		this.referencia_poliza = referencia_poliza;
	}

	/**
	 * Obtiene ref_complementario de la firma
	 * 
	 * @return ref_complementario
	 */
	public String getRef_complementario() {
		return ref_complementario;
	}

	/**
	 * Establece ref_complementario de la firma
	 * 
	 * @param ref_complementario
	 */
	public void setRef_complementario(String ref_complementario) {
		this.ref_complementario = ref_complementario;
	}
	
	/**
	 * Obtiene directorioFirma de la firma
	 * 
	 * @return directorioFirma
	 */
	public Integer getDirectorioFirma() {
		return directorioFirma;
	}

	/**
	 * Establece directorioFirma de la firma
	 * 
	 * @param directorioFirma
	 */
	public void setDirectorioFirma(Integer directorioFirma) {
		this.directorioFirma = directorioFirma;
	}
	
	/**
	 * Obtiene tipoFirma de la firma
	 * 
	 * @return tipoFirma
	 */
	public String getTipoFirma() {
		return tipoFirma;
	}

	/**
	 * Establece tipoFirma de la firma
	 * 
	 * @param tipoFirma
	 */
	public void setTipoFirma(String tipoFirma) {
		this.tipoFirma = tipoFirma;
	}

	/**
	 * Obtiene codigoEntidad de la firma
	 * 
	 * @return codigoEntidad
	 */
	public String getCodigoEntidad() {
		return codigoEntidad;
	}

	/**
	 * Establece codigoEntidad de la firma
	 * 
	 * @param codigoEntidad
	 */
	public void setCodigoEntidad(String codigoEntidad) {
		this.codigoEntidad = codigoEntidad;
	}

	/**
	 * Obtiene nifTomador de la firma
	 * 
	 * @return nifTomador
	 */
	public String getNifTomador() {
		return nifTomador;
	}

	/**
	 * Establece nifTomador de la firma
	 * 
	 * @param nifTomador
	 */
	public void setNifTomador(String nifTomador) {
		this.nifTomador = nifTomador;
	}
}
