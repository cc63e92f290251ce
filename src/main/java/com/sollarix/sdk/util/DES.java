/*
 * Turns a string into single-line Base64 ciphertext; both the plain text and the key are taken as
 * their UTF-8 bytes.
 */
package com.sollarix.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密（ECB，PKCS5填充，8字节密钥），结果为Base64文本
 */
public class DES {

	public static String encrypt(String plain, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DES"));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as a key the cipher refuses, reaches the caller as an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
