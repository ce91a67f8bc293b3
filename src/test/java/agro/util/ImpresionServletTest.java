/*
 * Runs ImpresionServlet and ImpresionUSRWEBServlet in an embedded Jetty on a free local port and
 * drives them with HttpURLConnection. Class setup logs in once through AccesoIdentificadoServlet
 * and keeps the session cookie, which peticion then sends on every request. The tests place
 * spooled PDFs and queue entries under the agro.ifs.raiz folder. They check the error replies, the
 * wait while a job is still queued, and that each PDF arrives whole as application/pdf and is
 * deleted afterwards.
 */
package agro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ImpresionServlet e ImpresionUSRWEBServlet servidos en un Jetty con el web.xml de la aplicación
 * y, encima, el de stubs/ (acceso identificado sustituto), como en la ejecución de Jetty del pom.
 */
public class ImpresionServletTest {

	/**
	 * Both the user that logs in and the name of the spool and queue folders the tests fill.
	 */
	private static final String USUARIO = "PRUIMPSRV";
	private static final byte[] PDF = "%PDF-1.4 prueba\n%%EOF".getBytes();

	private static Server servidor;
	private static String base;
	private static String cookie;

	@BeforeClass
	public static void arrancar() throws Exception {
		// When basedir is unset, project paths are taken relative to the parent of the working
		// directory.
		String proyecto = System.getProperty("basedir", "..");
		WebAppContext app = new WebAppContext();
		app.setResourceBase(proyecto + "/src/main/webapp");
		// Jetty applies the override descriptor after the application's web.xml, so the
		// definitions in stubs/web.xml replace the application's.
		app.setOverrideDescriptor(proyecto + "/stubs/web.xml");
		app.setContextPath("/");
		// Parent loader priority makes the webapp load classes from the test classpath first, so
		// it shares the classes and system properties the tests use.
		app.setParentLoaderPriority(true);
		// Port 0 lets the system pick a free port; the real port is read from the first connector
		// once the server has started.
		servidor = new Server(new InetSocketAddress("localhost", 0));
		servidor.setHandler(app);
		servidor.start();
		base = "http://localhost:" + ((ServerConnector) servidor.getConnectors()[0]).getLocalPort();
		HttpURLConnection acceso = peticion("/scabr/servlet/agro.scabr.control.AccesoIdentificadoServlet?usuario=" + USUARIO);
		assertEquals(200, acceso.getResponseCode());
		// Only the name=value part of Set-Cookie is kept, dropping attributes such as Path,
		// because the Cookie request header takes just that part.
		cookie = acceso.getHeaderField("Set-Cookie").split(";")[0];
	}

	@AfterClass
	public static void parar() throws Exception {
		servidor.stop();
	}

	private static HttpURLConnection peticion(String ruta) throws IOException {
		HttpURLConnection cn = (HttpURLConnection) new URL(base + ruta).openConnection();
		// Redirects are not followed, so a test sees the 302 and its Location itself.
		cn.setInstanceFollowRedirects(false);
		cn.setReadTimeout(20000);  // sin el PDF, el servlet lo buscaría durante 5 minutos
		// cookie is still null only for the login request made during class setup.
		if (cookie != null)
			cn.setRequestProperty("Cookie", cookie);
		return cn;
	}

	private static byte[] leer(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read returns -1, then closes the stream.
		for (int n; (n = in.read(buf)) != -1; )
			bytes.write(buf, 0, n);
		in.close();
		return bytes.toByteArray();
	}

	private static File local(String rutaIFS) {
		File f = new File(System.getProperty("agro.ifs.raiz"), rutaIFS);
		// Creates the parent folders so callers can write the file straight away.
		f.getParentFile().mkdirs();
		return f;
	}

	private static File ponerPDF(String usuario, String nombre) throws IOException {
		// PDFs go to /TMP/SPOOL/QPRTJOB/<user>/<name>, where the servlet is expected to look for
		// them.
		File pdf = local("/TMP/SPOOL/QPRTJOB/" + usuario + "/" + nombre);
		FileOutputStream out = new FileOutputStream(pdf);
		out.write(PDF);
		out.close();
		return pdf;
	}

	/** Descarga el PDF y comprueba que llega entero como application/pdf y que se borra. */
	private static void descargar(String ruta, File pdf) throws IOException {
		HttpURLConnection cn = peticion(ruta);
		assertEquals("application/pdf", cn.getContentType());
		assertArrayEquals(PDF, leer(cn.getInputStream()));
		// el servlet lo borra tras cerrar la respuesta
		for (int i = 0; i < 20 && pdf.exists(); i++)
			Tiempo.esperar(50);
		assertFalse(pdf.exists());
	}

	@Test
	public void sinSesionRedirigeAlAccesoIdentificado() throws Exception {
		// Opened without peticion so that no session cookie is sent.
		HttpURLConnection cn = (HttpURLConnection) new URL(base + "/servlet/agro.util.ImpresionServlet?idimpresion=X").openConnection();
		cn.setInstanceFollowRedirects(false);
		assertEquals(302, cn.getResponseCode());
		assertTrue(cn.getHeaderField("Location").endsWith("/scabr/servlet/agro.scabr.control.AccesoIdentificadoServlet"));
	}

	@Test
	public void idimpresionAusenteVacioOPatron() throws Exception {
		// Each query pairs with the error at the same index: an absent or empty parameter gives
		// "Falta", and a value with * or ? (sent encoded as %3F) gives "no es válido".
		String[] consultas = { "", "?idimpresion=", "?idimpresion=*", "?idimpresion=A%3FB" };
		String[] errores = { "Falta el parámetro 'idimpresion' para la descarga",
				"Falta el parámetro 'idimpresion' para la descarga",
				"El parámetro 'idimpresion' no es válido para la descarga",
				"El parámetro 'idimpresion' no es válido para la descarga" };
		for (int i = 0; i < consultas.length; i++) {
			HttpURLConnection cn = peticion("/servlet/agro.util.ImpresionServlet" + consultas[i]);
			// Errors come back with a codigo-respuesta header of "500" and the text in the body;
			// the HTTP status itself is not checked.
			assertEquals("500", cn.getHeaderField("codigo-respuesta"));
			// The body is decoded as ISO-8859-1 so that the accented á in the expected text
			// compares equal.
			assertEquals("ERROR = " + errores[i], new String(leer(cn.getInputStream()), "ISO-8859-1").trim());
		}
	}

	@Test
	public void esperaMientrasEstaEncoladoYDescargaElPDF() throws Exception {
		// An empty file under the output queue folder, named after the job, marks a job still in
		// the queue, so the servlet waits while it exists.
		final File encolado = local("/QSYS.LIB/QUSRSYS.LIB/COLAPDF.OUTQ/" + USUARIO + "/IMPSRV01");
		encolado.createNewFile();
		File pdf = ponerPDF(USUARIO, "LISTADO_IMPSRV01_000001.PDF");
		// A background thread removes the queue entry after one second so that the servlet's wait
		// can end.
		new Thread() {
			public void run() {
				Tiempo.esperar(1000);
				encolado.delete();
			}
		}.start();
		long inicio = System.currentTimeMillis();
		descargar("/servlet/agro.util.ImpresionServlet?idimpresion=IMPSRV01", pdf);
		// una vuelta de 2 s con el fichero en la cola, y 5 s tras encontrar el PDF
		assertTrue(System.currentTimeMillis() - inicio >= 7000);
	}

	@Test
	public void usrwebYGepiLeenLaCarpetaDeUSRWEB() throws Exception {
		// ImpresionUSRWEBServlet reads from the USRWEB spool folder, where file names start with
		// L_ instead of LISTADO_.
		descargar("/servlet/agro.util.ImpresionUSRWEBServlet?idimpresion=IMPSRV02",
				ponerPDF("USRWEB", "L_IMPSRV02_000001.PDF"));
		// An idimpresion beginning with GEPI also sends ImpresionServlet to the USRWEB folder.
		descargar("/servlet/agro.util.ImpresionServlet?idimpresion=GEPISRV03",
				ponerPDF("USRWEB", "L_GEPISRV03_000001.PDF"));
	}
}
