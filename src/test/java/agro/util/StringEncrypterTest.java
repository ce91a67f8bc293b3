/*
 * Checks that StringEncrypter returns the original text after encrypting and decrypting, for each
 * of its three constructors. Also checks that encryption is deterministic, that another passphrase
 * does not recover the text, and that malformed input decrypts to null.
 */
package agro.util;

import static org.junit.Assert.*;

import javax.crypto.KeyGenerator;

import org.junit.Test;

public class StringEncrypterTest {

	private static final String TEXTO = "Póliza 2025/001";

	@Test
	public void cifraYDescifraConLosTresConstructores() throws Exception {
		// Covers a passphrase alone, a passphrase with a named PBE algorithm, and a freshly
		// generated AES key with its algorithm name.
		StringEncrypter[] cifradores = { new StringEncrypter("clave"),
				new StringEncrypter("clave", "PBEWithMD5AndDES"),
				new StringEncrypter(KeyGenerator.getInstance("AES").generateKey(), "AES") };
		for (StringEncrypter cifrador : cifradores) {
			String cifrado = cifrador.encrypt(TEXTO);
			assertNotEquals(TEXTO, cifrado);
			assertEquals(TEXTO, cifrador.decrypt(cifrado));
		}
	}

	@Test
	public void otraClaveNoDescifra() {
		// Two instances built from the same passphrase must give the same ciphertext, so no random
		// salt or IV can differ between them.
		assertEquals(new StringEncrypter("clave").encrypt(TEXTO), new StringEncrypter("clave").encrypt(TEXTO));
		assertNotEquals(TEXTO, new StringEncrypter("otra").decrypt(new StringEncrypter("clave").encrypt(TEXTO)));
		// Input that is not valid ciphertext must come back as null rather than throw.
		assertNull(new StringEncrypter("clave").decrypt("abcde"));
	}
}
