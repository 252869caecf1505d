/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, producing and accepting
 * Base64 text. Both static methods take the key on each call and derive the IV from its first 16
 * characters, so one key always gives one IV. AES_Decode also stores the key and IV in the shared
 * static fields, which the singleton's constructor reads too, but neither cipher method needs the
 * instance.
 */
package com.lorrerel.tqauth.lib;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AES256Cipher {
	
	/**
	 * Volatile so that the double-checked lock in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile AES256Cipher INSTANCE = null;
	public static String defaultEncKey = "REPLACE_WITH_32_BYTE_DEFAULT_KEY";
	static String secretKey = defaultEncKey;
	static String IV = "";
	
	
	public static AES256Cipher getInstance() {
		if (INSTANCE == null) {
			synchronized (AES256Cipher.class) {
				if (INSTANCE == null)
					INSTANCE = new AES256Cipher();
			}
		}
		
		return INSTANCE;
	}
	
	private AES256Cipher() {
		IV = secretKey.substring(0, 16);
	}
	
	public static String AES_Encode(String str, String key)
		      throws UnsupportedEncodingException, NoSuchAlgorithmException,
		             NoSuchPaddingException, InvalidKeyException,
		             InvalidAlgorithmParameterException, IllegalBlockSizeException,
		             BadPaddingException {
		// the IV is the first 16 characters of the key
		String iv = key.substring(0, 16);
		

		// Key bytes come from the platform default charset; AES accepts 16, 24 or 32 bytes, so a
		// 32-character ASCII key gives AES-256 and other lengths fail in init with
		// InvalidKeyException.
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");

		IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		
		// PKCS5 padding rounds up to the next 16-byte block, so a 5-byte input gives 16 encrypted
		// bytes, which is 24 Base64 characters.
		byte[] encrypted = cipher.doFinal(str.getBytes());

		if (ConfigTmp.debug) {
			System.out.println("AES_Encode: org text len=" + str.length() +  " enclen=" + encrypted.length);		
		}
		
		return Base64.encodeBase64String(encrypted);
	}
	
	public static synchronized String AES_Decode(String str, String key) 
			throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		// Writes the shared statics while this synchronized method holds the class lock;
		// AES_Encode uses only locals.
		secretKey = key;
		byte[] enc = Base64.decodeBase64(str);
		if (ConfigTmp.debug) {
			System.out.println("Base64 decodeing=" + enc);
		}

		IV = key.substring(0, 16);

		SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

		byte[] decrypted = cipher.doFinal(enc);

		// Decodes as UTF-8 while AES_Encode encodes with the platform default, so non-ASCII text
		// round-trips only where that default is UTF-8.
		return new String(decrypted, "UTF-8");
	}
}
