package agro.util;

import agro.depuracion.AgroLogger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import java.util.Base64;

/**
 * Esta clase cifra y descifra con el algoritmo indicado
 */
public class StringEncrypter 
{
	private static AgroLogger logger = new AgroLogger(StringEncrypter.class);
    Cipher ecipher;
    Cipher dcipher;

    /**
     * Constructor que utiliza un objeto SecretKey para La encripción y un String para La transformación
     * @param key un objeto de tipo SecretKey
     * @param algorithm un String con el nombre del algoritmo 
     */
    public StringEncrypter(SecretKey key, String algorithm) 
    {
        try 
        {
            ecipher = Cipher.getInstance(algorithm);
            dcipher = Cipher.getInstance(algorithm);
            ecipher.init(Cipher.ENCRYPT_MODE, key);
            dcipher.init(Cipher.DECRYPT_MODE, key);
        } 
        catch (NoSuchPaddingException e) 
        {
        	logger.error("Error en "+getClass().getName()+".StringEncrypter(SecretKey key, String algorithm)", e);
        } 
        catch (NoSuchAlgorithmException e)
        {
        	logger.error("Error en "+getClass().getName()+".StringEncrypter(SecretKey key, String algorithm)", e);
        }
        catch (InvalidKeyException e)
        {
        	logger.error("Error en "+getClass().getName()+".StringEncrypter(SecretKey key, String algorithm)", e);
        }
    }

    /**
     * Constructor que utiliza un String pass phrase como entrada
     * @param passPhrase el pass phrase en un String
     */
    public StringEncrypter(String passPhrase)
    {
        // 8-byte Salt
        byte[] salt = {
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
        };
        int iterationCount = 19;
        try 
        {

            KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt, iterationCount);
            SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
            ecipher = Cipher.getInstance("PBEWithMD5AndDES");
            dcipher = Cipher.getInstance("PBEWithMD5AndDES");
            AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);
            ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
        } 
        catch (InvalidAlgorithmParameterException e) 
        {
            logger.error("Error en "+getClass().getName()+".StringEncrypter(String passPhrase)", e);
        } 
        catch (InvalidKeySpecException e)
        {
        	logger.error("Error en "+getClass().getName()+".StringEncrypter(String passPhrase)", e);
        } 
        catch (NoSuchPaddingException e) 
        {
        	logger.error("Error en "+getClass().getName()+".StringEncrypter(String passPhrase)", e);
        }
        catch (NoSuchAlgorithmException e)
        {
        	logger.error("Error en "+getClass().getName()+".StringEncrypter(String passPhrase)", e);
        }
        catch (InvalidKeyException e)
        {
        	logger.error("Error en "+getClass().getName()+".StringEncrypter(String passPhrase)");
        }
    }
    
    /**
     * Constructor de este objeto con el algoritmo a utilizar y la clave
     * @param passPhrase la clave en un String claro
     * @param algoritmo el algoritmo de cifrado
     */
    public StringEncrypter(String passPhrase, String algoritmo)
    {
        // 8-byte Salt
        byte[] salt = {
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
            (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
        };
        int iterationCount = 19;
        try 
        {
            KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt, iterationCount);
            SecretKey key = SecretKeyFactory.getInstance(algoritmo).generateSecret(keySpec);
            ecipher = Cipher.getInstance(algoritmo);
            dcipher = Cipher.getInstance(algoritmo);
            AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount); 
            ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
        } 
        catch (InvalidAlgorithmParameterException e) 
        {
            logger.error("Error en "+getClass().getName()+".StringEncrypter(String passPhrase, String algoritmo)", e);
        } 
        catch (InvalidKeySpecException e)
        {
            logger.error("Error en "+getClass().getName()+".StringEncrypter(String passPhrase, String algoritmo)", e);
        } 
        catch (NoSuchPaddingException e) 
        {
        	logger.error("Error en "+getClass().getName()+".StringEncrypter(String passPhrase, String algoritmo)", e);
        }
        catch (NoSuchAlgorithmException e)
        {
        	logger.error("Error en "+getClass().getName()+".StringEncrypter(String passPhrase, String algoritmo)", e);
        }
        catch (InvalidKeyException e)
        {
        	logger.error("Error en "+getClass().getName()+".StringEncrypter(String passPhrase, String algoritmo)");
        }
    }
    
    /**
     * Encripta la cadena indicada.
     * @param str La cadena a encriptar
     * @return String La cadena encriptada
     */
    public String encrypt(String str)
    {
        try 
        {
            // Encode the string into bytes using utf-8
            byte[] utf8 = str.getBytes("UTF8");

            // Encrypt
            byte[] enc = ecipher.doFinal(utf8);

            // Encode bytes to base64 to get a string
            return Base64.getMimeEncoder().encodeToString(enc);
        } 
        catch (BadPaddingException e)
        {
        	logger.error("Error en "+getClass().getName()+".encrypt(String str)", e);
        } 
        catch (IllegalBlockSizeException e) 
        {
        	logger.error("Error en "+getClass().getName()+".encrypt(String str)", e);
        } 
        catch (UnsupportedEncodingException e) 
        {
        	logger.error("Error en "+getClass().getName()+".encrypt(String str)", e);
        }
        return null;
    }

    /**
     * Desencripta la cadena indicada
     * @param str La cadena a desencriptar
     * @return String La cadena desencriptada
     */
    public String decrypt(String str) 
    {
        try 
        {
            // Decode base64 to get bytes
            byte[] dec = Base64.getMimeDecoder().decode(str);

            // Decrypt
            byte[] utf8 = dcipher.doFinal(dec);

            // Decode using utf-8
            return new String(utf8, "UTF8");
        } 
        catch (BadPaddingException e)
        {
        	logger.error("Error en "+getClass().getName()+".decrypt(String str)", e);
        } 
        catch (IllegalBlockSizeException e)
        {
        	logger.error("Error en "+getClass().getName()+".decrypt(String str)", e);
        } 
        catch (UnsupportedEncodingException e)
        {
        	logger.error("Error en "+getClass().getName()+".decrypt(String str)", e);
        } 
        catch (IllegalArgumentException e)
        {
        	logger.error("Error en "+getClass().getName()+".decrypt(String str)", e);
        }
        return null;
    }
}
