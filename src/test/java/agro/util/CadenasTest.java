/*
 * Checks the Cadenas helpers by their expected outputs. The cases cover quote doubling, HTML
 * escaping in both directions, collapsing repeated separators, reversal, space padding, line-break
 * conversion and turning * into the SQL LIKE wildcard. They also cover numeric recognition
 * including null, and random strings limited to a given alphabet.
 */
package agro.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class CadenasTest {

	@Test
	public void transformaCadenas() {
		assertEquals("a''b", Cadenas.sustituir("a'b", "'", "''"));
		assertEquals("&lt;a&amp;b&gt;", Cadenas.stringToHtml("<a&b>"));
		assertEquals("<a&b>", Cadenas.htmlToString("&lt;a&amp;b&gt;"));
		assertEquals("a b c", Cadenas.quitarDuplicados("a  b   c", " "));
		assertEquals("cba", Cadenas.invertirCadena("abc"));
		assertEquals("   ", Cadenas.espacios(3));
		assertEquals("a<br/>\nb", Cadenas.retornoCarroToBr("a\r\nb"));
		// CR and LF each become a space, which gives two spaces.
		assertEquals("a  b", Cadenas.retornoCarroToEspacio("a\r\nb"));
		assertEquals("ab%", Cadenas.criterio_LIKE_SQL("ab*"));
	}

	@Test
	public void reconoceNumeros() {
		assertTrue(Cadenas.isNumerica("123"));
		assertFalse(Cadenas.isNumerica("12a"));
		assertFalse(Cadenas.isNumerica(null));
		assertTrue(Cadenas.isDouble("1.5"));
		assertFalse(Cadenas.isDouble("uno"));
	}

	@Test
	public void cadenaAleatoriaSoloUsaElAlfabeto() {
		assertTrue(Cadenas.cadenaAleatoria(20, "ab").matches("[ab]{20}"));
	}
}
