/*
 * Keeps a flat string-to-string settings map in one file in java.util.Properties format, either
 * passed through a Cipher stream or as plain text. Each reader loads the file into Properties and
 * copies every key into a LinkedHashMap. Each writer copies a map into Properties and overwrites
 * the whole file. Each read method reads only the format its matching write method produces.
 * Errors are logged and returned as an empty map or false, never thrown.
 */
package com.zallavia.epa.common.service.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharedPreferences {

	private static Logger logger = LoggerFactory.getLogger(SharedPreferences.class);

	/**
	 * A null map value is stored as this text, so reading it back gives the string "null", not
	 * null.
	 */
	public static final String NULL_STRING_REPRESENTATION = "null";

	/**
	 * Only the path is fixed at construction; whether the file exists is checked on each read or
	 * write.
	 */
	private File settingsFile;
	private static final String FILE_NOT_FOUND_EXCEPTION = "file not found exception";
	private static final String EXCEPTION_WHILE_SETTINDATATO_SHAREDPREFERENCES ="Exception while setting data to SharedPreferences";


	public SharedPreferences(String url) {
		settingsFile = new File(url);
	}

	/**
	 * Returns an empty map if the file is missing or a cipher error occurs. The cipher is built
	 * before the existence check, so a cipher error is logged even when there is no file.
	 */
	public Map<String, String> readAllData() {
		Properties props = new Properties();
		Map<String, String> settingsMap = new LinkedHashMap<String, String>();
		Cipher cipher;
		try {
			cipher = CipherHelper.decryptionCipher();
			if (settingsFile.exists()) {
				readFromFileAndPutIntoMap(props, settingsMap, cipher);
			}
		} catch (InvalidKeyException | NoSuchAlgorithmException
				| InvalidKeySpecException | NoSuchPaddingException
				| InvalidAlgorithmParameterException
				| IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e2) {
			logger.trace("" + e2);
			logger.error("exception while cipher decryption "
					+ e2.getMessage());
		}
		return settingsMap;
	}

	private void readFromFileAndPutIntoMap(Properties props,
			Map<String, String> settingsMap, Cipher cipher) {
		try (CipherInputStream is = new CipherInputStream(new FileInputStream(
				settingsFile), cipher)) {
			// decryptionCipher

			props.load(is);
			is.close();
			// Properties is a hash table, so entry order here, and in the returned LinkedHashMap,
			// follows hash order rather than line order in the file.
			Enumeration<? extends Object> keys = props.keys();

			while (keys.hasMoreElements()) {
				// The cast holds because Properties.load only creates String keys and values.
				String key = (String) keys.nextElement();
				settingsMap.put(key, props.get(key).toString());
			}

		} catch (Exception e) {
			logger.trace("" + e);
			logger.error(FILE_NOT_FOUND_EXCEPTION
					+ e.getMessage());
		}
	}

	/**
	 * Same result rules as readAllData, but no cipher is involved, so only a missing file or an
	 * I/O error gives an empty map.
	 */
	public Map<String, String> readAllDataUnencrypted() {
		Properties props = new Properties();
		Map<String, String> settingsMap = new LinkedHashMap<String, String>();

		try {
			if (settingsFile.exists()) {
				readAllUnencryptedData(props, settingsMap);
			}
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error(FILE_NOT_FOUND_EXCEPTION
					+ e.getMessage());
		}
		return settingsMap;
	}

	private void readAllUnencryptedData(Properties props,
			Map<String, String> settingsMap) {
		try (FileInputStream is = new FileInputStream(settingsFile)) {

			props.load(is);
			is.close();
			Enumeration<? extends Object> keys = props.keys();

			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				settingsMap.put(key, props.get(key).toString());
			}

		} catch (Exception e) {
			logger.trace("" + e);
			logger.error(FILE_NOT_FOUND_EXCEPTION
					+ e.getMessage());
		}
	}

	/**
	 * Set Encrypted data to settingsFile
	 *
     * @param settingsMap
	 * @return
	 */
	public boolean setData(Map<String, String> settingsMap) {
		Properties props = new Properties();
		boolean success = false;
		try {
			// An empty map writes nothing and returns false, leaving any existing file as it was.
			if (!settingsMap.isEmpty()) {
				boolean created;
				// createNewFile returns false only if the file appeared since the exists check;
				// that case returns false before any cipher is built.
				if (!settingsFile.exists()) {
					created = settingsFile.createNewFile();
					if (!created) {
						logger.debug("Couldnt Create Settings File");
						return false;
					}
				}

				Cipher cipher = CipherHelper.encryptionCipher();
				Set<Entry<String, String>> set = settingsMap.entrySet();
				Iterator<Entry<String, String>> itr = set.iterator();
				
				while (itr.hasNext()) {

					Entry<String, String> entry = itr.next();
					String key = entry.getKey();
					String val = entry.getValue();
					// Entries with a null key are skipped, so they are not saved.
					if (key != null) {
						if (val == null) {
							props.setProperty(key, NULL_STRING_REPRESENTATION);
						} else {
							props.setProperty(key, val);
						}
					}

				}
				// The whole file is replaced, so keys missing from settingsMap are lost. To change
				// one key, read all data, change it, and write the full map back.
				success = readFromCipherStream(props, success, cipher);
			}
		} catch (Exception e) {
			logger.error(EXCEPTION_WHILE_SETTINDATATO_SHAREDPREFERENCES
					+ e);
		}

		return success;
	}

	private boolean readFromCipherStream(Properties props, boolean success,
			Cipher cipher) {
		// Every caller passes false here, so the result is true only when store and close finish
		// without an IOException.
		boolean succ = success;
		try (CipherOutputStream os = new CipherOutputStream(
				new FileOutputStream(settingsFile), cipher)) {
			// With an empty comment, store still writes a "#" line and a timestamp comment, and
			// load skips both.
			props.store(os, "");
			os.close();
			succ = true;
		} catch (IOException e) {
			logger.error(EXCEPTION_WHILE_SETTINDATATO_SHAREDPREFERENCES
					+ e);
		}
		return succ;
	}

	/**
	 * Set Un Encrypted data to settingsFile
	 *
     * @param settingsMap
	 * @return
	 */
	public boolean setDataUnencrypted(Map<String, String> settingsMap) {
		Properties props = new Properties();
		boolean success = false;
		try {
			// Same rules as setData: an empty map returns false, and null keys are dropped.
			if (!settingsMap.isEmpty()) {
				boolean created;
				if (!settingsFile.exists()) {
					created = settingsFile.createNewFile();
					if (!created) {
						logger.debug("Couldnt Create Settings File");
						return false;
					}
				}

				Set<Entry<String, String>> set = settingsMap.entrySet();
				Iterator<Entry<String, String>> itr = set.iterator();
				while (itr.hasNext()) {

					Entry<String, String> entry = itr.next();
					String key = entry.getKey();
					String val = entry.getValue();
					if (key != null) {
						if (val == null) {
							props.setProperty(key, NULL_STRING_REPRESENTATION);
						} else {
							props.setProperty(key, val);
						}
					}

				}
				// Writes plain text that only readAllDataUnencrypted reads back.
				success = readFromSettingsFile(props, success);
			}
		} catch (Exception e) {
			logger.error(EXCEPTION_WHILE_SETTINDATATO_SHAREDPREFERENCES
					+ e);
		}

		return success;
	}

	private boolean readFromSettingsFile(Properties props, boolean success) {
		boolean succ = success;
		try (FileOutputStream os = new FileOutputStream(settingsFile)) {
			props.store(os, "");
			os.close();
			succ = true;
		} catch (IOException e) {
			logger.error(EXCEPTION_WHILE_SETTINDATATO_SHAREDPREFERENCES
					+ e);
		}
		return succ;
	}
}
