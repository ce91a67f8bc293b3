/*
 * Locates the file holding a signature from a numeric directorio. DescripcionTrabajo properties
 * give the folder, prefix and extension, and the path is rooted at "/" when os.name contains
 * "OS/400" and at "Z:/" otherwise. The public constructor resolves the file at once and throws
 * FirmaNoEncontradaException if it does not exist. The protected constructor leaves that step to
 * subclasses.
 */
package agro.util.firma;

import agro.depuracion.AgroLogger;
import agro.util.Fichero;
import agro.util.firma.excepciones.FirmaNoEncontradaException;

import java.io.Serializable;

public class Firma implements Serializable {

	private static final long serialVersionUID = 5398301945007548237L;
	private static final String propEntorno = "os.name";
	private static final String cuatrocientos = "OS/400";
	private static final String local = "Z:/";
	private static final String barra = "/";

	protected Integer directorio;
	private String urlFirma;
	private Fichero fichero;

	protected String entidad;

	protected static AgroLogger logger = new AgroLogger(Firma.class);

	/**
	 * Leaves directorio, urlFirma and fichero unset until a subclass sets directorio and calls
	 * cargaFichero.
	 */
	protected Firma(String entidad) {
		this.entidad = entidad;
	}

	public Firma(Integer directorio) throws FirmaNoEncontradaException {
		this.directorio = directorio;
		cargaURL(directorio);
		cargaFichero(directorio);
	}

	/**
	 * The path is the folder, then the prefix, then directorio passed through
	 * Utilidades.formatNumCeros with width 7, then a dot and the extension. Any exception here is
	 * only logged, so urlFirma keeps its earlier value.
	 */
	protected void cargaURL(Integer directorio) {
		try {
			urlFirma = DescripcionTrabajo
					.getPropiedad(DescripcionTrabajo.rutaCarpetaFirmas)
					+ DescripcionTrabajo
							.getPropiedad(DescripcionTrabajo.PrefijoFicherosFirma)
					+ Utilidades.formatNumCeros(directorio.toString(), 7)
					+ "."
					+ DescripcionTrabajo
							.getPropiedad(DescripcionTrabajo.ExtensionFicherosFirma);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	public String getURL() {
		return urlFirma;
	}

	protected void cargaFichero(Integer directorio)
			throws FirmaNoEncontradaException {
		cargaURL(directorio);
		String entorno = barra;
		if (System.getProperty(propEntorno).indexOf(cuatrocientos) == -1) {
			entorno = local;
		}
		fichero = new Fichero(entorno + urlFirma);
		if (!fichero.exists()) {
			throw new FirmaNoEncontradaException(
					"El fichero de la firma no se "
							+ "encuentra en la carpeta de Firmas y Sellos: "
							+ entorno + urlFirma);
		}
	}

	public Fichero getFichero() {
		return fichero;
	}
}
