/*
 * Represents a signature tied to one tomador NIF. The directorio is either looked up with
 * FirmaDao.dameFirmaTomador for an entidad and NIF, or given directly, and the file is then loaded
 * and checked through Firma.
 */
package agro.util.firma;

import agro.util.firma.dao.FirmaDao;
import agro.util.firma.excepciones.FirmaNoEncontradaException;

public class FirmaTomador extends Firma {

	private static final long serialVersionUID = 3528901161830160647L;

	private String nifTomador;

	public FirmaTomador(String entidad, String nifTomador)
			throws FirmaNoEncontradaException, Exception {
		super(entidad);
		this.nifTomador = nifTomador;
		cargaAtributos(entidad, nifTomador);
	}

	/**
	 * Unlike the other constructor, this one leaves entidad null; FirmaEntidad assigns it after
	 * construction.
	 */
	public FirmaTomador(String nifTomador, Integer directorio)
			throws FirmaNoEncontradaException {
		super(directorio);
		this.nifTomador = nifTomador;
	}

	private void cargaAtributos(String entidad, String nifTomador)
			throws FirmaNoEncontradaException, Exception {
		directorio = FirmaDao.dameFirmaTomador(entidad, nifTomador);
		cargaURL(directorio);
		cargaFichero(directorio);
	}

	public String getNifTomador() {
		return nifTomador;
	}

	public String getEntidad() {
		return entidad;
	}
}
