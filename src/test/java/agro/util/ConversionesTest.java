/*
 * Checks Conversiones: euro to peseta amounts, fixed-width number text with and without a decimal
 * separator, splitting a string into non-empty parts, and that numbers wider than the width are
 * not cut.
 */
package agro.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConversionesTest {

	@Test
	public void convierteImportesYNumeros() {
		assertEquals(1747, Conversiones.euros_a_pesetas(10.5));
		assertEquals(2, Conversiones.euros_a_pesetas(0.01));
		assertEquals("  333,5 ", Conversiones.numero_a_StringFijo(333.5, 5, 2, ","));
		// Without a separator the digits are joined, so 333,5 becomes 3335.
		assertEquals("  3335 ", Conversiones.numero_a_StringFijo(333.5, 5, 2));
		assertArrayEquals(new String[] { "a", "b", "c" }, Conversiones.string_a_array("a; b;;c", ";"));
	}

	@Test
	public void unNumeroMasLargoNoSeCorta() {
		assertEquals("123456.0", Conversiones.numero_a_StringFijo(123456.0, 3, 1, "."));
		assertEquals("10000000,0", Conversiones.numero_a_StringFijo(1.0E7, 8, 1, ","));
		assertEquals(" 0,0001", Conversiones.numero_a_StringFijo(0.0001, 2, 4, ","));
	}
}
