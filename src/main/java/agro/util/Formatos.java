package agro.util;

/**
 * Formatos de textos y fechas.
 * Las fechas de pantalla son "dd-mm-aaaa"; las de base de datos, ISO "aaaa-mm-dd".
 */
public class Formatos {

	/**
	 * Rellena el texto hasta la longitud indicada; nunca lo recorta.
	 * @param texto texto original.
	 * @param relleno carácter de relleno.
	 * @param longitud longitud final.
	 * @param lado "I" rellena por la izquierda, "D" por la derecha.
	 */
	public static String pad(String texto, String relleno, int longitud, String lado) {
		StringBuffer s = new StringBuffer(texto);
		while (s.length() < longitud) {
			if (lado.equals("I"))
				s.insert(0, relleno);
			else
				s.append(relleno);
		}
		return s.toString();
	}

	/**
	 * Pasa una fecha "d-m-aaaa" o "d/m/aaaa" a "dd-mm-aaaa", sin validarla.
	 */
	public static String fecha_dmaaaa(String fecha) {
		String[] partes = fecha.trim().split("[-/]");
		if (partes.length != 3)
			return fecha;
		return pad(partes[0], "0", 2, "I") + "-" + pad(partes[1], "0", 2, "I") + "-" + partes[2];
	}

	/**
	 * Pasa una fecha de pantalla "dd-mm-aaaa" a ISO "aaaa-mm-dd".
	 */
	public static String fecha_aaaammdd(String fecha) {
		String[] partes = fecha_dmaaaa(fecha).split("-");
		if (partes.length != 3)
			return fecha;
		return partes[2] + "-" + partes[1] + "-" + partes[0];
	}

	/**
	 * Pasa una fecha ISO "aaaa-mm-dd" a "dd-mm-aaaa"; la cadena vacía queda vacía.
	 */
	public static String fecha_ISO_ddmmaaaa(String fecha) {
		if (fecha == null || fecha.trim().length() < 10)
			return fecha;
		return fecha.substring(8, 10) + "-" + fecha.substring(5, 7) + "-" + fecha.substring(0, 4);
	}

	/**
	 * Pasa un timestamp "aaaa-mm-dd-hh.mm.ss.ffffff" (DB2) o "aaaa-mm-dd hh:mm:ss.ffffff" (JDBC)
	 * a "dd-mm-aaaa hh:mm:ss.ffffff".
	 */
	public static String fecha_ISO_ddmmaaaahhmmssmmmmmm(String fecha) {
		String hora = fecha.length() > 11 ? fecha.substring(11) : "";
		if (hora.length() > 5 && hora.charAt(2) == '.')
			hora = hora.substring(0, 2) + ":" + hora.substring(3, 5) + ":" + hora.substring(6);
		return (fecha_ISO_ddmmaaaa(fecha.substring(0, Math.min(10, fecha.length()))) + " " + hora).trim();
	}
}
