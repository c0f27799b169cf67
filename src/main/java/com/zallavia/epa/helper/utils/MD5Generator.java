/*
 * Computes digests and checksums that identify content: MD5 of files, strings and byte arrays,
 * SHA-1 and SHA-512 of strings through the BouncyCastle provider, and CRC32 of files. Each method
 * is static and independent, and they share only the two loggers. Hex results are lowercase. The
 * file and byte-array methods report failure by returning null or 0 rather than throwing, so
 * callers must check the result.
 */
package com.zallavia.epa.helper.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.util.zip.CRC32;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MD5Generator {
	private static Logger logger =  LoggerFactory.getLogger(MD5Generator.class);
	/**
	 * A separate named logger that receives one "path,reason" line for each file whose MD5 could
	 * not be computed.
	 */
	private static Logger failedFileLog = LoggerFactory.getLogger("failedFileLogger");
	private static final String FUNC_GENERATEMD5OFFILE = "generateMD5OfFile";

	private MD5Generator() {

	}

	//Function to create md5 of a file
	public static String generateMD5OfFile(final File thefile) {
				
		String md5 = null;
		// A missing file returns null before any stream is opened, and a read failure below also
		// leaves md5 null, so null means no digest for either cause.
		if (!handleFileExist(thefile)) {
			logger.error("File not found while creating md5>>"+thefile.getAbsolutePath());
			return null;
		}

		try (final InputStream is = new BufferedInputStream(new FileInputStream(thefile))) {
			// DigestUtils.md5 reads the stream to its end, and its 16-byte result becomes 32 hex
			// characters.
			md5 = new String(Hex.encodeHex(DigestUtils.md5(is)));
		} catch (Exception e) {
			logger.trace("generateMD5OfFile"+e);
			logger.error(e.getMessage()+"(File Name:"+thefile.getAbsolutePath()+")");
			failedFileLog.error(thefile.getAbsolutePath() + "," + "Failed to create Md5 not accessible or not found");
		} 

		return md5;
	}
	
    public static String generateMD5OfString(String convertedString) {
                    // Commons Codec encodes the string as UTF-8 before hashing, so the result does
                    // not depend on the platform charset.
                    return new String(Hex.encodeHex(DigestUtils.md5(convertedString)));
    }
    
    public static String generateMD5HexOfString(byte[] convertedString) {
        return new String(DigestUtils.md5Hex(convertedString));
    }
       


	private static boolean handleFileExist(File thefile) {
		if (!thefile.exists()) {
			logger.error("file doesnt exist: " + thefile.getAbsolutePath());
			return false;
		}
		return true;

	}
	
	public static String getSHA512hash(String passHash) {
		// addProvider returns -1 and changes nothing when the provider is already installed, so
		// repeated calls do not register it twice.
		Security.addProvider(new BouncyCastleProvider());
		byte[] digesta=null;
		try{
			MessageDigest mda = MessageDigest.getInstance("SHA-512", "BC");
			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently on JVMs with different default charsets.
			digesta = mda.digest(passHash.getBytes());
		}catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			logger.trace("getSHA512hash : " + e);
			logger.trace(e.getMessage());
		}
        return Hex.encodeHexString(digesta);
    }
	  
	
	public static long genrateCRC32ValueForFile( final File thefile) {
		long crcValue = 0;
		InputStream is = null;
		CRC32 crc = new CRC32();
		// The stream opens before the existence check, so a missing file throws
		// FileNotFoundException here and the outer catch leaves the result at 0.
		try(FileInputStream	fileInputStream = new FileInputStream((thefile.getAbsolutePath()))) {
			logger.debug("Creating crc32 file>>"+thefile.getAbsolutePath());
			if (!handleFileExist(thefile)) {
				logger.error("File not found while creating md5>>"+thefile.getAbsolutePath());
				return crcValue;
			}
			try(final InputStream bufferedIs = new BufferedInputStream(fileInputStream)) {
				
				byte[] buffer = new byte[4096];
			    int cnt;
			    while((cnt=bufferedIs.read(buffer)) != -1) {
			    	// Only the cnt bytes just read are added, so the last, shorter chunk does not
			    	// pull in stale bytes from an earlier read.
			    	crc.update(buffer, 0, cnt);
			    }
				closeInputStream(thefile, bufferedIs);
			} catch (IOException e) {
				e.printStackTrace();
				return crcValue;
			}
			logger.debug("After Creating crc32 file>>"+thefile.getAbsolutePath());
			
			// The unsigned 32-bit checksum fits in a long, from 0 to 4294967295. Because errors
			// also return 0, a 0 result is ambiguous.
			crcValue = crc.getValue();
		} catch (IOException e) {
			logger.error("error calculating crc value for file:"+ thefile.getAbsolutePath(), e);
		}finally {
			logger.debug("inside closing input stream......");
			closeInputStream(thefile, is);
		}
		return crcValue;
	}
	
	
	public static String generateMD5ForByteArray(byte[] array){
        String md5 = null;
        try {
        		// A null array makes the ByteArrayInputStream constructor throw
        		// NullPointerException, which is caught here, so the method returns null.
        		md5 = new String(Hex.encodeHex(DigestUtils.md5(new ByteArrayInputStream(array))));
        } catch (Exception e) {
        	logger.trace("execption while genrating MD5 for stream"+e);
        	logger.error(e.getMessage());
        }
        return md5;
		
		
	}
	
	public static String getSHA1hash(String passHash) {
		Security.addProvider(new BouncyCastleProvider());
		byte[] digesta=null;
		try{
			MessageDigest mda = MessageDigest.getInstance("SHA-1","BC");
			// SHA-1 yields 20 bytes, so the result is 40 hex characters, against 128 for SHA-512
			// above.
			digesta = mda.digest(passHash.getBytes());
		}catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			logger.trace("getSHA512hash : " + e);
			logger.trace(e.getMessage());
		}
        return Hex.encodeHexString(digesta);
    }
	
	private static void closeInputStream(final File thefile, final InputStream is) {
		// Null streams are skipped and close failures are only logged, so this never throws a
		// checked exception.
		if (is != null) {
			logger.debug("inside closing input stream not null......");
			try {
				is.close();
			} catch (IOException e) {
				logger.error("error while closing file:"+ thefile.getAbsolutePath(), e);
			}
		}
	}
}
