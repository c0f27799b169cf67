package com.zallavia.epa.core.helper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Encrypts the password that registration sends in the encPwd header, so that the server can
 * decrypt it. Scheme (the server side must use the same):
 * <ul>
 * <li>cipher AES/CBC/PKCS5Padding with a 128-bit key, the 16 ASCII bytes of {@link #KEY};</li>
 * <li>a fresh random 16-byte IV for every call;</li>
 * <li>result = Base64 (RFC 4648, no line breaks) of IV followed by the cipher text of the UTF-8
 * bytes of the password.</li>
 * </ul>
 */
public final class SymmetricEncryptionUtility {

	private static final String KEY = "encPwd-aes-key01";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final SecureRandom RANDOM = new SecureRandom();

	private SymmetricEncryptionUtility() {
	}

	public static String encrypt(String plainText) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
					new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return Base64.encodeBase64String(out);
		} catch (GeneralSecurityException e) {
			// AES/CBC/PKCS5Padding is available on every Java platform.
			throw new IllegalStateException("AES encryption failed", e);
		}
	}
}
