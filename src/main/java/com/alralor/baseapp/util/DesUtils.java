/*
 * Hex-encoded MD5 hashing and DES encryption and decryption of strings. Each public method catches
 * every exception, prints it and returns null instead of throwing. Cipher output becomes
 * upper-case hex via bytesToHex, and decryptDes reverses encryptDes by parsing that hex with
 * hexToBytes and using the same CBC setup.
 */
package com.alralor.baseapp.util;

import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密解密类
 * 
 */
public class DesUtils {
	public static String md5(String text) {

		byte[] hash = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so for non-ASCII text the hash depends
			// on that charset.
			md.update(text.getBytes());
			hash = md.digest();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The 16-byte digest becomes 32 hex characters.
		return hash == null ? null : bytesToHex(hash);
	}

	/**
	 * 对字符串进行DES加密（CBC模式，以密钥作为向量）
	 *
	 * @param str
	 * @param keyStr
	 * @return
	 */
	public static String encryptDes(String str, String keyStr) {
		String result = null;
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// DESKeySpec takes the first 8 bytes of the UTF-8 key and throws when there are fewer,
			// which the catch turns into null.
			DESKeySpec keySpec = new DESKeySpec(keyStr.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(keySpec);
			// The whole key byte array serves as the IV, and DES in CBC mode takes only an 8-byte
			// IV, so here and in decryptDes the key must encode to exactly 8 UTF-8 bytes.
			IvParameterSpec iv = new IvParameterSpec(keyStr.getBytes("UTF-8"));
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			byte[] byteResult = cipher.doFinal(str.getBytes("UTF-8"));
			result = bytesToHex(byteResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 对字符串进行DES加密（ECB模式）
	 *
	 * @param str
	 * @param keyStr
	 * @return
	 */
	public static String encryptDesEcb(String str, String keyStr) {
		String result = null;
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			DESKeySpec keySpec = new DESKeySpec(keyStr.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(keySpec);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] byteResult = cipher.doFinal(str.getBytes("UTF-8"));
			result = bytesToHex(byteResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 对Des加密后的字符串进行解密
	 *
	 * @param str
	 * @param keyStr
	 * @return
	 */
	public static String decryptDes(String str, String keyStr) {
		String result = null;
		try {
			byte[] byteResult = hexToBytes(str);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec keySpec = new DESKeySpec(keyStr.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(keySpec);
			IvParameterSpec iv = new IvParameterSpec(keyStr.getBytes("UTF-8"));
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			byteResult = cipher.doFinal(byteResult);
			result = new String(byteResult);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将字节数组转换成16进制的字符串
	 *
	 * @param bytes
	 * @return
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps a negative byte into 0 to 255, so there are at most two
			// digits; byte -1 gives "ff", byte 10 gives "a", padded to "0a".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() < 2) {
				hex = "0" + hex;
			}
			sb.append(hex);
		}

		return sb.toString().toUpperCase(Locale.ENGLISH);
	}

	/**
	 * 将十六进制字符串转换为字节数组
	 *
	 * @param str
	 * @return
	 */
	private static byte[] hexToBytes(String str) {
		// Each pair of characters forms one byte; an odd trailing character is dropped, and a
		// non-hex pair throws NumberFormatException, which decryptDes catches.
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2),
					16);
		}

		return bytes;
	}
}
