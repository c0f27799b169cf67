package com.zallavia.epa.helper.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.swing.filechooser.FileSystemView;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.output.CountingOutputStream;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains the helper methods for basic operations and can be used
 * in all the modules.
 */
public class ZallaviaFileSystemUtils {
	private static Logger logger = LoggerFactory.getLogger(ZallaviaFileSystemUtils.class);
	private static String userProfile;
	private static String installationDir;
	private static String oldInstallationDir;
	private static boolean snapshotValid=false;
	private static String AADAuthCode;
	private static String AADAccessToken;
	private static Map<String, String> snapIdMap = new HashMap<>();
	private static List<String> snapshotList = new ArrayList<>();
	static Map<String, Boolean> snapshotDetails= new HashMap<>();
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Method to split & Write file in parts based on chunk size.
	 * 
	 * @param srcFilePath
	 * @param destPath
	 * @param chunkableSize
	 *            chunk size in MB
	 * @param compressionEnabled
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public void splitAndWrite(String srcFilePath, String destPath,
			int chunkableSize,boolean compressionEnabled) throws IOException,
			NoSuchAlgorithmException {
		logger.debug("Inside chunk file split and write");
		
		
		int chunkableSizeFromPolicy=chunkableSize;
		// chunkableSize is in MB. For example, 4 gives 4 * 1024 * 1024 = 4194304 bytes. Values of
		// 2048 or more overflow int.
		int CHUNK_SIZE=chunkableSizeFromPolicy*1024*1024;
		
		logger.debug("CHUNK_SIZE =" + CHUNK_SIZE +" orig="+ chunkableSizeFromPolicy);
		
		int BUFFER_SIZE = 512 * 1024; // read 512 KB on every run of while loop.

		File willBeRead = new File(srcFilePath);
		long fileSize;
		// A missing source file writes no parts and raises no error.
		if (!willBeRead.exists()) {
			return;
		}
		
		fileSize = willBeRead.length();
		

		int numberOfChunks = 0;

		byte[] temporary = null;

		long totalBytesRead = 0;
		try (InputStream inStream = new BufferedInputStream(
				new FileInputStream(willBeRead))) {
			logger.debug("Inside split and write function");
			// Each pass writes one part. A zero-length file never enters the loop, so no parts are
			// created.
			while (totalBytesRead < fileSize) {
				String chunkNumber = Integer.toString(numberOfChunks);

				long bytesWritten = 0;
				// This counter sits next to the file, so it counts bytes on disk. With compression
				// on, those are the compressed bytes.
				CountingOutputStream compressedStream = new CountingOutputStream(
						new BufferedOutputStream(new FileOutputStream(destPath
								+ chunkNumber)));
				try {

				OutputStream countOutputStream;
				if (compressionEnabled) {

					countOutputStream = new GZIPOutputStream(compressedStream);
				} else {

					countOutputStream = compressedStream;

				}
				// This outer counter sees uncompressed bytes and is only used for logging.
				CountingOutputStream counter = new CountingOutputStream(
						countOutputStream);

				// The limit applies to bytes that reached the file, and is checked only after a
				// whole buffer is written. A part can therefore exceed CHUNK_SIZE by up to one
				// buffer. With compression on, a part can hold far more than CHUNK_SIZE of source
				// data.
				while (bytesWritten < CHUNK_SIZE) {

					long bytesRemaining = (fileSize - totalBytesRead);

					// The last read is cut to what is left. For a 1,300,000-byte file the reads
					// are 524288, 524288, then 251424.
					if (bytesRemaining < BUFFER_SIZE) {

						// This conversion cannot fail, because bytesRemaining is below BUFFER_SIZE
						// and so fits in int.
						BUFFER_SIZE = Integer.parseInt(Long
								.toString(bytesRemaining));
						logger.debug("BUFFER SIZE: " + BUFFER_SIZE);
					}
					temporary = new byte[BUFFER_SIZE];

					int bytes = inStream.read(temporary, 0,
							temporary.length);
					if (bytes < 0) {
						throw new IOException("Unexpected end of stream in " + srcFilePath);
					}
					if (bytes > 0) {
						totalBytesRead = totalBytesRead + bytes;
					}

					counter.write(temporary, 0, bytes);

					// GZIPOutputStream holds data back internally, so this count can lag behind
					// what has been written to the gzip layer.
					bytesWritten = compressedStream.getByteCount();
					logger.debug("compressed ="
							+ compressedStream.getByteCount()
							+ " uncompressed =" + counter.getByteCount());
					logger.debug("bytesWritten: " + bytesWritten
							+ " bytesRemaining: " + bytesRemaining);

					if (totalBytesRead == fileSize) {
						logger.debug("finished writing file");
						break;
					}
					logger.trace("Writing Process Was Performed");
				}
				// Closing here finishes the gzip trailer and flushes the file. The MD5 below must
				// see the complete part.
				counter.close();
				} finally {
					compressedStream.close();
				}
				// The counter is incremented before naming, so temp files start at index 0 while
				// final names start at 1.
				numberOfChunks++;

				/*** calculate md5 for part file and rename the chunks ****/
				File tempFile = new File(destPath + chunkNumber);
				String tempFileMd5 = MD5Generator.generateMD5OfFile(tempFile);
				// For example, the second part becomes "part000000002.<md5>". getMd5FromFileName
				// recovers the MD5 by taking the text after the single dot.
				String newName = String.format("part%09d.%s", numberOfChunks,
						tempFileMd5);
				File renameFile = new File(destPath + newName);
				if (!tempFile.renameTo(renameFile)) {
					throw new IOException("Could not rename " + tempFile.getPath()
							+ " to " + renameFile.getPath());
				}
				logger.trace(tempFileMd5 + "Total Bytes Read: "
						+ tempFile.getPath());
			}

			logger.debug("End of split and write function");
		}

	}

	void write(byte[] dataByteArray, String destFileName) throws IOException {
		OutputStream stream = new BufferedOutputStream(new FileOutputStream(
				destFileName));
		try {
			stream.write(dataByteArray);
			logger.trace("Writing Process Was Performed");
		} finally {
			stream.close();
		}
	}

	/**
	 * Method to convert the MD5 of the given string into Base64 format, with
	 * the trailing padding dropped and '/' replaced by '_'.
	 * 
	 * @param fileName
	 * @return
	 */
	public String convertStringTOBase64(String fileName) {
		String retValue = "";
		if (!StringUtils.isEmpty(fileName)) {
			// An MD5 digest is 16 bytes, which Base64-encodes to 24 characters ending in "==". The
			// substring below drops exactly those two, leaving 22.
			byte[] bytes = DigestUtils.md5(fileName);
			byte[] bytesEncoded = Base64.encodeBase64(bytes);
			String base64EncodeString = new String(bytesEncoded);
			base64EncodeString = base64EncodeString.substring(0,
					base64EncodeString.length() - 2);
			logger.debug("encoded value for given file is "
					+ base64EncodeString);
			// Only '/' is replaced, so the value can be used in a path; '+' stays as is. A null or
			// empty input returns "".
			retValue = base64EncodeString.replaceAll("/", "_");
		}
		return retValue;
	}

	/**
	 * Each usable fixed drive adds "path;totalBytes;usedBytes|". For example, a 500-byte drive
	 * with 200 usable gives "c:\;500;300|". Returns "" when no drive qualifies.
	 */
	public String getSystemSpace() {

		StringBuilder systemSpace = new StringBuilder("");
		long diskSpace;
		long utilizedSpace;

		FileSystemView fsv = FileSystemView.getFileSystemView();

		for (File file : File.listRoots()) {
			long freeSpace = 0;
			diskSpace = 0;

			if (isDriveSkip(fsv, file) || isDriveNotValid(fsv, file)) {
				continue;
			}

			freeSpace += file.getUsableSpace();

			diskSpace += file.getTotalSpace();
			utilizedSpace = diskSpace - freeSpace;
			systemSpace.append("").append(file.getAbsolutePath().toLowerCase())
					.append(";").append("" + diskSpace).append(";")
					.append("" + utilizedSpace).append("|");
		}
		return systemSpace.toString();
	}

	/**
	 * Roots that are not drives, or that cannot be both read and written, are skipped.
	 */
	boolean isDriveSkip(FileSystemView fsv, File file) {
		if (!fsv.isDrive(file) || !file.canRead() || !file.canWrite()) {
			return true;
		}
		return false;
	}

	/**
	 * Only these three type descriptions are excluded, compared case-insensitively.
	 */
	boolean isDriveNotValid(FileSystemView fsv, File file) {
		if ("Removable Disk".equalsIgnoreCase(fsv
				.getSystemTypeDescription(file))
				|| "Network Drive".equalsIgnoreCase(fsv
						.getSystemTypeDescription(file))
				|| "CD Drive".equalsIgnoreCase(fsv
						.getSystemTypeDescription(file))) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * Method is sleep here for given time for next retry and update new time.
	 * 
	 * @param sleepTime
	 * @return
	 */
	public static long sleepForGivenTime(long sleepTime) {

		long sleepTimeTemp = sleepTime;

		try {

			// On success the delay doubles, for example 1000 becomes 2000. If interrupted, the
			// value comes back undoubled, so the backoff does not grow.
			Thread.sleep(sleepTimeTemp);

			int sleepMultiplier = 2;
			sleepTimeTemp = sleepTimeTemp * sleepMultiplier;

		} catch (InterruptedException e) {

			Thread.currentThread().interrupt();
			return sleepTimeTemp;

		}

		return sleepTimeTemp;
	}

	/**
	 * Method to give the operating system details
	 * 
	 * @return
	 */
	public static String getOsType() {
		String osType = System.getProperty("os.name");
		return osType;
	}

	/**
	 * This method is to check file existance
	 * 
	 * @param absPath
	 * @return true or false
	 */
	public static boolean handleFileExist(String absPath) {
		boolean returnvalue = true;
		File f = new File(absPath);
		if (!f.exists()) {
			returnvalue = false;

		}
		return returnvalue;
	}

	/**
	 * This method is to get MD5 checksum from the received file name
	 * 
	 * @param fileName
	 * @return blobMd5
	 */
	public static String getMd5FromFileName(String fileName) {

		// No dot returns the whole name. One dot returns the text after it. Two or more dots
		// return "". A null name counts zero dots and comes back as null.
		int occurance = StringUtils.countMatches(fileName, ".");

		String blobMd5 = "";

		if (occurance == 0) {

			blobMd5 = fileName;

		} else if (occurance == 1) {

			blobMd5 = fileName.substring(fileName.lastIndexOf('.') + 1);

		}

		return blobMd5;
	 }
	
	/**
	 * this method deletes the chunk foldder if already present in watch folder
	 * 
	 * @param filePath
	 */
	 public boolean deleteChunkFolderIfPresent(String filePath){
		 
		 boolean success = false;
		 try{
			 
		  File currentProcessingFile = new File(filePath);
		  logger.debug("Inside deleting the chunk folder if present");
		  // Only names starting with these prefixes are touched. Any other path returns false.
		  if (currentProcessingFile.getName().startsWith("pbchnkz")|| currentProcessingFile.getName().startsWith(".pbchnkz") || currentProcessingFile.getName().startsWith("CHUNK")) {
				if (currentProcessingFile.isDirectory()) {
					 String[] children = currentProcessingFile.list();
					 // Only direct children are deleted, so a folder with subfolders stays
					 // non-empty and the delete below does not remove it. list() returning null
					 // ends up in the catch and yields false.
					 for (int j = 0; j < children.length; j++) {
					        new File(currentProcessingFile, children[j]).delete();
					 }
				}
		   currentProcessingFile.delete();
		   // true means a prefix matched, not that the delete actually succeeded.
		   success  = true;
		  }
		 }catch(Exception e){
			 logger.debug("error in deleting chunks" +e);
			 logger.error("error in deleting chunks" +e.getMessage());
			 success = false;
		 }
	  
		return success;  
	 }
	
	
	public static String getUserProfile() {
		return userProfile;
	}

	public static void setUserProfile(String userProfile) {
		ZallaviaFileSystemUtils.userProfile = userProfile;
	}

	public static String getInstallationDir() {
		return installationDir;
	}

	public static void setInstallationDir(String installationDir) {
		ZallaviaFileSystemUtils.installationDir = installationDir;
	}

	public static Object[] writeOnStream(int BUFFER_SIZE,
			boolean compressionEnabled, byte[] temporary, long totalSizeReceived) throws Exception {

		// Returns {byte[] data, Long runningTotal}. Each call compresses its buffer into a
		// complete, independent gzip stream.
		Object[] obj = new Object[2];
		long totalSize = totalSizeReceived;
		try {
			logger.debug("Inside write On Stream");
			
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream(
					BUFFER_SIZE);
			OutputStream countOutputStream;
			if (compressionEnabled) {

				countOutputStream = new GZIPOutputStream(byteOutputStream);
			} else {

				countOutputStream = byteOutputStream;

			}
			countOutputStream.write(temporary);
			// The stream must be closed before toByteArray, or the gzip trailer would be missing.
			countOutputStream.close();
			byte[] actualData = byteOutputStream.toByteArray();
			totalSize = totalSize + actualData.length;
			obj[0] = actualData;
			obj[1] = totalSize;
			
		} catch (Exception e) {
			
			logger.debug("error while chunking" +e);
			logger.error("error while chunking" +e.getMessage());
			throw new Exception();
			

		}
		return obj;
	}
	
	public static Map<String, String> convertMapString2Map(String str){
		
		Properties props = new Properties();
		try {
			// The input is expected in Map.toString form. For example, "{C=xabc, D=yabc}" becomes
			// {"c:\"=abc, "d:\"=abc}. Each value loses its first character, and an empty value or
			// a string shorter than two characters throws.
			props.load(new StringReader(str.substring(1, str.length() - 1).replace(", ", "\n")));

			for (Map.Entry<Object, Object> e : props.entrySet()) {
				String key = (String) e.getKey();
				key = key + ":\\";
				String value = (String) e.getValue();
				value = value.substring(1);
				// Results go into the shared static snapIdMap, so entries accumulate across calls
				// and the returned map is that same object.
				snapIdMap.put(key.toLowerCase(), value);
				logger.debug("Convert from str. Key:" + e.getKey() + " Value:"
						+ value);
			}
		} catch (IOException e) {
			logger.error("error in converting string tot map.", e);
		}
		return snapIdMap;
		
	}
	
	public static String decodeBase64UTFString(String encodedText) {
		// If decoding fails, the input is returned unchanged.
		String decodedText = encodedText;
		try {
			decodedText = new String(Base64.decodeBase64(encodedText),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.debug("UnsupportedEncodingException", e);
		}
		return decodedText;
	}

	public static String getOldInstallationDir() {
		return oldInstallationDir;
	}

	public static void setOldInstallationDir(String oldInstallationDir) {
		ZallaviaFileSystemUtils.oldInstallationDir = oldInstallationDir;
	}

	public static boolean isSnapshotValid() {
		return snapshotValid;
	}

	public static void setSnapshotValid(boolean snapshotValid) {
		ZallaviaFileSystemUtils.snapshotValid = snapshotValid;
	}

	public static String getAADAuthCode() {
		return AADAuthCode;
	}

	public static void setAADAuthCode(String aADAuthCode) {
		AADAuthCode = aADAuthCode;
	}
	

	public static Map<String, String> getSnapIdMap() {
		return snapIdMap;
	}

	public static void setSnapIdMap(Map<String, String> snapIdMap) {
		ZallaviaFileSystemUtils.snapIdMap = snapIdMap;
	}

	public static String getAADAccessToken() {
		return AADAccessToken;
	}

	public static void setAADAccessToken(String aADAccessToken) {
		AADAccessToken = aADAccessToken;
	}
	public static List<String> getSnapshotList() {
		return snapshotList;
	}

	public static void setSnapshotList(List<String> snapshotList) {
		ZallaviaFileSystemUtils.snapshotList = snapshotList;
	}
	
	/**
	 * This method to check last modified time for snapshot and drive to fully crawl 
	 * @param driveSet
	 * @param crwalTime
	 */
	public static void createTargets(Set<String> driveSet,String crwalTime) {
		Iterator<String> iterator = driveSet.iterator();
		long crwalTimeStamp=0;
		// An empty crawl time stays 0, so every drive whose snapshot file exists (or not) is
		// marked true. A non-numeric value throws NumberFormatException.
		if(StringUtils.isNotEmpty(crwalTime))
			crwalTimeStamp=Long.valueOf(crwalTime);
		while (iterator.hasNext()) {
			String drive = iterator
					.next();
			String fileSnapshotPath =getOldInstallationDir();
			// The text "null" is what RegistryUtils.getRegistryValue returns for an empty value,
			// so it is treated as unset.
			if(StringUtils.equalsIgnoreCase(fileSnapshotPath, "null"))
				fileSnapshotPath=getInstallationDir();
			
			fileSnapshotPath = fileSnapshotPath
					+ ZallaviaFileSystemUtils.FILE_SEPARATOR + "Snapshots"
					+ ZallaviaFileSystemUtils.FILE_SEPARATOR + drive
					+ "_drive";
			logger.debug(fileSnapshotPath+".....");
			File f = new File(fileSnapshotPath);
			// lastModified is 0 for a missing file, so a missing snapshot is marked false unless
			// the crawl time is 0.
			long mondifiedTimeForSnapShot =	f.lastModified();
			logger.debug(mondifiedTimeForSnapShot+"....mondifiedTimeForSnapShot... "+crwalTimeStamp+" ....crwalTimeStamp...");
			if(mondifiedTimeForSnapShot >= crwalTimeStamp){
				// Drives not in driveSet keep their earlier entries in the static map.
				snapshotDetails.put(drive, true);
				logger.debug(drive+"....set target true...");
				}
			else{
				snapshotDetails.put(drive, false);
				logger.debug(drive+"....set target false...");
			}
			
		}
		setSnapshotDetails(snapshotDetails);
	}

	public static Map<String, Boolean> getSnapshotDetails() {
		return snapshotDetails;
	}

	public static void setSnapshotDetails(Map<String, Boolean> snapshotDetails) {
		ZallaviaFileSystemUtils.snapshotDetails = snapshotDetails;
	}
}
