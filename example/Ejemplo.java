/*
 * Runs one demonstration of the agro.util helpers and prints each result: two date calls, a euro
 * to peseta conversion, an encrypt and decrypt round trip with one StringEncrypter, a SHA-1 hash,
 * and a text file that is written to a temporary directory, zipped and listed before the directory
 * is deleted.
 */
import agro.util.Conversiones;
import agro.util.Fechas;
import agro.util.Fichero;
import agro.util.StringEncrypter;
import agro.util.StringMD;
import agro.util.ZipCompressor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Ejemplo de uso de agro.util: fechas, importes, cifrado, hash y zip.
 */
public class Ejemplo {

	public static void main(String[] args) throws Exception {
		System.out.println("Semana de 31-12-2025: " + Arrays.toString(Fechas.diasDeLaSemana("31-12-2025")));
		System.out.println("¿32-12-2025 es correcta? " + Fechas.isCorrecta("32-12-2025"));
		// ConversionesTest expects 1747 for the amount 10.5.
		System.out.println("10,50 euros = " + Conversiones.euros_a_pesetas(10.5) + " pesetas");

		StringEncrypter cifrador = new StringEncrypter("clave");
		String cifrado = cifrador.encrypt("Póliza 2025/001");
		System.out.println("Cifrado: " + cifrado + " -> " + cifrador.decrypt(cifrado));
		System.out.println("SHA-1 de 'abc': " + StringMD.getClaveHash(new ByteArrayInputStream("abc".getBytes()), StringMD.SHA1));

		File dir = Fichero.crearDirTemp();
		File texto = new File(dir, "poliza.txt");
		Fichero.grabarAFichero(new ByteArrayInputStream("Póliza 2025/001".getBytes("UTF-8")), texto);
		ZipCompressor zip = new ZipCompressor(new File(dir, "poliza.zip").getPath());
		zip.comprimir(new File[] { texto });
		// The archive is closed before the same path is reopened below to list its entries.
		zip.cerrar();
		System.out.println("Zip: " + Collections.list(new ZipCompressor(new File(dir, "poliza.zip")).list()));
		System.out.println("Entrada: " + new Fichero(texto.getPath()).getEntradaDIR());
		Fichero.borrarArbolDir(dir);
	}
}
