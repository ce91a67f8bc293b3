package agro.util.firma;

/**
 * Utilidades de formato para las firmas.
 */
public class Utilidades {

	/**
	 * Completa el número con ceros a la izquierda hasta la longitud indicada.
	 * @param numero número en texto.
	 * @param longitud longitud final; un número más largo se devuelve entero.
	 * @return el número con ceros a la izquierda.
	 */
	public static String formatNumCeros(String numero, int longitud) {
		StringBuffer s = new StringBuffer(numero);
		while (s.length() < longitud)
			s.insert(0, '0');
		return s.toString();
	}
}
