package agro.util;

import agro.depuracion.AgroLogger;

/*
 * Clases útiles para cadenas.
 */
public class Cadenas
{
	// Juego de caracteres permitidos en un formato 'LIKE'
	private final static String JUEGO_CARACTERES_LIKE="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	
	/* 
	 * Objeto logger
	 */
	private static AgroLogger logger = new AgroLogger(Cadenas.class);
	
	/**
	 * Retorna una cadena aleatoria de n caracteres (n=longitud).
	 * 
	 * <p><b>Qué hace</b> : retorna una cadena aleatoria de n caracteres (n=longitud).
	 * 
	 * @param int_longitud
	 * @param str_alfabeto
	 * @return
	 */
	public static String cadenaAleatoria(int int_longitud, String str_alfabeto)
	{
		String str_resultado = "";
		int int_PosAleatoriaAlfabeto = 0;
		
		try	
		{
			// A zero or negative length yields "". An empty alphabet makes substring(0, 1) throw,
			// so the catch returns what was built so far.
			for (int i = 0; i < int_longitud; i++)
			{
				// Usa un alfabeto definido para sustraer un caracter aleatoriamente y
				// formar la cadena de retorno.
				int_PosAleatoriaAlfabeto = (int) (Math.random() * str_alfabeto.length());
				str_resultado += str_alfabeto.substring(int_PosAleatoriaAlfabeto, int_PosAleatoriaAlfabeto + 1);
			}

			return str_resultado;
		} catch (Exception e) {
			logger.error("ERROR: No se logró generar el String aleatorio.", e);
			return str_resultado;
		}

	}

	
	/**
	 * Obtiene una cadena que se puede utilizar como criterio 'LIKE' para una sentencia SQL.
	 * 
	 * <p><b>Qué hace</b> : obtiene una cadena que se puede utilizar como criterio 'LIKE' 
	 * para una sentencia SQL.
	 * <p> <b>Nota</b> : Reemplaza los caracteres no permitidos por el comodín "%".
	 * 
	 * @param str_in: cadena de entrada.
	 * @return
	 */
	public static String criterio_LIKE_SQL(String str_in)
	{
		String str_out = "";
	
	
		try
		{					
			char caracter;
			
			// A null input throws here and the catch returns "".
			for (int i = 0; i < str_in.length(); i++)
			{
				caracter = str_in.charAt(i);
				// Only ASCII letters and digits pass. Anything else, including spaces, quotes and
				// accented letters, becomes '%', so "O'Neil" gives "O%Neil".
				if (JUEGO_CARACTERES_LIKE.indexOf(caracter) < 0 )
					str_out += '%';
				else
					str_out += caracter;
			}
				
			return str_out;
		} catch (Exception e) {
			logger.error("ERROR: No se logró ejecutar criterio_LIKE_SQL.", e);
			return str_out;
		}
	}
	
	
	/**
	 * Retorna una cadena de 'n' espacios (n=lng_numero).
	 * 
	 * <p><b>Qué hace</b> :  retorna una cadena de 'n' espacios (n=lng_numero).
	 * 
	 * @param lng_numero
	 * @return
	 */
	public static String espacios(int lng_numero)
	{
		String str_resultado = "";	
		
		try
		{
			// Zero or negative counts give "".
			for(int i = 0; i < lng_numero; i++)	str_resultado += " ";
			
			return str_resultado;
		} catch (Exception e) {
			logger.error("ERROR: No se logró generar el String vacío.", e);
			return str_resultado;
		}
		
	}
	
	
	/**
	 * Transforma una cadena que contiene caracteres que son especiales para los documentos HTML
	 * y los pone en formato ASCII.
	 * 
	 * <p><b>Qué hace</b> :transforma una cadena que contiene caracteres que son especiales 
	 * para los documentos HTML y los pone en formato ASCII.
	 * 
	 * @param str_cadena: cadena
	 * @return
	 */
	public static String htmlToString(String str_cadena)
	{
		// Null or blank input is returned without any decoding.
		if (str_cadena != null && str_cadena.trim().length() > 0)
		{
			try	
			{	
				// Los códigos HTML se traducen por su caracter correspondiente.
				str_cadena = sustituir(str_cadena,"&#40;","(");	
				str_cadena = sustituir(str_cadena,"&#41;",")");
				str_cadena = sustituir(str_cadena,"&quot;","\"");
				str_cadena = sustituir(str_cadena,"&lt;","<");
				str_cadena = sustituir(str_cadena,"&gt;",">");
				str_cadena = sustituir(str_cadena,"&#35;","#");
				// "&amp;" is decoded last so that an escaped entity is unescaped only once:
				// "&amp;lt;" becomes "&lt;", not "<".
				str_cadena = sustituir(str_cadena,"&amp;","&");
				
			} catch (Exception e) {
				logger.error("ERROR: No se logró transformar los caracteres especiales "
						+ "HTML a formato ASCII.", e);
			}
		}
		return str_cadena;
	}
	
	
	/**
	 * Indica si la cadena de caracteres es un número de tipo double.
	 * 
	 * <p><b>Qué hace</b> : indica si la cadena de caracteres es un número de tipo double.
	 * 
	 * @param cadena: puede ser una cadena de caracteres o un número double
	 * @return
	 */
	public static boolean isDouble(String cadena)
	{
		boolean ret = true;
		
		try
		{
			// parseDouble also accepts surrounding whitespace, "NaN", "Infinity" and exponents
			// such as "1e3". A null input throws and yields false.
			Double.parseDouble(cadena);
		} catch (Exception e) {
			ret = false;
		}
		
		return ret;
	}

	
	/**
	 * Indica si una cadena es numérica.
	 * 
	 * @param cadena
	 * @return
	 */
	public static boolean isNumerica(String cadena)
	{
		boolean ret = true;
		
		try
		{
			// An empty string returns true because the loop never runs. Character.isDigit also
			// accepts non-ASCII Unicode digits, while signs and decimal points give false.
			for (int i = 0; i < cadena.length(); i++)
			{
				if (!Character.isDigit(cadena.charAt(i)))
				{
							ret = false;
							break;
				}
			}

		} catch (Exception e) {
			logger.error("ERROR: No se logró determinar el tipo.", e);
			ret = false;
		}
		
		return ret;
	}
	
	
	/**
	 * Elimina los caracteres repetidos adyacentes que los hubiere en una cadena.
	 * 
	 * <p><b>Qué hace</b> :elimina los caracteres repetidos adyacentes que los hubiere en una cadena
	 * @param str_cadena
	 * @param str_caracter
	 * @return
	 */
	public static String quitarDuplicados(String str_cadena, String str_caracter)
	{
		// str_cadena must not be null. It is trimmed before collapsing.
		str_cadena = str_cadena.trim();
		String cadAnterior = "";
		
		// One sustituir pass does not collapse every run, because its search resumes after each
		// replacement. With "a", "aaaa" gives "aa", and only a second pass gives "a". Looping
		// until nothing changes finishes the job.
		while (!str_cadena.equalsIgnoreCase(cadAnterior))
		{
			cadAnterior = str_cadena;
			str_cadena = sustituir(str_cadena, str_caracter + str_caracter, str_caracter);
		}
		
		return str_cadena;
	}
	
	/**
	 * Cambia los caracteres de código 13 (retorno de carro) y 14 por caracteres <br/>
	 * 
	 * @param texto Texto inicial
	 * @return textolimpio Texto modificado con caracteres especiales cambiados por caracteres <br> 
	 * @pre <pre>{@code
	 * 	- cadena != null
	 * }</pre>
	 * @post <pre>{@code
	 * 	- caracteresEspeciales sustituidos por caracteres <br> 
	 * }</pre>
	 * 
	 */
	public static String retornoCarroToBr( String texto )
	{
		
		// texto must not be null, since nothing is caught here.
		char[] caracteres = texto.toCharArray();
		StringBuffer textoFinal = new StringBuffer();
		
		for(int i=0;i < caracteres.length ; i++)
		{
			
			switch( caracteres[i] )
			{
				// Only codes 13 and 14 are replaced. A line feed is kept, so "\r\n" becomes
				// "<br/>\n".
				case 14:
				case 13:
					textoFinal.append("<br/>");
					break;
				default:
					textoFinal.append(caracteres[i]);
					break;
			}
		}
		return textoFinal.toString();
	}
	
	/**
	 * Cambia los caracteres de espacio en blanco (retornos de carro, saltos de línea,
	 * tabuladores...) por espacios.
	 * 
	 * @param texto Texto inicial
	 * @return Texto modificado, o null si el texto inicial es null o se produce un error
	 * @post <pre>{@code
	 * 	- caracteres de espacio en blanco sustituidos por espacios
	 * }</pre>
	 * 
	 */
	public static String retornoCarroToEspacio( String texto )
	{
		try
		{
			if(texto != null)
			{
				char[] caracteres = texto.toCharArray();
				StringBuffer textoFinal = new StringBuffer();
				for(int i=0;i < caracteres.length ; i++)
				{
					// Each whitespace character becomes exactly one space, so the length is kept
					// and "\r\n" turns into two spaces.
					if( Character.isWhitespace(caracteres[i]) )
					{
						textoFinal.append(" ");
						continue;
					}			
					textoFinal.append(caracteres[i]);
				}
				return textoFinal.toString();
			}
			else
			{
				return null;
			}
		}
		catch(Exception e)
		{
			logger.error("ERROR: No se logró reemplazar los retornos de carro.", e);
			return null;
		}
	}
	
	/**
	 * Transforma una cadena que contiene caracteres que son especiales para los documentos HTML
	 * y los pone en formato HTML.
	 * 
	 * <p><b>Qué hace</b> :transforma los caracteres de una cadena que son especiales 
	 * para los documentos HTML en su código HTML. La cadena se recorta (trim).
	 * 
	 * @param str_cadena: cadena
	 * @return
	 */
	public static String stringToHtml(String str_cadena)
	{
		StringBuffer cadenaFiltrada = new StringBuffer();
		
		try
		{
		// Los caracteres especiales se traducen por su código HTML existente.
			if( str_cadena == null )
			{
				return null;
			}
			
			// Trimming happens before encoding, so leading and trailing spaces are lost.
			str_cadena = str_cadena.trim();
			
			for( int i = 0; i < str_cadena.length(); i++ )
			{
				char c = str_cadena.charAt(i);
	 
				// These are the same seven characters that htmlToString decodes.
				cadenaFiltrada.append( (  c == '&' ? "&amp;" 
	    				: (c == '\"' ? "&quot;" 
	    						   : (c == '<' ?  "&lt;" 
	    								   	   : (c == '>' ? "&gt;" 
	    										   	   : (c == '#' ? "&#35;"
	    										   	   		   : (c == '(' ? "&#40;" 
	    										   				   : (c == ')' ? "&#41;" 
	    										   					   		   : String.valueOf( c )  
	    													  ) ) ) ) ) ) ) );
			}
			
		}
		catch (Exception e)
		{
			
			logger.error("ERROR: No se logró transformar los caracteres especiales " 
					+ "a formato HTML.", e);
		}
		
		return cadenaFiltrada.toString();
	}
	
	/**
	 * Retorna un substring de la cadena que se le pasa.
	 * 
	 * <p><b>Qué hace</b> : Retorna los primeros 'longitud' caracteres de la cadena que se le pasa.
	 * 
	 * @param cadena
	 * @param longitud
	 * @return
	 */
	public static String substring(String cadena, int longitud)
	{
		// Si la cadena enviada es igual a la especificada o menor, entonces, ésta se devuelve.
		if (cadena.length() <= longitud)
		{
			return cadena;
		}
		else
		{
			// longitud must not be negative, or substring throws.
			return cadena.substring(0,longitud);
		}
	}
	
	
	/**
	 * Realiza la sustitución de una subcadena de caracteres por otra.
	 * 
	 * <p><b>Qué hace</b> : realiza la sustitución de una subcadena de caracteres por otra.
	 * 
	 * @param str_cadena
	 * @param str_buscar
	 * @param str_sust
	 * @return
	 */
	public static String sustituir(String str_cadena, String str_buscar, String str_sust)
	{
		String str_cadRet = null;
		
		if (str_cadena != null)	
		{
			try
			{
				str_cadRet = str_cadena;					

				// Buscar el String a reemplazar
				int i = str_cadRet.indexOf(str_buscar);

				// Without a match the input comes back unchanged. A null str_cadena returns null.
				if (i >= 0) 
				{
					int lenbus = str_buscar.length();
					int lensus = str_sust.length();

					while (i != -1) 
					{
						str_cadRet = str_cadRet.substring(0, i) + str_sust + 
								 str_cadRet.substring(i + lenbus);
						// Searching resumes after the inserted text, so a replacement that
						// contains the searched string is not rescanned: sustituir("a", "a", "aa")
						// gives "aa" and stops.
						i = str_cadRet.indexOf(str_buscar, i + lensus);
					}

					return str_cadRet;
				}
				
			} catch (Exception e) {
				
				logger.error("ERROR: No se logró sustituir las cadenas de " 
						+ "caracteres.", e);
			}
		}
		return str_cadRet;
	}
	
	/**
	 * Sustituye los caracteres especiales de un String por otro que se le pase como argumento.
	 * 
	 * <p><b>Qué hace</b> : Quita los caracteres especiales de un String y lo reemplaza
	 * por cualquier otro String que se le indique, incluso por el String vacío.
	 * @param cadenaOrigen
	 * @param cadenaSustituta
	 * @return
	 */
	public static String sustituirISOControlChars(String cadenaOrigen, String cadenaSustituta)
	{
		char[] caracteres = cadenaOrigen.toCharArray();
		StringBuffer textoFinal = new StringBuffer();

		for(int i=0;i < caracteres.length ; i++)
		{
			// isISOControl covers U+0000 to U+001F and U+007F to U+009F. Each one is replaced by
			// the whole substitute string, which may be empty.
			if( Character.isISOControl( caracteres[i] ) ) 
			{
				textoFinal.append( cadenaSustituta );
				continue;
			}

			textoFinal.append(caracteres[i]);
		}
		return textoFinal.toString();
	}
	
	/**
	 * Invierte una cadena de caracteres
	 * @param cadena
	 * @return
	 */
	public static String invertirCadena(String cadena)
	{
		String cadenaInvertida = "";
		
		// cadena must not be null.
		for (int i = cadena.length() - 1; i >= 0; i--)
		{
			cadenaInvertida += cadena.charAt(i);
		}
		return cadenaInvertida;
	}
	
}
