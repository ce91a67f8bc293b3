/*
 * Wraps either a local file or an IBM i IFS file so that callers can use one type for both. When
 * built from an `IFSJavaFile`, it keeps that object in `ifsJavaFile` and sends the overridden
 * operations to it; otherwise the inherited `File` behaviour applies. The static helpers check
 * whether a `File` is an `IFSJavaFile` and open IFS or local streams to match. Copying reads the
 * source through `grabarAFichero`, which writes the destination. Downloads stream a file or stream
 * to a servlet response in 4 KB chunks.
 */
package agro.util;

import agro.depuracion.AgroLogger;
import agro.util.bean.EntradaDIR;

import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;
import com.ibm.as400.access.IFSJavaFile;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase de comodidad para el trabajo con ficheros y protección
 * de las aplicación de aquellos errores de aplicación que un
 * asistente nunca tendría por qué tener.
 *
 */
public class Fichero extends File{

	private static final long serialVersionUID = -7290374142419123921L;
	private static AgroLogger logger = new AgroLogger(Fichero.class);

	/**
	 * Set only by the `Fichero(File)` constructor when its argument is an `IFSJavaFile`. While
	 * non-null, `delete`, `exists`, `isFile`, `isDirectory`, `copiar`, `download`, `getEntradaDIR`
	 * and `borrarArbolDir` act on it instead of on the path inherited from `File`.
	 */
	private IFSJavaFile ifsJavaFile;

	/**
	 * Used as the default temporary directory name prefix and in the fallback temporary path.
	 */
	public static final String PREFIJO = "AGR";

	public Fichero(File fichero) {
		// The inherited path is rebuilt from parent and name, so `getName()` (used by `isPatron`)
		// matches the wrapped file; a null parent is accepted by `File`.
		this(fichero.getParentFile(), fichero.getName());
		if (isIFSJava(fichero))
			ifsJavaFile = (IFSJavaFile)fichero;
	}

	public Fichero(File parent, String child) {
		super(parent, child);
	}

	public Fichero(String pathname) {
		super(pathname);
	}

	public Fichero(String parent, String child) {
		super(parent, child);
	}

	/**
	 * Deletes the wrapped IFS tree when there is one, otherwise the local tree at this path.
	 */
	public boolean borrarArbolDir() throws SecurityException {
		if (ifsJavaFile == null)
			return borrarArbolDir(this);
		return borrarArbolDir(ifsJavaFile);
	}

	/**
	 * Works depth-first: it deletes files, recurses into subdirectories and deletes the root last,
	 * continuing past failures. It returns true only if every delete succeeded. If `listFiles`
	 * yields null, as for a non-directory, nothing is deleted and false is returned; an empty
	 * directory just deletes the root.
	 */
	public static boolean borrarArbolDir(File dirRaiz) throws SecurityException {

		boolean algunoNoBorrado = false;

		File[] dir = dirRaiz.listFiles();
		if (dir == null)
			return false;
		for (int i = 0; i < dir.length; i++)
			if (dir[i].isFile()) {
				if (!dir[i].delete())
					algunoNoBorrado = true;
			}
			// Sólo se borra el subdirectorio, si se ha borrado todo su contenido
			else if (!borrarArbolDir(dir[i]))
				algunoNoBorrado = true;
		if (!dirRaiz.delete())
			algunoNoBorrado = true;
		return !algunoNoBorrado;
	}

	/**
	 * The stream class is chosen from the runtime type of `f`, so a `Fichero` wrapping an IFS file
	 * gets a local `FileInputStream` here.
	 */
	public static InputStream getFileInputStream(File f) throws Exception {
		if (f instanceof IFSJavaFile)
			return new IFSFileInputStream((IFSJavaFile)f);
		return new FileInputStream(f);
	}

	public static OutputStream getFileOutputStream(File f) throws Exception {
		if (f instanceof IFSJavaFile)
			return new IFSFileOutputStream((IFSJavaFile)f);
		return new FileOutputStream(f);
	}

	public boolean copiar(File destino) {
		// Unwraps an IFS-backed `Fichero` destination so that `grabarAFichero` sees an
		// `IFSJavaFile` and opens an IFS output stream.
		if (this.getClass().isInstance(destino) && ((Fichero)destino).ifsJavaFile != null)
			destino = ((Fichero)destino).ifsJavaFile;
		if (ifsJavaFile == null)
			return copiar(this, destino);
		return copiar(ifsJavaFile, destino);
	}

	public static boolean copiar(File origen, File destino) {
		InputStream sorigen = null;
		try {
			if (isIFSJava(origen))
				sorigen = new IFSFileInputStream((IFSJavaFile) origen);
			else
				sorigen = new FileInputStream(origen);
			// The source's modification time is passed on so the copy keeps it; a time of 0 leaves
			// the destination's time unchanged.
			long dateTime = origen.lastModified();
			return grabarAFichero(sorigen, destino, dateTime);
		}
		catch (Exception e) {
			logger.error("ERROR: No se logró copiar el fichero ("+ (origen != null ? origen.getPath() : "null")  +") al destino: " + (destino != null ? destino.getPath() : "null"));
			return false;
		}
		finally {
			if (sorigen != null)
				try {
					sorigen.close();
				} catch (IOException e) {
					logger.error("ERROR: sdestino.close()",e);
					// A return in `finally` replaces the result of the try block, so a failed
					// close turns a successful copy into false.
					return false;
				}
		}
	}

	/**
	 * Crea un directorio temporal.
	 *
	 * @return el nombre del directorio creado y null si no se pudo crear.
	 *  @throws IOException Problemas en la creación.
	 */
	public static File crearDirTemp()
	throws IOException {
		return crearDirTemp(PREFIJO, null);
	}

	public static File crearDirTemp(String prefijo, File dirPadre)
	throws IOException {
		File fichero = null;

		// Without a parent, `java.io.tmpdir` is used, or a root-level fallback directory if that
		// property is absent.
		if (dirPadre == null)
			dirPadre = new Fichero(System.getProperty("java.io.tmpdir", "/"+PREFIJO+"temporal"));
		// Builds a name from the prefix plus the current milliseconds and retries until no such
		// path exists. For an IFS parent, the child is created on the same system. The method
		// returns null if `mkdirs` fails.
		do {
			if (isIFSJava(dirPadre))
				fichero = new IFSJavaFile(((IFSJavaFile)dirPadre).getSystem(), (IFSJavaFile)dirPadre, prefijo + (new Date()).getTime());
			else
				fichero = new Fichero(dirPadre, prefijo + (new Date()).getTime());
		}
		while (fichero.exists());

		if (fichero.mkdirs())
			return fichero;
        return null;
	}

	/**
	 * Recibe un stream de un JPEG para crear una imagen
	 * reducida con la misma proporción a partir de esta.
	 * @param imgGrande		Imagen original que se desea reducir.
	 * @param imgReducida  Inagen reducida.
	 */
	@SuppressWarnings("deprecation")
	public static void crearImagenThumbnail(InputStream imgGrande,
									 String imgReducida,
									 int maxDim) {

		BufferedImage imagen;	// Imagen recibida.
		double escala;			// Tanto por cierto de reducción contra la original.
		int escalaAncho;		// Anchura de la imagen reducida.
		int escalaAlto;			// Alto de la imagen reducida.
		OutputStream salida = null;

		try {
			imagen = JPEGCodec.createJPEGDecoder(imgGrande).decodeAsBufferedImage();

			// Scales by the longer side. For example, 800x600 with `maxDim` 100 gives 100/600
			// first, then 100/800 = 0.125, so the result is 100x75. Images already within `maxDim`
			// keep a scale of 1.
			escala = (double)maxDim / (double)imagen.getHeight(null);
			if (imagen.getWidth(null) > imagen.getHeight(null))
				escala = (double)maxDim / (double)imagen.getWidth(null);
			if (escala > 1.00)
				escala = 1.00;
			escalaAncho = (int)(escala * imagen.getWidth(null));
			escalaAlto = (int)(escala *  imagen.getHeight(null));

			BufferedImage  imgFinal = new BufferedImage(escalaAncho, escalaAlto, BufferedImage.TYPE_INT_RGB);
			AffineTransform transformador = new AffineTransform();

			// At a scale of 1 the identity transform copies the image pixel for pixel.
			if (escala < 1.00)
		    	transformador.scale(escala,escala);

			Graphics2D g2 = imgFinal.createGraphics();
			g2.drawImage(imagen, transformador, null);
			g2.dispose();

			salida = new FileOutputStream(imgReducida);
		    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(salida);
		    encoder.encode(imgFinal);

		}
		catch (IOException e) {
			logger.error("ERROR: No se logró crear la imagen 'thumbnail'.", e);
			// Errors are logged and not reported to the caller; the `finally` block still closes
			// both streams, including the caller's input stream.
			return;
		}
		finally {
			if (imgGrande != null) {
				try {
					imgGrande.close();
				}
				catch (IOException e) {
				}
			}

			if (salida != null) {
				try {
					salida.close();
				}
				catch (IOException e) {
				}
			}

		}
	}

	public boolean delete() {
		if (ifsJavaFile == null)
			return super.delete();
		return ifsJavaFile.delete();
	}

	public void download(HttpServletResponse response)
	throws ServletException, FileNotFoundException, IOException {
		download(response, "agroseguro/descargas");
	}

	public static void download(HttpServletResponse response, File origen)
	throws ServletException, FileNotFoundException, IOException {
		download(response, origen, "agroseguro/descargas");
	}


	@SuppressWarnings("deprecation")
	public static void download(HttpServletResponse response, File origen, String contentType)
	throws ServletException, FileNotFoundException, IOException {
		// The response stream is obtained before the source is opened, so it is requested even if
		// opening the source then fails.
		ServletOutputStream salida = response.getOutputStream();
		InputStream sorigen = null;
		try {
			if (isIFSJava(origen))
				sorigen = new IFSFileInputStream((IFSJavaFile) origen);
			else
				sorigen = new FileInputStream(origen);
			response.setContentType(contentType);
			response.setHeader("Content-Disposition","attachment; filename=\""+ origen.getName() +"\";");
			// The length is cast to int to fit `setContentLength`.
			response.setContentLength((int) origen.length());

			// Vamos leyendo y enviando el contenido del fichero hasta el final
			byte[] buf = new byte[4*1024]; // 4K buffer
			int bytesRead;
			while ((bytesRead = sorigen.read(buf)) != -1)
				salida.write(buf, 0, bytesRead);
			salida.flush();

			salida.close();
		}
		catch (SocketException e) {
			// A dropped client connection is only logged; other `IOException`s propagate after the
			// source is closed.
			logger.error("ERROR: No se logró generar la descarga del fichero: "+ (origen != null ? origen.getPath() : "null"), e);
		}
		catch (AS400SecurityException e) {
			// The IBM i security error is converted into the unchecked `SecurityException`.
			throw new SecurityException(e.toString());
		}
		finally {
			if (sorigen != null) {
				sorigen.close();
			}
		}
	}

	/**
	 * Método para descargar un stream con contenido de un nombre de fichero específico
	 */
	@SuppressWarnings("deprecation")
	public static void download(HttpServletResponse response, InputStream origen, String contentType, String nombreFichero)
	throws ServletException, FileNotFoundException, IOException {
		// Unlike the file version, this sets no content length and leaves closing `origen` to the
		// caller.
		ServletOutputStream salida = response.getOutputStream();
		try {
			response.setContentType(contentType);
			response.setHeader("Content-Disposition","attachment; filename=\""+ nombreFichero +"\";");

			// Vamos leyendo y enviando el contenido del fichero hasta el final
			byte[] buf = new byte[4*1024]; // 4K buffer
			int bytesRead;
			while ((bytesRead = origen.read(buf)) != -1)
				salida.write(buf, 0, bytesRead);

			salida.flush();

			salida.close();
		}
		catch (SocketException e) {
			logger.error("ERROR: No se logrógenerar la descarga del fichero: "+ (nombreFichero != null ? nombreFichero : "null"), e);
		}
	}

	public void download(HttpServletResponse response, String contentType)
	throws ServletException, FileNotFoundException, IOException {
		if (ifsJavaFile == null)
			download(response, this, contentType);
		else
			download(response, ifsJavaFile, contentType);
	}

	public boolean exists() {
		if (ifsJavaFile == null)
			return super.exists();
		// For IFS files, a name containing wildcard characters reports false here and in `isFile`
		// and `isDirectory`.
		if (isPatron())
			return false;
		return ifsJavaFile.exists();
	}

	public EntradaDIR getEntradaDIR() {
		EntradaDIR entrada = new EntradaDIR();
		File file = null;
		Locale españa = new Locale("es", "ES");

		if (ifsJavaFile == null)
			file = this;
		else
			file = ifsJavaFile;
		entrada.setNombre(file.getName());
		// The length is formatted with the default locale's grouping, for example 1234567 as
		// "1,234,567". The type becomes `*ERROR` when the path is neither a file nor a directory.
		entrada.setLongitud((new DecimalFormat("#,##0")).format(file.length()));
		entrada.setTipo(file.isFile() ? "*FICHERO" : (file.isDirectory() ? "*DIRECTORIO" : "*ERROR"));
		// Date and time come from the same `lastModified` value, formatted separately with a
		// Spanish locale.
		entrada.setFecha((new SimpleDateFormat("dd/MM/yyyy", españa)).format(new Date(file.lastModified())));
		entrada.setHora((new SimpleDateFormat("HH:mm:ss", españa)).format(new Date(file.lastModified())));
		return entrada;
	}

	public static boolean grabarAFichero(InputStream sorigen, File destino) {
		return grabarAFichero(sorigen, destino, 0);
	}

	/**
	 * Crea un fichero en el directorio y con el
	 * nombre indicado a partir de un stream.
	 *
	 * @param	sorigen	Stream origen.
	 * @param	destino	Fichero destino.
	 * @param   fechaHora Nueva fecha y hora para el fichero. Si es 0, no se modifica.
	 * @return	true si el fichero se grabó correctamente.
	 */
	public static boolean grabarAFichero(InputStream sorigen, File destino, long fechaHora) {
		OutputStream sdestino = null;
		byte[] buffer = new byte[64 * 1024];
		try {
			// Missing parent directories and the file itself are created before writing. A
			// destination without a parent throws inside the try, which logs the error and returns
			// false.
			if (!destino.getParentFile().exists())
				destino.getParentFile().mkdirs();
			if (!destino.exists())
				destino.createNewFile();

			// Modo de compartición -4 y CCSID 819
			if (isIFSJava(destino))
				sdestino = new IFSFileOutputStream(((IFSJavaFile)destino).getSystem(), (IFSJavaFile) destino, -4, false, 819);
			else
				sdestino = new FileOutputStream(destino);

			// Copies until `read` returns 0 or -1, reusing one 64 KB buffer.
			for (int bytesRead = sorigen.read(buffer); bytesRead > 0; bytesRead = sorigen.read(buffer))
				sdestino.write(buffer, 0, bytesRead);
			// The timestamp is set before the stream is closed in `finally`.
			if (fechaHora != 0)
				destino.setLastModified(fechaHora);
			return true;
		}
		catch (Exception e) {
			logger.error("ERROR: No se logró terminar la grabación del fichero: "+ (destino != null ? destino.getPath() : "null"), e);
			return false;
		}
		finally {
			if (sdestino != null)
				try {
					sdestino.close();
				}
				catch (IOException e) {
					logger.error("ERROR: sdestino.close()",e);
					// As in `copiar`, a failed close overrides the true returned above.
					return false;
				}
		}
	}

	public boolean isDirectory() {
		if (ifsJavaFile == null)
			return super.isDirectory();
		if (isPatron())
			return false;
		return ifsJavaFile.isDirectory();
	}

	public boolean isFile() {
		if (ifsJavaFile == null)
			return super.isFile();
		if (isPatron())
			return false;
		return ifsJavaFile.isFile();
	}

	public static boolean isIFSJava(File fichero) {
		return fichero instanceof IFSJavaFile;
	}

	/**
	 * Indica si el nombre del fichero contiene
	 * caracteres de patrón
	 * @return true si el nombre del fichero contiene caracteres de patrón.
	 */
	public boolean isPatron() {
		return isPatron(getName());
	}

	public static boolean isPatron(String nombre) {
		// Returns true when the name contains `*` or `?`, for example "A*.PDF"; null returns
		// false.
		if (nombre != null && (nombre.indexOf('*') != -1 || nombre.indexOf('?') != -1))
			return true;
		return false;
	}


}
