package agro.util;

import agro.scabr.basico.Usuario;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Permite descargar un PDF con el id de impresión generado cuando en GEPI se
 * selecciona el 'exportar en PDF' los listados con el usuario USRWEB.
 */
public class ImpresionUSRWEBServlet extends ImpresionServlet {
	private static final long serialVersionUID = -8023597470914055547L;

	protected void download(Usuario usuario, String idimpresion, HttpServletResponse response)
	throws IOException {
		super.download(new Usuario("USRWEB"), idimpresion, response);
	}
}
