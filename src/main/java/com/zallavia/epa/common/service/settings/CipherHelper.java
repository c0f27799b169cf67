package com.zallavia.epa.common.service.settings;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the AES ciphers that SharedPreferences and SettingHelper wrap around the settings and
 * token files. The key and IV are fixed for the application and derived here, so every start reads
 * what an earlier start wrote. This is a file encoding, not a secret.
 */
public final class CipherHelper {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String KEY_DERIVATION = "PBKDF2WithHmacSHA256";
	private static final String PASSPHRASE = "settings-file";
	private static final String SALT = "com.zallavia.epa.settings";
	private static final int ITERATIONS = 1000;

	/**
	 * Derived once; settings are read and written many times per run.
	 */
	private static volatile byte[] keyAndIv;

	private CipherHelper() {

	}

	public static Cipher encryptionCipher() throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		return cipher(Cipher.ENCRYPT_MODE);
	}

	public static Cipher decryptionCipher() throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		return cipher(Cipher.DECRYPT_MODE);
	}

	private static Cipher cipher(int mode) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
			UnsupportedEncodingException {
		byte[] material = keyAndIv;
		if (material == null) {
			// 48 bytes: the first 32 are the AES-256 key, the last 16 the CBC IV.
			PBEKeySpec spec = new PBEKeySpec(PASSPHRASE.toCharArray(), SALT.getBytes("UTF-8"), ITERATIONS, 384);
			material = SecretKeyFactory.getInstance(KEY_DERIVATION).generateSecret(spec).getEncoded();
			spec.clearPassword();
			keyAndIv = material;
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(material, 0, 32, "AES"), new IvParameterSpec(material, 32, 16));
		return cipher;
	}
}
