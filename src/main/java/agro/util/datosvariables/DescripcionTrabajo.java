/*
 * Reads the properties of DescripcionTrabajo from a file under the directory named by the
 * agro.entorno system property, or from the classpath copy beside the class when that file cannot
 * be read. cargaPropiedades fills one shared Properties object at class initialization;
 * getPropiedad reloads the external file into that object on each call and tries the classpath
 * copy only when the key is still missing.
 */
package agro.util.datosvariables;

import agro.depuracion.AgroLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class DescripcionTrabajo {
    private static AgroLogger logger = new AgroLogger(DescripcionTrabajo.class);
    private static final String punto = ".";
    
    private static final String properties = ".properties";
    
    private static final String barra = "/";
    
    public static final String agroEntorno = "agro.entorno";

    public static final String ENTORNO = "ENTORNO";
    
    public static final String USER = "User";
    
    public static final String PASSWORD = "Password";
    
    public static final String JndiName = "JndiName";
    
    public static final String ServerName = "ServerName";
    
    /**
     * Never null, but empty when neither source could be read.
     */
    private static Properties propiedades = DescripcionTrabajo.cargaPropiedades();
    
    private DescripcionTrabajo() {
    }

    public static String getPropiedad(String propiedad) {
    	Class<?> clase= DescripcionTrabajo.class;
        InputStream fichero = null;
        String valor = null;

        try {
            // Directory, then the class name with dots as slashes, then .properties; without
            // agro.entorno set, the path starts with "null".
            fichero = new FileInputStream(new File(System.getProperty(agroEntorno) 
    				+ barra 
    				+ clase.getName().replace(punto.charAt(0), barra.charAt(0)) 
    				+ properties));
            try {
                // Loading adds or overwrites keys but keeps keys the file lacks.
                propiedades.load(fichero);
            } finally {
                fichero.close();
            }
            valor = propiedades.getProperty(propiedad);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

        if (valor == null) {
            // With the external file read, the classpath copy is loaded apart from the shared
            // object, so its values never replace the external ones.
            Properties destino = fichero == null ? propiedades : new Properties();
            try {
                // A relative name, resolved by getResourceAsStream against the class's package.
                fichero = clase.getResourceAsStream(clase.getName()
						    			  .substring(clase.getName().lastIndexOf(punto) + 1)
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
                logger.error("ERROR: No se logró cargar la propiedad: " + propiedad, e);
            }
        }
        return valor;
    }
    
    /**
     * Any failure of the external file, not only its absence, falls back to the classpath copy,
     * loaded into the same object after whatever was read.
     */
    public static Properties cargaPropiedades() {
    	Properties propiedades = new Properties();
    	Class<?> clase= DescripcionTrabajo.class;
        InputStream fichero = null;

        try {
            fichero = new FileInputStream(new File(System.getProperty(agroEntorno) 
    				+ barra 
    				+ clase.getName().replace(punto.charAt(0), barra.charAt(0)) 
    				+ properties));
            try {
                propiedades.load(fichero);
            } finally {
                fichero.close();
            }
        } catch (Exception e) {
	        try {
                fichero = clase.getResourceAsStream(clase.getName()
								        		  .substring(clase.getName().lastIndexOf(punto) + 1)
								        		  + properties);
	            if (fichero != null) {
	                try {
	                    propiedades.load(fichero);
	                } finally {
	                    fichero.close();
	                }
	            }
            } catch (IOException ioe) {
	        }
        }
        return propiedades;
    }
    
    public static Properties getPropiedades() {
    	// The shared object itself, so a caller's change is seen by getPropiedad.
    	return DescripcionTrabajo.propiedades;
    }
}
