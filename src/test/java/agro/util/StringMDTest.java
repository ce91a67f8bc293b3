/*
 * Checks StringMD's hex digests of a stream and its helpers for hex formatting and for reading a
 * whole file into bytes.
 */
package agro.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class StringMDTest {

	@Test
	public void calculaHashes() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72",
				StringMD.getClaveHash(new ByteArrayInputStream("abc".getBytes()), StringMD.MD5));
		// A null algorithm falls back to a default digest; its 40 hex digits mean a 160-bit hash.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
				StringMD.getClaveHash(new ByteArrayInputStream("abc".getBytes()), null));
		// Each byte becomes two lowercase, zero-padded hex digits read as unsigned: 0 → "00", -1 →
		// "ff", 16 → "10".
		assertEquals("00ff10", StringMD.toHexadecimal(new byte[] { 0, -1, 16 }));
		File f = File.createTempFile("hash", ".txt");
		Files.write(f.toPath(), "abc".getBytes());
		assertArrayEquals("abc".getBytes(), StringMD.read2arrayFast(f.getPath()));
	}
}
