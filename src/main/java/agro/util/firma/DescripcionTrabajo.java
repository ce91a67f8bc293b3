package agro.util.firma;

import agro.depuracion.AgroLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class DescripcionTrabajo {

	private static final AgroLogger logger = new AgroLogger(
			DescripcionTrabajo.class);
	private static final String punto = ".";
	private static final String properties = ".properties";
	private static final String barra = "/";

	public static final String agroEntorno = "agro.entorno";
	public static final String ENTORNO = "ENTORNO";
	public static final String USER = "User";
	public static final String PASSWORD = "Password";
	public static final String JndiName = "JndiName";
	public static final String ServerName = "ServerName";
	public static final String rutaCarpetaFirmas = "rutaCarpetaFirmas";
	public static final String PrefijoFicherosFirma = "PrefijoFicherosFirma";
	public static final String ExtensionFicherosFirma = "ExtensionFicherosFirma";

	/**
	 * Filled once at class load; getPropiedad later reloads files into this same shared object.
	 */
	private static Properties propiedades = cargaPropiedades();

	/**
	 * Constructor por defecto. No tiene funcionalidad alguna ya que todos los
	 * metodos son estaticos
	 */
	private DescripcionTrabajo() {
	}

	/**
	 * Obtiene el valor de la propiedad. Si no encuentra la propiedad entonces
	 * devuelve null.
	 * 
	 * @param propiedad
	 *            Nombre de la propiedad cuyo valor se quiere obtener.
	 * @return Valor de la propiedad o <b>null</b> si no la encuentra
	 */
	public static String getPropiedad(String propiedad) {
		Class<?> clase = DescripcionTrabajo.class;

		String valor = null;
		InputStream fichero = null;
		try {
			// Path is <agro.entorno>/agro/util/firma/DescripcionTrabajo.properties; with the
			// property unset it starts with "null" and the lookup fails.
			fichero = new FileInputStream(new File(
					System.getProperty(DescripcionTrabajo.agroEntorno) + barra
							+ clase.getName().replace('.', '/') + properties));
			// Loading adds to the shared Properties, so keys from earlier loads remain unless
			// overwritten.
			try {
				propiedades.load(fichero);
			} finally {
				fichero.close();
			}
			valor = propiedades.getProperty(propiedad);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		// Falls back to DescripcionTrabajo.properties beside this class on the classpath, also
		// when the file exists but lacks the key.
		if (valor == null) {
			// With the environment file read, the classpath copy is loaded apart from the shared
			// object, so its values never replace those of the file.
			Properties destino = fichero == null ? propiedades : new Properties();
			try {
				fichero = clase.getResourceAsStream(clase.getName().substring(
						clase.getName().lastIndexOf(punto) + 1)
						+ properties);
				if (fichero != null) {
					try {
						destino.load(fichero);
					} finally {
						fichero.close();
					}
					valor = destino.getProperty(propiedad);
				}
			} catch (IOException e) {
				logger.error(DescripcionTrabajo.class.getName(), e);
			}
		}
		return valor;
	}

	public static Properties cargaPropiedades() {
		Properties propiedades = new Properties();
		Class<?> clase = DescripcionTrabajo.class;
		InputStream fichero = null;
		try {
			fichero = new FileInputStream(new File(
					System.getProperty(DescripcionTrabajo.agroEntorno) + barra
							+ clase.getName().replace('.', '/') + properties));
			try {
				propiedades.load(fichero);
			} finally {
				fichero.close();
			}
		} catch (Exception e1) {
			try {
				fichero = clase.getResourceAsStream(clase.getName().substring(
						clase.getName().lastIndexOf(punto) + 1)
						+ properties);
				if (fichero != null) {
					try {
						propiedades.load(fichero);
					} finally {
						fichero.close();
					}
				}
			} catch (IOException e) {
			}
		}
		return propiedades;
	}

	/**
	 * Returns the shared instance, so changes here are seen by getPropiedad.
	 */
	public static Properties getPropiedades() {
		return propiedades;
	}
}
