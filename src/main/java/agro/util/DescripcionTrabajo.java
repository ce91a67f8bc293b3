package agro.util;

import agro.depuracion.AgroLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Static-only holder for DescripcionTrabajo.properties. The private constructor prevents
 * instances.
 */
public final class DescripcionTrabajo
{
	/**
	 * Logging 
	 */
	private static AgroLogger logger = new AgroLogger(DescripcionTrabajo.class);
	
	/**
	 * Propiedad del sistema que indica el directorio del entorno.
	 */
	public static final String agroEntorno = "agro.entorno";	

	/**
	 * Extensión y separadores para formar la ruta de los ficheros de propiedades.
	 */
	private static final String properties=".properties";
	private static final String barra="/";
	private static final String punto=".";
	
	/**
	 * Definiciones.
	 */
	public static final String POOL = "POOL";
	
	
	
	/**
	 * Propiedades de la clase.
	 */
	private static Properties propiedades = cargaPropiedades();
	
	private DescripcionTrabajo()
	{

	}
	
/**
 * Obtener una propiedad del fichero de propiedades DescripcionTrabajo.properties.
 * Primero se busca el fichero en el directorio indicado por la propiedad del sistema
 * "agro.entorno" (siguiendo la ruta del paquete de la clase); si no se encuentra la
 * propiedad, se busca el fichero como recurso junto a la clase.
 * En ese fichero irán especificadas las propiedades con el "formato" siguiente:
 * 		conexion.url=poolConsolaWeb
 * 		conexion.classForName=org.postgresql.Driver
 * 		conexion.usuario=<usuario>
 * 		conexion.password=<password>
 * 		conexion.max=10
 * @param propiedad
 * @return
 */
public static String getPropiedad(String propiedad)
{	
	Class<?> clase = DescripcionTrabajo.class;
	InputStream fichero = null;
	String valor = null;
	
	try 
	{

		// Each call reloads the file into the shared static propiedades. load adds or overwrites
		// keys and never removes them, so keys from earlier loads stay visible.
		fichero = new FileInputStream( new File( System.getProperty(agroEntorno) + barra + clase.getName().replace(punto.charAt(0), barra.charAt(0)) + properties));
		// Cargar el fichero.
		try
		{
			propiedades.load(fichero);
		}
		finally
		{
			fichero.close();
		}
		
		//
		// Obtiene el valor de la propiedad que se le ha pasado como parámetro
		//
		valor=propiedades.getProperty(propiedad);

	}
	catch (FileNotFoundException e) {}
	catch (IOException e) {}
	
	// The resource next to the class is read when the file is missing or lacks the key.
	if(valor==null)
	{
		// With the environment file read, the resource is loaded apart from the shared
		// propiedades, so its values never replace those of the file.
		Properties destino = fichero == null ? propiedades : new Properties();
		try
		{
			// A name without a leading slash resolves relative to the class's package, giving
			// agro/util/DescripcionTrabajo.properties.
			fichero = clase.getResourceAsStream(clase.getName().substring(clase.getName().lastIndexOf(".")+1) + properties);

			if (fichero != null) 
			{
				// Cargar el fichero.
				try
				{
					destino.load(fichero);
				}
				finally
				{
					fichero.close();
				}
				valor=destino.getProperty(propiedad);
			}
		}
		catch (IOException ioe)
		{
			logger.error(DescripcionTrabajo.class.getName(), ioe);
		}
		
	}
	
	return valor;

}


public static Properties cargaPropiedades()
{
	InputStream fichero = null;	
	Properties p = new Properties();
	Class<?> clase = DescripcionTrabajo.class;
	
	
	try
	{
		fichero = new FileInputStream( new File( System.getProperty(agroEntorno) + barra + clase.getName().replace(punto.charAt(0), barra.charAt(0)) + properties));
		// Cargar el fichero.
		try
		{
			p.load(fichero);
		}
		finally
		{
			fichero.close();
		}
	}
	catch(Exception e)
	{
		try
		{
			// Any failure reading the environment file, including an unset agro.entorno, falls
			// back to the resource. If neither exists the result is empty.
			fichero = clase.getResourceAsStream(clase.getName().substring(clase.getName().lastIndexOf(".")+1) + properties);

			if (fichero != null)
			{
				try
				{
					p.load(fichero);
				}
				finally
				{
					fichero.close();
				}
			}

		}
		catch (IOException ioe) {}
		
	}
	
	return p;
}



public static Properties getPropiedades() 
{
	// Returns the shared instance that getPropiedad keeps loading into.
	return propiedades;
}


	
}
