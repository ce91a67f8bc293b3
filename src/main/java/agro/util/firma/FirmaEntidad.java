/*
 * Resolves an entidad's signature directorio through FirmaDao and loads its file through Firma.
 * When a tomador NIF is also given, an older entidad returned for that NIF replaces the given
 * entidad in the lookup. getFirmaTomadores builds one FirmaTomador per row that FirmaDao returns
 * for this entidad, then copies the entidad into each one.
 */
package agro.util.firma;

import agro.util.firma.bean.FirmaBean;
import agro.util.firma.dao.FirmaDao;
import agro.util.firma.excepciones.FirmaNoEncontradaException;

import java.util.ArrayList;
import java.util.List;

public class FirmaEntidad extends Firma {

	private static final long serialVersionUID = -7667249109932236240L;

	private List<FirmaTomador> firmaTomadores;

	public FirmaEntidad(String entidad) throws FirmaNoEncontradaException,
			Exception {
		super(entidad);
		cargaAtributos(entidad);
	}

	public FirmaEntidad(String entidad, String nifTomador)
			throws FirmaNoEncontradaException, Exception {
		super(entidad);
		cargaAtributos(entidad, nifTomador);
	}

	private void cargaAtributos(String entidad)
			throws FirmaNoEncontradaException, Exception {
		directorio = FirmaDao.dameFirmaEntidad(entidad);
		cargaURL(directorio);
		cargaFichero(directorio);
	}

	private void cargaAtributos(String entidad, String nifTomador)
			throws FirmaNoEncontradaException, Exception {
		String entidadAntigua = FirmaDao.dameEntidadAntigua(nifTomador);
		// A null result means there is no older entidad, so the given one is used. Otherwise the
		// older one wins: for entidad A whose tomador maps to old entidad B, B's directorio is
		// loaded.
		if (entidadAntigua == null) {
			directorio = FirmaDao.dameFirmaEntidad(entidad);
		} else {
			directorio = FirmaDao.dameFirmaEntidad(entidadAntigua);
		}
		cargaURL(directorio);
		cargaFichero(directorio);
	}

	public String getEntidad() {
		return entidad;
	}

	private void cargaFirmaTomadores() throws FirmaNoEncontradaException,
			Exception {
		List<FirmaTomador> tomadores = new ArrayList<FirmaTomador>();
		List<FirmaBean> firmas = FirmaDao.dameListadoFirmaTomadores(entidad);
		FirmaTomador firmaTomador = null;
		for (FirmaBean firmaBean : firmas) {
			// Each row's ciftomador becomes the NIF and its directorio the signature number. This
			// constructor checks the file immediately, so one missing file throws out of the loop.
			firmaTomador = new FirmaTomador(firmaBean.getCiftomador(), firmaBean
					.getDirectorio());
			firmaTomador.entidad = entidad;// rellena la entidad en la subclase
			tomadores.add(firmaTomador);
		}
		// Kept only once every tomador has loaded.
		firmaTomadores = tomadores;
	}

	/**
	 * Loaded on first call and cached; a failed load keeps nothing, so the next call loads again.
	 */
	public List<FirmaTomador> getFirmaTomadores()
			throws FirmaNoEncontradaException, Exception {
		if (firmaTomadores == null) {
			cargaFirmaTomadores();
		}
		return firmaTomadores;
	}
}
