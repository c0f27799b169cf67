/*
 * Finds a certificate by alias in the operating system's root or keychain store and returns the
 * encoded bytes of its public key.
 */
package com.zallavia.epa.core.service.registration;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceCertAuthentication {
    private static Logger logger = LoggerFactory.getLogger(DeviceCertAuthentication.class);
    
    private static final String WINDOWS_KEYINSTANCE = "Windows-ROOT";
    
    private static final String APPLE_KEYINSTANCE = "KeychainStore"; 
    
    private static final String KEYWORD_APPLE = "Apple";
    
    private DeviceCertAuthentication() {
    }
    
    /**
     * Returns an empty array on an OS other than Windows or macOS, null when no alias matches or
     * loading fails, and otherwise the key bytes. Callers must handle both the empty and the null
     * result.
     */
    public static byte[] getDeviceCertDetails(String certName) {
        KeyStore ks = null;
        byte[] keyBytes = null;
        try {
            // The store is chosen by a substring of os.name: "win" selects Windows-ROOT and "mac"
            // selects the Apple KeychainStore.
            if (System.getProperty("os.name").toLowerCase().contains("win")) {
                ks = KeyStore.getInstance(WINDOWS_KEYINSTANCE);
            } else if (System.getProperty("os.name").toLowerCase().contains("mac")){
                ks = KeyStore.getInstance(APPLE_KEYINSTANCE, KEYWORD_APPLE);
            }
            Enumeration en = null;
            if (ks != null) {
                // These platform stores are loaded with no input stream and no password, so both
                // arguments are null.
                ks.load(null, null);
                en = ks.aliases();
            }
            if (en == null) {
                return new byte[0]; 
            }
            while (en.hasMoreElements()) {
                String aliasKey = (String) en.nextElement();
                Certificate c = ks.getCertificate(aliasKey);
                // The alias comparison is exact and case-sensitive, and the first match ends the
                // loop.
                if (aliasKey.equals(certName)) {
                    logger.debug(" KEY FOUND ");
                    PublicKey pk = c.getPublicKey();
                    keyBytes = pk.getEncoded();
                    break;
                }
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException | NoSuchProviderException e) {
            logger.trace(e + "");
            logger.error("Exception While getting Device cert Details :" + e.getMessage()); 
        }
        return keyBytes;
    }
}
