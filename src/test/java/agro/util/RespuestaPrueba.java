/*
 * Builds an HttpServletResponse as a dynamic proxy that routes every call to invoke, so a servlet
 * can run in a test without a container. Bytes written through getOutputStream collect in cuerpo,
 * and calls with arguments are recorded in cabeceras.
 */
package agro.util;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

/**
 * HttpServletResponse de prueba: guarda las cabeceras, el tipo, la redirección y el cuerpo.
 */
public class RespuestaPrueba implements InvocationHandler {

	public final ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
	public final HashMap<String, Object> cabeceras = new HashMap<String, Object>();

	public final HttpServletResponse respuesta = (HttpServletResponse) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class }, this);

	private final ServletOutputStream salida = new ServletOutputStream() {
		public void write(int b) {
			cuerpo.write(b);
		}

		public boolean isReady() {
			return true;
		}

		public void setWriteListener(WriteListener l) {
		}
	};

	public Object invoke(Object proxy, Method metodo, Object[] args) {
		if (metodo.getName().equals("getOutputStream"))
			return salida;
		// Calls with one argument are stored under the method name, e.g.
		// setContentType("text/html") stores "setContentType" → "text/html". Longer calls are
		// stored under their first argument, e.g. setHeader("Location", "/x") stores "Location" →
		// "/x". The value is the last argument, and a repeated key keeps the latest call.
		if (args != null && args.length > 0)
			cabeceras.put(args.length == 1 ? metodo.getName() : (String) args[0], args[args.length - 1]);
		// Every other call returns null, including getters and calls with no arguments.
		return null;
	}
}
