/*
 * Stand-in for the sign-in page of the back office (/scabr/servlet/agro.scabr.control.AccesoIdentificadoServlet),
 * where ImpresionServlet sends a visitor who is not signed in. No password is checked: the request
 * parameter "usuario" signs the visitor in as that user, stored as new Usuario(usuario) in the
 * session attribute "sesionUsuario". Without it, the page shows a form that asks for it.
 * Declared in stubs/web.xml, which the Jetty run of the pom lays over the webapp's web.xml.
 */
package agro.scabr.control;

import agro.scabr.basico.Usuario;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AccesoIdentificadoServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		doPost(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
		String usuario = req.getParameter("usuario");
		res.setCharacterEncoding("UTF-8");
		if (usuario == null || usuario.equals("")) {
			res.setContentType("text/html");
			PrintWriter salida = res.getWriter();
			salida.println("<html><body><form method=\"post\">Usuario: <input name=\"usuario\"/>"
					+ " <input type=\"submit\" value=\"Entrar\"/></form></body></html>");
			return;
		}
		req.getSession().setAttribute("sesionUsuario", new Usuario(usuario));
		res.setContentType("text/plain");
		res.getWriter().println("Identificado como " + usuario);
	}
}
