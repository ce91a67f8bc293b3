package agro.util;

import agro.depuracion.AgroLogger;

import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;
import com.ibm.as400.access.IFSJavaFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Utilidad para la compresión y descompresión de ficheros de tipo zip.
 */
public class ZipCompressor 
{
	/**
	 * LOG
	 */
	private AgroLogger logger = new AgroLogger(ZipCompressor.class);

	//------------------------------------------------------------------------/
	//-------------------------- DECLARACIÓN --------------------------------/
	//------------------------------------------------------------------------/

	private static final String PATRON_BARRA = "%s/%s";
	private static final String ETIQUETA_BARRA_1 = "/";
	private static final String ETIQUETA_BARRA_2 = "\\";
	private static final String ERROR_FICHERO = "ERROR: No se encontrar el fichero zip.";
	private static final String ERROR_CERRAR = "ERROR: No se pudo cerrar el archivo de extension zip.";
	private static final String ERROR_COMPRIMIR = "ERROR: No se pudo comprimir el archivo de extension zip.";
	private static final String ERROR_ZIP_LISTA = "ERROR: No se pudo recoger la lista de ficheros del archivo de extension zip.";
	private static final String ERROR_ZIP_DESCOMPRIMIR_ARCHIVO = "ERROR: No se pudo descompimir el archivo de extension zip.";
	private static final String ZIP_TRACE_INICIO_COMPRESION = "Iniciando creación del archivo comprimido[%s].";
	private static final String ZIP_TRACE_FINAL_COMPRESION = "Finalizando creación del archivo comprimido[%f].";
	private static final String ZIP_TRACE_INICIO_DESCOMPRESION = "Iniciando descompresión del archivo[%s].";
	private static final String ZIP_TRACE_FINAL_DESCOMPRESION = "Finalizando descompresión del archivo[%f].";
	private static final String ZIP_TRACE_INICIO_DESCOMPRESION_ENTRADA ="Descomprimiendo entrada[%s, %s].";
	private static final String ZIP_TRACE_FINAL_DESCOMPRESION_ENTRADA ="Entrada descomprimida[%f].";
	
	private File ficheroZip;
	private ZipOutputStream zipOutputStream;

	//------------------------------------------------------------------------/
	//------------------------------ CONSTRUCTOR --------------------------------/
	//------------------------------------------------------------------------/

	/**
	 * Constructor.
	 * @param fileZip Fichero que en el que se realizará la compresión / descompresión.
	 */
	public ZipCompressor(File fileZip)
	{
		ficheroZip = fileZip;
	}

	/**
	 * Constructor.
	 * @param fileZip Fichero que en el que se realizará la compresión / descompresión.
	 */
	public ZipCompressor(String fileZip)
	{
		File aux = new File(fileZip);
		if(!aux.exists())
		{
			try
			{		
				if(aux.createNewFile())
				{
					ficheroZip = aux;
				}
				else
				{
					logger.error(ERROR_FICHERO);
				}
			}
			catch(IOException e)
			{
				logger.error(ERROR_FICHERO, e);
			}
		}
		else
		{
			ficheroZip = aux;
		}
	}

	//------------------------------------------------------------------------/
	//---------------------------------- MÉTODOS ------------------------------/
	//------------------------------------------------------------------------/

	/**
	 * Cierra flujo.
	 */
	public void cerrar() throws FileNotFoundException, IOException
	{
		try
		{
			zipOutputStream.close();
		}
		catch (Exception ze) 
		{
			logger.error(ERROR_CERRAR, ze);
			throw new IOException(ERROR_CERRAR, ze);
		}
	}
	
	/**
	 * Comprime los ficheros, cada ficheros se comprime en una etiqueta diferente.
	 * @param archivos Archivos para comprimir.
	 * @return boolean La operación se ejecuta satisfactoriamente o false en caso contrario.
	 */
	public boolean comprimir(File[] archivos) throws FileNotFoundException, IOException
	{
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		OutputStream outputStream = null;
		ZipEntry zipEntry = null;
		String rutaFicheros = null;
		
		if(archivos!=null && archivos.length>0 && archivos[0]!=null)
		{
			rutaFicheros = archivos[0].getParent();
		}
		
		long init = System.currentTimeMillis();
		logger.trace(String.format(ZIP_TRACE_INICIO_COMPRESION, rutaFicheros));
		
		try
		{
			if(zipOutputStream==null)
			{
				if(IFSJavaFile.class.isInstance(ficheroZip))
				{
					outputStream = new IFSFileOutputStream((IFSJavaFile)ficheroZip);
					output = new BufferedOutputStream(outputStream);
				}
				else
				{
					outputStream = new FileOutputStream(ficheroZip);
					output = new BufferedOutputStream(outputStream);
				}
				zipOutputStream = new ZipOutputStream(output);
			}

			for(int i=0; i<archivos.length; i++)
			{
				if(archivos[i]!=null)
				{
					zipEntry = new ZipEntry(archivos[i].getName());
					if(Fichero.isIFSJava(archivos[i]))
					{
						IFSFileInputStream lectura = new IFSFileInputStream((IFSJavaFile)archivos[i]);
						input = new BufferedInputStream(lectura);
					}
					else
					{
						FileInputStream lectura = new FileInputStream(archivos[i]);
						input = new BufferedInputStream(lectura);
					}
					zipOutputStream.putNextEntry(zipEntry);
					//Se lee y escribe por bloques de 64 KB conforme se lee:
					byte[] buffer = new byte[65536];
					int bytesRead = input.read(buffer);
					while (bytesRead > 0)
					{
						zipOutputStream.write(buffer, 0, bytesRead);
						bytesRead = input.read(buffer);
					}
					input.close();
				}
			}
			zipOutputStream.closeEntry();

			long fin = System.currentTimeMillis();
			float finf = fin-init;
			finf /= 1000;
			logger.trace(String.format(ZIP_TRACE_FINAL_COMPRESION, finf));
			return true;
		}
		catch (Exception ze) 
		{
			logger.error(ERROR_COMPRIMIR, ze);
			return false;
		}
		finally
		{
			if(input != null) 
			{
				input.close();
			}
		}
	}

	/**
	 * Descomprime completamente todos los ficheros, restaura la estructura y
	 * los guarda en la carpeta indicada. 
	 * @param carpeta Ruta donde se descomprimirán los ficheros.
	 * @return File[] Ficheros descomprimidos.
	 */
	public File[] descomprimir(File carpeta) throws FileNotFoundException, IOException
	{
		String[] nombres = null;
		return descomprimir(carpeta, nombres);
	}
	
	/**
	 * Descomprime completamente lo que se indica por parametro, restaura la estructura y
	 * los guarda en la carpeta indicada. 
	 * @param carpeta Ruta donde se descomprimirán los ficheros.
	 * @param nameDescomprimir Descomprime el fichero indicado por el nombre.
	 * @return File[] Ficheros descomprimidos.
	 */
	public File[] descomprimir(File carpeta, String[] nameDescomprimir) throws FileNotFoundException, IOException
	{
		File[] archivos = null;
		ZipFile filezip = null;

		try
		{
			filezip = new ZipFile(ficheroZip);
			long init = System.currentTimeMillis();
			logger.trace(String.format(ZIP_TRACE_INICIO_DESCOMPRESION, ficheroZip!=null?ficheroZip.getPath():"null"));
			archivos = new File[nameDescomprimir!=null?nameDescomprimir.length:filezip.size()];

			ZipEntry zipEntry;
			File archivo;

			if(nameDescomprimir==null)
			{
				int i = 0;
				Enumeration<? extends ZipEntry> enuArchivos = list(filezip);
				while(enuArchivos.hasMoreElements())
				{	
					zipEntry = enuArchivos.nextElement();
					archivo = descomprimir(carpeta, zipEntry);

					//Descarta los nulos de la descompresión, es decir, directorios y entradas inexistentes.
					if(archivo!=null)
					{
						archivos[i] = archivo;
						i++;
					}			
				}		
			}
			else
			{
				for(int i=0;i<nameDescomprimir.length;i++)
				{
					zipEntry = filezip.getEntry(nameDescomprimir[i]);
					archivo = descomprimir(carpeta, zipEntry);

					//Descarta los nulos de la descompresión, es decir, directorios y entradas inexistentes.
					if(archivo!=null)
					{
						archivos[i] = archivo;
					}
				}
			}
			
			long fin = System.currentTimeMillis();
			float finf = fin-init;
			finf /= 1000;
			logger.trace(String.format(ZIP_TRACE_FINAL_DESCOMPRESION, finf));
			
			return archivos;
		}
		catch (ZipException ze) 
		{
			logger.error(ERROR_ZIP_DESCOMPRIMIR_ARCHIVO, ze);
			return null;
		}
		finally
		{
			if(filezip!=null)
			{
				filezip.close();
			}
		}
	}

	/**
	 * Se encarga de descomprimir la entrada dada y generar el fichero en su estado original.
	 * @param carpeta Ruta donde se guardará el archivo.
	 * @param zipEntry Entrada a descomprimir
	 * @return File Fichero generado con el contenido de la entrada
	 */
	public File descomprimir(File carpeta, ZipEntry zipEntry) throws FileNotFoundException, IOException 
	{
		FileOutputStream salidaFichero = null;
		BufferedOutputStream output = null;
		BufferedInputStream input = null;
		File archivo = null;
		ZipFile filezip = null;
		try
		{
			filezip = new ZipFile(ficheroZip);
			
			long init = System.currentTimeMillis();
			logger.trace(String.format(ZIP_TRACE_INICIO_DESCOMPRESION_ENTRADA, zipEntry!=null?zipEntry.getName():"null", ficheroZip!=null?ficheroZip.getPath():"null"));
			
			if(zipEntry!=null)
			{
				File subcarpeta = new File(carpeta.getPath(),zipEntry.getName());
				//La entrada no puede quedar fuera de la carpeta de destino:
				if(!subcarpeta.getCanonicalPath().startsWith(carpeta.getCanonicalPath()+File.separator))
				{
					throw new ZipException(zipEntry.getName());
				}
				
				//Nos piden el padre si no es un directorio:
				if(!zipEntry.isDirectory())
				{
					subcarpeta = subcarpeta.getParentFile();
				}
				//Se crea la ruta completa del fichero si no existe.
				if(!subcarpeta.exists())
				{
					subcarpeta.mkdirs();
				}
				//Podemos escribir:
				if(subcarpeta.exists() && !zipEntry.isDirectory())
				{
					input = new BufferedInputStream(filezip.getInputStream(zipEntry));
					salidaFichero = new FileOutputStream(String.format(PATRON_BARRA, carpeta, zipEntry.getName()));
					output = new BufferedOutputStream(salidaFichero);
					
					//Se lee y escribe por bloques de 64 KB conforme se lee:
					byte[] buffer = new byte[65536];
					int bytesRead = input.read(buffer);
					while (bytesRead > 0)
				  {
						output.write(buffer, 0, bytesRead);
						bytesRead = input.read(buffer);
					}
					archivo = new File(String.format(PATRON_BARRA, carpeta, zipEntry.getName()));
				}
			}
			
			long fin = System.currentTimeMillis();
			float finf = fin-init;
			finf /= 1000;
			logger.trace(String.format(ZIP_TRACE_FINAL_DESCOMPRESION_ENTRADA, finf));
		}
		catch (ZipException ze) 
		{
			logger.error(ERROR_ZIP_DESCOMPRIMIR_ARCHIVO, ze);
			return null;
		}
		finally
		{
			if(input!=null)
			{
				input.close();
			}
			if(output!=null)
			{
				output.close();
			}
			if(filezip!=null)
			{
				filezip.close();
			}
			if(salidaFichero!=null)
			{
				salidaFichero.close();
			}
		}
		return archivo;
	}

	/**
	 * Se encarga de descomprimir la entrada dada generando en su carpeta correspondiente exclusivamente los archivos.
	 * @param carpeta Ruta donde se guardará el archivo.
	 * @param zipEntry Entrada a descomprimir
	 * @return File Fichero generado con el contenido de la entrada
	 */
	public File descomprimirSoloArchivo(File carpeta, ZipEntry zipEntry)throws FileNotFoundException, IOException
	{
		FileOutputStream fileStream = null;
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		File archivo = null;
		ZipFile filezip = null;
		try
		{
			filezip = new ZipFile(ficheroZip);
			
			long init = System.currentTimeMillis();
			logger.trace(String.format(ZIP_TRACE_INICIO_DESCOMPRESION_ENTRADA, zipEntry!=null?zipEntry.getName():"null", ficheroZip!=null?ficheroZip.getPath():"null"));
			
			if(zipEntry!=null && !zipEntry.isDirectory())
			{
				//1.- Preparar nombre y ruta:
				String nombreArchivo = zipEntry.getName();
				int pathSeparator = -1;
				//Admite separadores '/' y '\':
				if(nombreArchivo.indexOf(ETIQUETA_BARRA_1)>-1)
				{
					pathSeparator = nombreArchivo.lastIndexOf(ETIQUETA_BARRA_1);
				}
				else
				{
					pathSeparator = nombreArchivo.lastIndexOf(ETIQUETA_BARRA_2);
				}
				archivo = new File(carpeta.getPath(), nombreArchivo.substring(pathSeparator+1));
				
				//2.- Montar estructuras:
				fileStream = new FileOutputStream(archivo);
				input = new BufferedInputStream(filezip.getInputStream(zipEntry));
				output = new BufferedOutputStream(fileStream);
				
				//3.- Copiar datos:
				byte[] buffer = new byte[65536];
				int bytesRead = 0;
				while((bytesRead = input.read(buffer)) > 0)
				{
					output.write(buffer, 0, bytesRead);
				}	
			}
			
			long fin = System.currentTimeMillis();
			float finf = fin-init;
			finf /= 1000;
			logger.trace(String.format(ZIP_TRACE_FINAL_DESCOMPRESION_ENTRADA, finf));
		}
		catch (ZipException ze) 
		{
			logger.error(ERROR_ZIP_DESCOMPRIMIR_ARCHIVO, ze);
			return null;
		}
		finally
		{
			if(output!=null)
			{
				output.close();
			}
			if(fileStream!=null)
			{
				fileStream.close();
			}
			if(input!=null)
			{
				input.close();
			}
			if(filezip!=null)
			{
				filezip.close();
			}
		}
		return archivo;
	}

	/**
	 * Descomprime y coloca los archivos en la carpeta correspondiente.
	 * @param carpeta Carpeta de destino de los archivos descomprimidos.
	 * @return File[] Ficheros descomprimidos.
	 */
	public File[] descomprimirSoloArchivos(File carpeta) throws FileNotFoundException, IOException
	{
		File[] archivos = null;
		Vector<File> ficherosDescomprimidos = new Vector<File>();
		ZipFile filezip = null;
		try
		{
			filezip = new ZipFile(ficheroZip);
			long init = System.currentTimeMillis();
			logger.trace(String.format(ZIP_TRACE_INICIO_DESCOMPRESION, ficheroZip!=null?ficheroZip.getPath():"null"));
			
			ZipEntry zipEntry;
			File archivo;
			Enumeration<? extends ZipEntry> enuArchivos = list(filezip);
			while(enuArchivos.hasMoreElements())
			{
				zipEntry = enuArchivos.nextElement();
				archivo = descomprimirSoloArchivo(carpeta, zipEntry);
				if(archivo!=null)
				{
					ficherosDescomprimidos.add(archivo);
				}
			}
			
			//Metemos el vector en array:
			archivos = new File[ficherosDescomprimidos.size()];
			for(int i=0; i<ficherosDescomprimidos.size(); i++)
			{
				archivos[i] = ficherosDescomprimidos.elementAt(i);
			}
			
			long fin = System.currentTimeMillis();
			float finf = fin-init;
			finf /= 1000;
			logger.trace(String.format(ZIP_TRACE_FINAL_DESCOMPRESION, finf));
		}
		catch(ZipException ze)
		{
			logger.error(ERROR_ZIP_DESCOMPRIMIR_ARCHIVO, ze);
			return null;
		}
		finally
		{
			if(filezip!=null)
			{
				filezip.close();
			}
		}
		
		return archivos;
	}

	/**
	 * Lista las entradas que contiene.
	 * @return Enumeration<?> Entradas.
	 * @throws IOException
	 */
	public Enumeration<? extends ZipEntry> list() throws IOException
	{
		return listado(null);
	}

	/**
	 * Lista las entradas que contiene el ZipFile indicado.
	 * NOTA: El objeto es utilizado por el método descomprimir.
	 * @param zipFile Objeto del fichero zip existente.
	 * @return Enumeration<?> Entradas.
	 * @throws IOException
	 */
	private Enumeration<? extends ZipEntry> list(ZipFile zipFile) throws IOException
	{
		return listado(zipFile);
	}
	
	/**
	 * Realiza el listado de ficheros contenidos.
	 * El ZipFile recibido lo cierra quien lo abrió, para que la enumeración siga siendo válida;
	 * el que se abre aquí se cierra tras copiar sus entradas.
	 * @param zipFile Objeto del fichero zip existente.
	 * @return Enumeration<?> Entradas.
	 * @throws IOException
	 */
	private Enumeration<? extends ZipEntry> listado(ZipFile zipFile) throws IOException
	{
		Enumeration<? extends ZipEntry> lista = null;
		ZipFile filezip = null;
		try 
		{
			if(zipFile!=null)
			{
				filezip = zipFile;
			}
			else
			{
				filezip = new ZipFile(ficheroZip);
			}
			lista = filezip.entries();
			if(filezip != zipFile)
			{
				// Las entradas se copian antes de cerrar el ZipFile abierto aquí.
				lista = new Vector<ZipEntry>(Collections.list(lista)).elements();
				filezip.close();
			}
		} 
		catch (Exception e)
		{
			logger.error(ERROR_ZIP_LISTA, e);
		}
		finally
		{
			try
			{
				if(filezip != zipFile)
				{
					filezip.close();
				}
			}
			catch (Exception e) 
			{
			}
		}
		return lista;
	}
}
