package agro.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encapsulates the md2, md5, SHA-1, SHA-256, SHA-384 and SHA-512 message HASH.
 * To do this, we use the MessageDigest class in java.security.
 */
public class StringMD 
{
	// Declarations
	public static final String MD2 = "MD2";
	public static final String MD5 = "MD5";
	public static final String SHA1 = "SHA-1";
	public static final String SHA256 = "SHA-256";
	public static final String SHA384 = "SHA-384";
	public static final String SHA512 = "SHA-512";

	/**
	 * Convert a byte array to hex string 
	 * @param  digest  the byte array
	 * @return Hex string
	 */
	public static String toHexadecimal(byte[] digest)
	{
		StringBuffer hash = new StringBuffer("");
		int b;
		for(byte aux : digest)
		{
			b = aux & 0xFF;
			if(Integer.toHexString(b).length() == 1)
			{
				hash.append('0');   
			}
			hash.append(Integer.toHexString(b));
		}
		return hash.toString();
	}

	/**
	 * Lee eficientemente un fichero de disco a bytes
	 * @param ruta String
	 * @throws Exception
	 * @return byte[] el contenido del fichero
	 */
	public static byte[] read2arrayFast(String ruta) throws Exception, IOException
	{
		File fi = new File(ruta);
		long longu= fi.length();
		if(longu > Integer.MAX_VALUE) 
		{
			throw new IOException("El fichero '"+ruta+"' es demasiado grande: "+longu+" bytes.");
		}
		byte[] resultado = new byte[(int)longu];
		InputStream ent = new BufferedInputStream(new FileInputStream(fi));
		try
		{
			int readFileSize = ent.read(resultado,0,(int)longu);
			if(readFileSize < longu)
			{
				throw new IOException("No se ha podido leer el fichero completo "+ruta);
			}
		}
		finally
		{
			if(ent != null) 
			{
				try{ent.close();}catch(Exception ex){}
			}
		}
		return resultado;
	}

	/**
	 * Indicado un InputStream monta el Hash indicado.<br>
	 * Permite no tener que cargar todo el contenido en memoria.
	 * @param is el InputStream
	 * @param algorithm el algoritmo de cálculo del HASH
	 * @return el HASH en formato hexadecimal
	 * @throws NoSuchAlgorithmException 
	 * @throws UnsupportedEncodingException 
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public static String getClaveHash(InputStream is, String algorithm) throws NoSuchAlgorithmException, UnsupportedEncodingException, FileNotFoundException, IOException
	{
		byte[] buffer = new byte[1048576]; //1Mb, podríamos alargar el buffer de lectura y escritura. De esta forma se deja el valor para que se cargue poco a poco
		MessageDigest md = MessageDigest.getInstance(algorithm!=null?algorithm:SHA1);
		DigestInputStream dis = new DigestInputStream(is, md);
		try
		{
			while (dis.read(buffer) != -1);
		}
		finally
		{
			dis.close();
		}
		return toHexadecimal(md.digest());
	}
}
