/*
 * Reads and writes a flat key-value settings file in java.util.Properties format, either through a
 * cipher from CipherHelper or as plain text. Each read loads the whole file into a fresh map. Each
 * write rebuilds a Properties object from the given map and overwrites the whole file, so changing
 * one key means reading, modifying and writing back the full map. The encrypted read passes the
 * bytes through the decryption cipher, so it expects a file written by setData. Failures are
 * logged rather than thrown: reads then return an empty map and writes return false.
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

public class SharedPreferences{

	private static Logger logger = LoggerFactory
			.getLogger(SharedPreferences.class);

	/**
	 * Only wrapped here; every read and write opens the file anew, so changes by other writers
	 * show up on the next read.
	 */
	private File settingsFile;
	/**
	 * Written in place of a null map value, and read back as the text "null" rather than a Java
	 * null. For example, setData({mode=null}) followed by readAllData gives mode -> "null".
	 */
	public static final String NULL_STRING_REPRESENTATION = "null";

	private static final String FILE_NOT_FOUND_EXCEPTION = "file not found exception";
    private static final String EXCEPTION_WHILE_SETTINDATATO_SHAREDPREFERENCES = "Exception while setting data to SharedPreferences";

	public SharedPreferences(String URL) {

		this.settingsFile = new File(URL);
	}

	/**
	 * A missing file gives an empty map without error. If the decryption cipher cannot be built,
	 * the exception is logged and the empty map is returned.
	 */
	public Map<String, String> readAllData() {

	    Properties props = new Properties();
        // Insertion order is kept, but entries arrive in the Properties enumeration order, not the
        // order of lines in the file.
        Map<String, String> settingsMap = new LinkedHashMap<String, String>();
        Cipher cipher;
        
        try {
            cipher = CipherHelper.decryptionCipher();
            if (settingsFile.exists()) {
                readFromFileAndPutIntoMap(props, settingsMap, cipher);
            }
        } catch (InvalidKeyException | NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e1) {
            logger.trace(e1+"");
            logger.error("exception while cipher decryption "+e1.getMessage());
        } 
		return settingsMap;
	}

	private void readFromFileAndPutIntoMap(Properties props,
            Map<String, String> settingsMap, Cipher cipher) {
	    String key;
        // Bytes are decrypted as load reads them. Any failure while opening, decrypting or parsing
        // is logged below, and the map keeps only entries already copied, which is none if load
        // failed.
        try (CipherInputStream is = new CipherInputStream(new FileInputStream(
                settingsFile), cipher);) {
            props.load(is);
            is.close();
            Enumeration<Object> keys = props.keys();

            while (keys.hasMoreElements()) {

                key = (String) keys.nextElement();
                settingsMap.put(key, (String) props.get(key).toString());
            }

        } catch (Exception e) {
            logger.trace(e+"");
            logger.error(FILE_NOT_FOUND_EXCEPTION+e.getMessage());
        }
    }

    /**
     * Plain-text counterpart of readAllData, with the same empty-map results for a missing file or
     * a failure.
     */
    public Map<String, String> readAllDataUnencrypted() {

		Properties props = new Properties();
		Map<String, String> settingsMap = new LinkedHashMap<String, String>();
		
		try {
			if (settingsFile.exists()) {
			    readAllUnencryptedData(props, settingsMap);
			}
		} catch (Exception e) {
		    logger.trace(e+"");
            logger.error(FILE_NOT_FOUND_EXCEPTION+e.getMessage());
		} 

		return settingsMap;
	}

    private void readAllUnencryptedData(Properties props,
            Map<String, String> settingsMap) {
        String key;
        try (FileInputStream is = new FileInputStream(settingsFile);) {
            props.load(is);
            is.close();
            Enumeration<Object> keys = props.keys();

            while (keys.hasMoreElements()) {
                key = (String) keys.nextElement();
                settingsMap.put(key, (String) props.get(key).toString());
            }
            
        } catch (Exception e) {
            logger.trace(e+"");
            logger.error(FILE_NOT_FOUND_EXCEPTION+e.getMessage());
        } 
    }

	/**
	 * Returns false without touching the disk for an empty map. A null map also returns false,
	 * because its NullPointerException is caught below.
	 */
	public boolean setData(Map<String, String> settingsMap) {

	    Properties props = new Properties();
        Set<Map.Entry<String, String>> set;
        Iterator<Map.Entry<String, String>> itr;

        String key;
        String val;
        boolean success = false;
        boolean created;
        try {
            if (settingsMap.isEmpty()) {
                return success;
            }
            // The file is created before the cipher is built, so a cipher failure can leave an
            // empty file behind. createNewFile returns false only when the file appeared after the
            // exists check.
            if (!settingsFile.exists()) {

                created = settingsFile.createNewFile();
                if (!created) {
                    logger.debug("Couldnt Create Settings File");
                    return false;
                }
            }

            Cipher cipher = CipherHelper.encryptionCipher();
            
            set = settingsMap.entrySet();
            itr = set.iterator();

            while (itr.hasNext()) {
                Map.Entry<String, String> entry = itr.next();
                key = entry.getKey();
                val = entry.getValue();
                // Properties rejects null keys and values, so null keys are skipped and null
                // values become "null". For example, {a=1, null=2, b=null} is written as a=1 and
                // b=null.
                if (key != null) {
                    if (val == null) {
                        props.setProperty(key,
                                SharedPreferences.NULL_STRING_REPRESENTATION);
                    } else {
                        props.setProperty(key, val);
                    }
                }
            }

            success = readFromCipherStream(props, success, cipher);

        } catch (Exception e) {
            logger.error(EXCEPTION_WHILE_SETTINDATATO_SHAREDPREFERENCES+e);
        }

		return success;
	}

    /**
     * Writes the properties through the encryption cipher, truncating the file first. Returns true
     * only after store and close succeed; otherwise it returns the passed-in value, which setData
     * supplies as false.
     */
    private boolean readFromCipherStream(Properties props, boolean success,
            Cipher cipher) {
        try (CipherOutputStream os = new CipherOutputStream(new FileOutputStream(
                settingsFile), cipher);) {
            props.store(os, "");
            // Closing lets the cipher finish and write its last bytes, so success is set only
            // after that final write.
            os.close();
            success = true;

        } catch (IOException e) {
            logger.error(EXCEPTION_WHILE_SETTINDATATO_SHAREDPREFERENCES+e);

        } 
        return success;
    }
	
	/**
	 * Same contract as setData, but writes plain Properties text with no cipher, for
	 * readAllDataUnencrypted.
	 */
	public boolean setDataUnencrypted(Map<String, String> settingsMap) {

		Properties props = new Properties();
		Set<Map.Entry<String, String>> set;
		Iterator<Map.Entry<String, String>> itr;

		String key;
		String val;
		boolean success = false;
		boolean created;


		try {
			if (settingsMap.isEmpty()) {
				return success;
			}

			if (!settingsFile.exists()) {

				created = settingsFile.createNewFile();
				if (!created) {
					logger.debug("Couldnt Create Settings File");
					return false;
				}
			}


			set = settingsMap.entrySet();
			itr = set.iterator();

			while (itr.hasNext()) {
				Map.Entry<String, String> entry = itr.next();
				key = entry.getKey();
				val = entry.getValue();
				if (key != null) {
					if (val == null) {
						props.setProperty(key,
								SharedPreferences.NULL_STRING_REPRESENTATION);
					} else {
						props.setProperty(key, val);
					}
				}
			}

			success = readFromSettingsFile(props, success);

		} catch (Exception e) {
			logger.error(EXCEPTION_WHILE_SETTINDATATO_SHAREDPREFERENCES+e);
		} 

		return success;
	}

    /**
     * store also writes a comment line and a timestamp line, which load skips on the next read.
     */
    private boolean readFromSettingsFile(Properties props, boolean success) {
        try (FileOutputStream os = new FileOutputStream(settingsFile);) {
            props.store(os, "");
            os.close();
            success = true;

        } catch (IOException e) {
            logger.error(EXCEPTION_WHILE_SETTINDATATO_SHAREDPREFERENCES+e);

        } 
        return success;
    }
}
