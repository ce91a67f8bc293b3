package agro.util;

import agro.depuracion.AgroLogger;
import agro.pool.AgroPool;
import agro.scabr.basico.Usuario;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSJavaFile;
import com.ibm.as400.access.SpooledFile;
import com.ibm.as400.access.SpooledFileList;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Permite descargar un PDF con el id de impresi&oacute;n generado cuando en GEPI se
 * selecciona el 'exportar en PDF' los listados.
 */
public class ImpresionServlet extends HttpServlet {

	private static final long serialVersionUID = 7299376319586345111L;

	private static final String COLA_IMPRESION = "/QSYS.LIB/QUSRSYS.LIB/COLAPDF.OUTQ";
	private static final String CARPETA_BASE_IMPRESION = "/TMP/SPOOL/QPRTJOB";
	private static final long MAX_TIEMPO_ESPERA_MS = 300000L;  //5 minutos
	private static final String USUARIO_USRWEB = "USRWEB";

	private final AgroLogger logger = new AgroLogger(getClass());

	public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
		procesarPeticion(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
		procesarPeticion(req, res);
	}

	protected void download(Usuario usuario, String idimpresion, HttpServletResponse response)
	throws IOException {

		AS400 sistema = null;
		AgroPool agroPool	= null;

		String nombrePool = DescripcionTrabajo.getPropiedad("POOL");
		String usuarioTrabajo = usuario.getID();

		// Las peticiones de impresión que vienen de GEPI se generan con el usuario USRWEB
		if (idimpresion.startsWith("GEPI")){
			usuarioTrabajo = USUARIO_USRWEB;
		}

		try{
			agroPool = AgroPool.getInstance(nombrePool);
			sistema = agroPool.obtenerConexion(AgroPool.Servicio.FILE);

			boolean ficheroEncolado=true;
			long inicio_ms = (new GregorianCalendar()).getTime().getTime();
			while (ficheroEncolado && (new GregorianCalendar()).getTime().getTime()-inicio_ms<MAX_TIEMPO_ESPERA_MS)   // mientras que no hayan procesado el fichero, esperamos.
			{
				ficheroEncolado=false;	// esto sirve para controlar que ha cambiado el status de la cola. Si alguna vez no se encuentra en la lista, asumiremos que el recurso no está encolado.
				SpooledFileList splfList = new SpooledFileList(sistema);
				splfList.setUserFilter(usuarioTrabajo);
				splfList.setQueueFilter(COLA_IMPRESION);
				splfList.openSynchronously();
				Enumeration<?> enumTrabajosEncolados = splfList.getObjects();
				while (enumTrabajosEncolados.hasMoreElements())  // recorremos la lista de objetos en la cola
				{
					SpooledFile splf = (SpooledFile)enumTrabajosEncolados.nextElement();
					if (splf != null)
					{
						String strSpooledFileName = splf.getStringAttribute(SpooledFile.ATTR_SPOOLFILE);  // el atributo correspondiente al nombre del spooled file
						if (strSpooledFileName.equals(idimpresion))
						{
							ficheroEncolado=true;  //todavía está encolado.
							Tiempo.esperar(2000); //espera de 2 s
						}
					}
				}
				splfList.close();
				splfList=null;  //por si acaso
			}

			//Intentamos obtener el fichero hasta que se alcance el tiempo máximo de espera
			IFSJavaFile fichero_ifs = null;
			inicio_ms = (new GregorianCalendar()).getTime().getTime();
			while (fichero_ifs==null && (new GregorianCalendar()).getTime().getTime()-inicio_ms <MAX_TIEMPO_ESPERA_MS)
			{
				fichero_ifs = obtenerFicheroDisponible(usuarioTrabajo, idimpresion );
				if (fichero_ifs==null)
					Tiempo.esperar(2000); //cada 2 s volvemos a checkear si hemos conseguido el spool file
				else
					Tiempo.esperar(5000); //un poco más, para asegurarnos de que podemos leer el fichero y no se está guardando
			}

			if (fichero_ifs==null){
				String mensajeError = "No se ha encontrado el fichero  para el Id. Impresión: " + idimpresion
	                  + ". Generado por el usuario :" +usuario;

				respuestaError(response, mensajeError);
				logger.error(mensajeError);
				return;
			}

			Fichero descargaPDF = new Fichero(new IFSJavaFile(sistema, fichero_ifs.getPath()));
			//comprobamos que se ha procesado el fichero y lo borramos
			if (descargaPDF!=null && descargaPDF.isFile() && descargaPDF.exists()){
				descargaPDF.download(response, "application/pdf");
				descargaPDF.delete();
			}
			else {
				respuestaError(response, "El fichero '" +  fichero_ifs.getName()+"' no pudo ser descargado.");
			}
		}
		catch(Exception e){
			//mensaje generico
			respuestaError(response, "Error general en impresión: " + e.getMessage(), e);
		}
		finally{
			if (sistema != null && agroPool != null) {
				agroPool.devolverConexion(sistema);
			}
		}
	}

	private IFSJavaFile obtenerFicheroDisponible(String usuario, String idimpresion ){
		IFSJavaFile fichero_ifs_disponible = null;
		String nombreCompletoFichero = null;
		String carpetaImpresionUsuario = CARPETA_BASE_IMPRESION + "/" + usuario;
		AS400 sistema = null;
		AgroPool agroPool	= null;

		String nombrePool = DescripcionTrabajo.getPropiedad("POOL");

		try{
			agroPool = AgroPool.getInstance(nombrePool);
			sistema = agroPool.obtenerConexion(AgroPool.Servicio.FILE);

			IFSJavaFile carpeta_ifs  = new IFSJavaFile(sistema, carpetaImpresionUsuario);
			File[] pdfs = carpeta_ifs.listFiles("*" + idimpresion+ "*_000001.PDF");

			//tomo el primer fichero encontrado.
			if (pdfs.length >  0) {
				nombreCompletoFichero = pdfs[0].getAbsolutePath();
				IFSJavaFile fichero_ifs_aux = new IFSJavaFile(sistema, nombreCompletoFichero);

				if (fichero_ifs_aux.canRead())   //sólo se devuelve si puede leerse
					fichero_ifs_disponible = fichero_ifs_aux;
			}


		}
	    catch(Exception e){
	    	logger.error("ERROR: No se logró obtener el fichero de impresión: "+ usuario+ "/" +idimpresion, e);
	    }
		finally{
			if (sistema != null && agroPool != null) {
				agroPool.devolverConexion(sistema);
			}
		}
		return fichero_ifs_disponible;
	}


	private void procesarPeticion(HttpServletRequest req, HttpServletResponse res)
	throws IOException {

		String jsp_acceso_identificado = "/scabr/servlet/agro.scabr.control.AccesoIdentificadoServlet";

		// Si el usuario no está identificado, se le redirige al acceso identificado.
		Usuario usuario = (Usuario)req.getSession().getAttribute("sesionUsuario");
		if (usuario == null) {
			res.sendRedirect(jsp_acceso_identificado);
			return;
		}

		String idimpresion = req.getParameter("idimpresion");
		if (idimpresion != null) {
			if  (idimpresion.equals(""))
				respuestaError(res, "Falta el parámetro 'idimpresion' para la descarga");
			else if (Fichero.isPatron(idimpresion))
				respuestaError(res, "El parámetro 'idimpresion' no es válido para la descarga");
			else
				download(usuario, idimpresion, res);
		}
		else
			respuestaError(res, "Falta el parámetro 'idimpresion' para la descarga");

	}

	protected void respuestaError(HttpServletResponse response, String error)
	throws IOException {
		respuestaError(response, error, null);
	}

	protected void respuestaError(HttpServletResponse response, String error, Exception e)
	throws IOException {
		response.setHeader("codigo-respuesta", "500");
		response.setHeader("texto-respuesta", error);
		ServletOutputStream salida = response.getOutputStream();
		response.setContentType("text/plain");
		salida.println("ERROR = " + error);
		salida.flush();
		salida.close();
		if (e == null)
			logger.error(error);
		else
			logger.error(error, e);
	}
}
