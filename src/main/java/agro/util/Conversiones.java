package agro.util;

import agro.depuracion.AgroLogger;

import java.math.BigDecimal;
import java.util.StringTokenizer;

/**
 * Conversiones entre diversos formatos.
 * @see agro.util.Formatos
 */
public class Conversiones 
{
	
	private static AgroLogger logger = new AgroLogger(Conversiones.class);
	
	/**
	 * Conversión de euros a pesetas.
	 * 
	 * <p><b>Qué hace</b> : convierte euros a pesetas.
	 * 
	 * @param dbl_euros : euros a convertir
	 * @return		: pesetas obtenidos de la conversión
	 */
	public static int euros_a_pesetas(double dbl_euros)
	{

		// Rounded to the nearest peseta, halves up: 1 euro gives 166 and 0.01 gives 2. Amounts
		// beyond the int range saturate at Integer.MAX_VALUE or MIN_VALUE.
		return (int) Math.floor(dbl_euros * 166.386 + 0.5);
	}


	/**
	 * Conversión de números reales a una cadena.
	 * 
	 * <p><b>Qué hace</b> : convierte un número a un tipo String con un formato determinado,
	 * sin separador decimal.
	 * 
	 * @param dbl_numero			: número real a tratar 
	 * @param int_PosEnteras		: longitud reservada para la parte entera
	 * @param int_PosDecimales		: longitud reservada para la parte decimal
	 * 
	 * @return a cadena con formato
	 * 		
	 */
	public static String numero_a_StringFijo(double dbl_numero, int int_PosEnteras, int int_PosDecimales)
	{
		return numero_a_StringFijo(dbl_numero, int_PosEnteras, int_PosDecimales, "");
	}

	
	/**
	 * Conversión de números reales a una cadena.
	 * 
	 * <p><b>Qué hace</b> : convierte un número a un tipo String con un formato determinado.
	 * 
	 * @param dbl_numero			: número real a tratar 
	 * @param int_PosEnteras		: longitud reservada para la parte entera
	 * @param int_PosDecimales		: longitud reservada para la parte decimal
	 * @param str_SeparadorDecimal	: separador decimal
	 * 
	 * @return a cadena con formato
	 * 		
	 */
	public static String numero_a_StringFijo(double dbl_numero, int int_PosEnteras, 
			int int_PosDecimales, String str_SeparadorDecimal)
	{
		String str_resultado = null;
		
		// Digits are those of Double.toString, without rounding: 0.1 + 0.2 gives decimals
		// "30000000000000004". They are written out without E notation, so 1.0E7 gives
		// "10000000.0". NaN has no decimal value, so null is returned.
		try
		{
			// Tranforma número inicial a String, ejemplos:
			// 333.0
			// 333.0010012
			// 122455.0
			BigDecimal bd_numero = BigDecimal.valueOf(dbl_numero).stripTrailingZeros();
			String str_aux = bd_numero.setScale(Math.max(bd_numero.scale(), 1)).toPlainString();

			// Punto Decimal por el que empiezan los decimales
			// Ejemplo: el índice es 4 para el string 4328.22222
			int int_PosPuntoDecimal = str_aux.indexOf(".");
			// Enteros
			String str_enteros = Formatos.pad(str_aux.substring(0, int_PosPuntoDecimal), " ", int_PosEnteras, "I");
			// Decimales
			String str_decimales = Formatos.pad(str_aux.substring(int_PosPuntoDecimal + 1), " ", int_PosDecimales, "D");
			// Resultado sumando Enteros + separador decimal + decimales
			str_resultado = str_enteros + str_SeparadorDecimal + str_decimales;
	
			// Sólo se muestra en caso de error que la longitud de la cadena resultado
			// es superior a la definida.
			if (str_resultado.length() > int_PosEnteras + str_SeparadorDecimal.length() + int_PosDecimales)
			{
				// An overlong result is only logged and is still returned.
				logger.info("ERROR La longitud de la cadena resultado excede la indicada por los parametros. \n\r, Número entrada: "
						+ str_aux + "\n\r, Posiciones enteras: " + int_PosEnteras 
						+ "\n\r, Posiciones decimales: " + int_PosDecimales  
						+ "\n\r, Separador decimal: '" + str_SeparadorDecimal + ", '" 
						+ "\n\rCadena resultado: '" + str_resultado + "'");			
			}			
		} catch (Exception e) {
			logger.error("ERROR: No se logró transfirmar el número a String con formato", e);
		}
		
		return str_resultado; 
	}

	
	/**
	 * Convierte una cadena a un array de cadenas.
	 * 
	 * @param cadena
	 * @param separador
	 * @return
	 */
	public static String[] string_a_array(String cadena, String separador)
	{
		String[] ret = null;
		
		try
		{
			// A null cadena returns null.
			if (cadena != null)
			{
				StringTokenizer st = new StringTokenizer(cadena, separador);

				int numElementos = st.countTokens();
				// Consecutive separators produce no empty tokens, and separador is a set of single
				// characters: "a,,b" with "," gives ["a", "b"]. Each token is trimmed.
				ret = new String[st.countTokens()];

				for (int i = 0; i < numElementos; i++)  ret[i] = st.nextToken().trim();
			}
			
		} catch (Exception e) {
			
			logger.error("ERROR: No se logró  transformar el String a un array.", e);
			return null;
			
		}
		
		return ret;
	}
}
