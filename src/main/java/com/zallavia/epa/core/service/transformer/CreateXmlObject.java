/*
 * Turns file transfer objects and element beans into XML with Simple XML `Persister` instances:
 * plain strings for single elements, gzip-compressed byte arrays or files for crawl, download and
 * validation payloads, and a gzip-to-string decoder. Crawl payloads go through
 * `formTheCrawlDeviceElement`, which converts added, modified and, unless a property says to skip
 * them, deleted `FileTO` lists into `FileElement` lists. The download payloads use a single
 * converted list. The class holds no mutable state; each call builds its own serializer and
 * writer. Most methods catch every exception, log it, and return null, but the element builders
 * and `decompress` throw to their callers.
 */
package com.zallavia.epa.core.service.transformer;

import com.zallavia.epa.core.element.BackupElement;
import com.zallavia.epa.core.element.BackupStatElement;
import com.zallavia.epa.core.element.BackupValidationElement;
import com.zallavia.epa.core.element.ChunkFileElement;
import com.zallavia.epa.core.element.CrawlDeviceElement;
import com.zallavia.epa.core.element.CrawlDeviceElementList;
import com.zallavia.epa.core.element.CrawlResponseElement;
import com.zallavia.epa.core.element.DeviceCertElement;
import com.zallavia.epa.core.element.DeviceElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.FolderDeviceElement;
import com.zallavia.epa.core.element.MediaValidationElement;
import com.zallavia.epa.core.element.NewSupportElement;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.element.RestoreElementList;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.to.FileTO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CreateXmlObject - a utility class to convert from TO to XML
 * 
 * 
 */
public final class CreateXmlObject {

	/** The Constant EXEP_STRING. */
	private static final String EXEP_STRING = "Exception ";

	/** The Constant END_OF_METHOD. */
	private static final String END_OF_METHOD = "End of method ";

	/** The logger. */
	private static Logger logger = LoggerFactory.getLogger(CreateXmlObject.class);

	/**
	 * Private so the class, which has only static members, cannot be instantiated.
	 */
	private CreateXmlObject() {

	}

	/**
	 * Builds the crawl element with null mini-cloud id and name, then writes it as gzip-compressed
	 * XML to the file path `fileUrlTemp`. Returns that same path on success. It returns null when
	 * conversion throws, including an `InterruptedException` from the size-based sleep, or when
	 * the file write fails, because `createGzipFileUsingSerializer` itself returns null then.
	 */
	public static String createGzipFileForCrawl(final List<FileTO> filteredAdditionfileList,
			final List<FileTO> listofFileTOMod, final List<FileTO> listofFileTODel, final String currentCrawlTimeStamp,
			final String lastSuccessfulCrawlTimeStamp, final String fileUrlTemp) {
		CrawlDeviceElement deviceElement = null;
		String fileUrl = fileUrlTemp;
		try {
			deviceElement = formTheCrawlDeviceElement(null, null, filteredAdditionfileList, listofFileTOMod,
					listofFileTODel, currentCrawlTimeStamp, lastSuccessfulCrawlTimeStamp);
			// The path returned here is either the input path or null, so `fileUrl` carries the
			// helper's failure through unchanged.
			fileUrl = CreateXmlObject.createGzipFileUsingSerializer(deviceElement, fileUrl);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
			fileUrl = null;
		}
		// Logs the JVM's current free heap in bytes after the work, whether it succeeded or
		// failed.
		logger.debug(END_OF_METHOD + Runtime.getRuntime().freeMemory());
		return fileUrl;
	}


	/**
	 * Creates the backup element xml.
	 *
	 * @param backupElement the backup element
	 * @return the string
	 */
	public static String createBackupElementXml(final BackupElement backupElement) {
		// A new `Persister` is built on every call, so no serializer state is shared between
		// callers.
		Serializer serializer = new Persister();
		StringWriter writer = new StringWriter();

		try {
			serializer.write(backupElement, writer);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
			return null;
		}
		// On failure this returns null, like most other methods here.
		return writer.toString();
	}

	/**
	 * Creates the byte array for crawl.
	 *
	 * @param crawlDeviceElementList the list of crawl device elements
	 * @return the byte[]
	 */
	public static byte[] createXmlByteArrayForCrawl(final List<CrawlDeviceElement> crawlDeviceElementList) {

		// Stays null if the helper fails, since the helper catches its own exceptions and returns
		// null; the catch here only sees failures outside serialization.
		byte[] gzipByteAyyar = null;
		try {
			// Serializes the whole list under one `CrawlDeviceElementList` root rather than one
			// document per device, so the receiver gets a single gzip stream.
			gzipByteAyyar = createByteArrayForCrawlDeviceElementsUsingSerializer(crawlDeviceElementList);

		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		logger.debug(END_OF_METHOD + Runtime.getRuntime().freeMemory());
		return gzipByteAyyar;
	}

	/**
	 * Form the crawl device element.
	 *
	 * @param filteredAdditionfileList   the filtered additionfile list
	 * @param listofFileTOMod            the listof file to mod
	 * @param listofFileTODel            the listof file to del
	 * @param currentCrawlTimeStamp      the current crawl time stamp
	 * @param lastSuccessfulCrawlTimeStamp the last successful crawl time stamp
	 * @return the crawl device element
	 * @throws InterruptedException the interrupted exception
	 */
	public static CrawlDeviceElement formTheCrawlDeviceElement(String miniCloudId, String miniCloudName,
			final List<FileTO> filteredAdditionfileList, final List<FileTO> listofFileTOMod,
			final List<FileTO> listofFileTODel, final String currentCrawlTimeStamp,
			final String lastSuccessfulCrawlTimeStamp) throws InterruptedException {
		// Each of the three lists goes through the same conversion, which may sleep when a list
		// holds more than 1000 files. Total pause time therefore grows with the combined size of
		// all lists. A null list fails with a `NullPointerException` at `size()`. The one
		// exception is the deleted list when deletes are skipped, because it is then never read.
		logger.debug("Memory available before conversion " + Runtime.getRuntime().freeMemory());
		CrawlDeviceElement deviceElement = new CrawlDeviceElement();

		List<FileElement> listofFileElementAdd = new ArrayList<>();
		List<FileElement> listofFileElementMod = new ArrayList<>();
		List<FileElement> listofFileElementDel = new ArrayList<>();

		// The mini-cloud id and name are copied as given; the crawl wrappers in this class pass
		// null for both.
		deviceElement.setMiniCloudId(miniCloudId);
		deviceElement.setMiniCloudName(miniCloudName);

		// Each conversion gets its own fresh target list, so the added, modified and deleted
		// `FileListElement`s never share a backing list.
		FileListElement fileListElement = convertFromFileToToFileElementAndPerformGC(filteredAdditionfileList,
				listofFileElementAdd);

		deviceElement.setNewFilesToAddList(fileListElement);

		fileListElement = convertFromFileToToFileElementAndPerformGC(listofFileTOMod, listofFileElementMod);

		deviceElement.setModifiedFileList(fileListElement);

		// Only the exact text "true", in any letter case, skips deletions. A missing, empty or
		// other value falls to the else branch and sends the deleted files.
		String isSkipSeletedFiles = PropertyHelper.getMessageResourceString("Sync-Skip-Deleted-Files");

		logger.debug("is Skip deleted Files ....." + isSkipSeletedFiles);

		// When skipping, `setDeletedFileList` is never called, so the deleted list keeps whatever
		// value `CrawlDeviceElement` starts with.
		if (StringUtils.isNotEmpty(isSkipSeletedFiles) && "true".equalsIgnoreCase(isSkipSeletedFiles)) {

			logger.debug("skip sending deleted files .....");

		} else {
			fileListElement = convertFromFileToToFileElementAndPerformGC(listofFileTODel, listofFileElementDel);
			deviceElement.setDeletedFileList(fileListElement);
		}

		// Both timestamps are stored exactly as passed; no parsing or validation happens here.
		deviceElement.setCurrentCrawlTimestamp(currentCrawlTimeStamp);

		deviceElement.setLastsuccessfulCrawlTimeStamp(lastSuccessfulCrawlTimeStamp);

		return deviceElement;
	}

	/**
	 * Convert from file to to file element and perform gc.
	 *
	 * @param listofFileTO      the listof file to
	 * @param listofFileElement the listof file element
	 * @return the file list element
	 * @throws InterruptedException the interrupted exception
	 */
	private static FileListElement convertFromFileToToFileElementAndPerformGC(final List<FileTO> listofFileTO,
			List<FileElement> listofFileElement) throws InterruptedException {
		// Counts the files before converting, then appends the converted elements into the
		// caller's list and wraps that same list in a new `FileListElement`. The caller's list is
		// thereby shared with the returned element, not copied.
		FileListElement fileListElement;
		int noOfFiles = listofFileTO.size();
		convertFileToListToElementList(listofFileTO, listofFileElement);
		fileListElement = new FileListElement();
		fileListElement.setFileElementList(listofFileElement);
		// Lists of more than 1000 entries cause a pause of size/25 milliseconds before returning.
		// For example, 1000 files give no pause, 1001 give 40 ms, and 5000 give 200 ms. Integer
		// division truncates, and no other delay or memory call happens here.
		if (noOfFiles > 1000) {
			Thread.sleep(noOfFiles / 25);
		}
		logger.debug("Free memory after converting file  to element " + Runtime.getRuntime().freeMemory());
		return fileListElement;
	}

	/**
	 * Convert file to list to element list.
	 *
	 * @param filteredAdditionfileList the filtered additionfile list
	 * @param listofFileElementAdd     the listof file element add
	 */
	private static void convertFileToListToElementList(final List<FileTO> filteredAdditionfileList,
			List<FileElement> listofFileElementAdd) {
		// Appends one new `FileElement` per `FileTO` in list order, copying fields through
		// `ObjectUtils`. The target list is not cleared first, so calling this twice on the same
		// target list doubles its contents.
		FileElement fileElement;
		for (FileTO file : filteredAdditionfileList) {
			fileElement = new FileElement();
			ObjectUtils.copyFileTOtoFileElement(file, fileElement);
			listofFileElementAdd.add(fileElement);
		}
	}

	/**
	 * Cr eate GZIP file USing serializer.
	 *
	 * @param deviceElement the device element
	 * @param outputFile    the output file
	 */
	private static String createGzipFileUsingSerializer(final CrawlDeviceElement deviceElement,
			final String outputFile) {
		// Opens the output file and wraps it in a gzip stream; try-with-resources closes the gzip
		// stream first, writing its trailer, and then the file.
		Serializer serializer = new Persister();
		String outputFileTemp = outputFile;
		try (FileOutputStream fs = new FileOutputStream(new File(outputFileTemp));
				GZIPOutputStream gzipOS = new GZIPOutputStream(fs);) {
			serializer.write(deviceElement, gzipOS);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
			// On any failure the returned path becomes null, which is how callers tell success
			// from failure.
			outputFileTemp = null;
		}
		return outputFileTemp;
	}

	/**
	 * Creates the byte array.
	 *
	 * @param deviceElement the device element
	 * @return the byte[]
	 */
	private static byte[] createByteArrayUsingSerializer(final CrawlDeviceElement deviceElement) {
		// Compresses the crawl element entirely in memory, so the whole gzip output must fit in
		// the heap.
		Serializer serializer = new Persister();
		byte[] byteArray = null;
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GZIPOutputStream gzipOS = new GZIPOutputStream(bos);) {
			logger.debug("Free memory creating byte array: " + Runtime.getRuntime().freeMemory());
			serializer.write(deviceElement, gzipOS);
			logger.debug("Free memory creating gzip  " + Runtime.getRuntime().freeMemory());
			// Closing the gzip stream before `toByteArray` writes the final deflate block and gzip
			// trailer into `bos`; reading the bytes earlier would give an incomplete stream. The
			// later automatic close by try-with-resources does nothing more.
			gzipOS.close();
			byteArray = bos.toByteArray();
			logger.debug("Free memory creating byte array " + Runtime.getRuntime().freeMemory());
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		// Null when writing or compressing fails, since `byteArray` is only set after a successful
		// close.
		return byteArray;
	}

	/**
	 * Creates the byte array for crawl device elements using serializer.
	 *
	 * @param deviceElementList the list of device elements
	 * @return the byte[]
	 */
	private static byte[] createByteArrayForCrawlDeviceElementsUsingSerializer(
			final List<CrawlDeviceElement> deviceElementList) {
		// Same in-memory gzip sequence as `createByteArrayUsingSerializer`, but the list is first
		// wrapped in a `CrawlDeviceElementList` so the XML has one root element holding every
		// device.
		Serializer serializer = new Persister();
		byte[] byteArray = null;
		CrawlDeviceElementList crawlDeviceElementList = new CrawlDeviceElementList();
		crawlDeviceElementList.setCrawlDeviceElements(deviceElementList);
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GZIPOutputStream gzipOS = new GZIPOutputStream(bos);) {
			logger.debug("Free memory creating byte array: " + Runtime.getRuntime().freeMemory());
			serializer.write(crawlDeviceElementList, gzipOS);
			logger.debug("Free memory creating gzip  " + Runtime.getRuntime().freeMemory());
			gzipOS.close();
			byteArray = bos.toByteArray();
			logger.debug("Free memory creating byte array " + Runtime.getRuntime().freeMemory());
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return byteArray;
	}

	/**
	 * Creates the xml string for device registration.
	 *
	 * @param deviceName the device name
	 * @param deviceUUID the device uuid
	 * @param osType     the os type
	 * @param osVersion  the os version
	 * @return the string
	 */
	public static String createXmlStringForDeviceRegistration(final String deviceName, final String deviceUUID,
			final String osType, final String osVersion) {
		// Builds a registration `DeviceElement` from the four given values plus the current time,
		// and returns its XML. Returns null if anything fails.
		DeviceElement deviceElement;
		// Object to XML Conversion
		long curDate = System.currentTimeMillis();
		String deviceXmlString = null;
		try {
			deviceElement = new DeviceElement();
			deviceElement.setDeviceName(deviceName);
			deviceElement.setDeviceUUID(deviceUUID);
			deviceElement.setOsType(osType);
			deviceElement.setOsVersion(osVersion);
			// One clock reading feeds both timestamps, so the created date, stored as a decimal
			// string, and the last-modified time, stored as a long, always hold the same
			// millisecond value.
			deviceElement.setDeviceCreatedDate(String.valueOf(curDate));
			deviceElement.setLastModifiedTimestamp(curDate);
			Writer writer = new StringWriter();
			Serializer serializer = new Persister();

			// `deviceXmlString` is still null here and acts as the fallback the helper returns
			// when writing fails.
			deviceXmlString = createXmlForDevice(serializer, deviceElement, writer, deviceXmlString);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return deviceXmlString;
	}

	/**
	 * Writes the element into the given writer and returns its text. If writing throws, it returns
	 * the `deviceXmlString` argument unchanged instead, and the other write helpers below follow
	 * the same pattern.
	 */
	private static String createXmlForDevice(final Serializer serializer, final DeviceElement deviceElement,
			final Writer writer, final String deviceXmlString) {
		String deviceXmlStringTemp = deviceXmlString;
		try {
			serializer.write(deviceElement, writer);
			// The text is taken before `close()`, though closing a `StringWriter` has no effect on
			// its contents.
			deviceXmlStringTemp = writer.toString();
			writer.close();
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return deviceXmlStringTemp;
	}

	// createXmlForSupport
	public static String createXmlForSupportElement(final NewSupportElement supportElement) {
		// Null is both the initial value and the fallback passed to the helper, so a failed
		// serialization returns null.
		String xmlString = null;
		try {
			Writer writer = new StringWriter();
			Serializer serializer = new Persister();

			xmlString = createXmlForSupport(serializer, supportElement, writer, xmlString);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlString;

	}

	private static String createXmlForSupport(final Serializer serializer, final NewSupportElement supportElement,
			final Writer writer, final String xmlString) {
		String xmlStringTemp = xmlString;
		try {
			serializer.write(supportElement, writer);
			xmlStringTemp = writer.toString();
			writer.close();
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlStringTemp;
	}

	public static String createXmlForDeviceElement(final DeviceElement deviceElement) {
		String xmlString = null;
		try {
			Writer writer = new StringWriter();
			Serializer serializer = new Persister();

			xmlString = writeXmlForDeviceElement(serializer, deviceElement, writer, xmlString);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		// Logs the full request XML, or null on failure, at debug level.
		logger.debug("The Request is" + xmlString);
		return xmlString;

	}

	private static String writeXmlForDeviceElement(final Serializer serializer, final DeviceElement deviceElement,
			final Writer writer, final String xmlString) {
		String xmlStringTemp = xmlString;
		try {
			serializer.write(deviceElement, writer);
			xmlStringTemp = writer.toString();
			writer.close();
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlStringTemp;
	}

	/**
	 * Same string-serialization pattern as the other single-element methods, applied to a
	 * `FolderDeviceElement`, with null on failure.
	 */
	public static String createXmlForFolderDeviceElement(final FolderDeviceElement folderDeviceElement) {
		String xmlString = null;
		try {
			Writer writer = new StringWriter();
			Serializer serializer = new Persister();

			xmlString = writeXmlForFolderDeviceElement(serializer, folderDeviceElement, writer, xmlString);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlString;

	}

	private static String writeXmlForFolderDeviceElement(final Serializer serializer,
			final FolderDeviceElement folderDeviceElement, final Writer writer, final String xmlString) {
		String xmlStringTemp = xmlString;
		try {
			serializer.write(folderDeviceElement, writer);
			xmlStringTemp = writer.toString();
			writer.close();
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlStringTemp;
	}

	/**
	 * Serializes one `FileElement` on its own as a document root, unlike the crawl methods that
	 * nest file elements in list wrappers.
	 */
	public static String createXmlForFileElement(final FileElement fileElement) {
		String xmlString = null;
		try {
			Writer writer = new StringWriter();
			Serializer serializer = new Persister();

			xmlString = writeXmlForFileElement(serializer, fileElement, writer, xmlString);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlString;

	}

	private static String writeXmlForFileElement(final Serializer serializer, final FileElement fileElement,
			final Writer writer, final String xmlString) {
		String xmlStringTemp = xmlString;
		try {
			serializer.write(fileElement, writer);
			xmlStringTemp = writer.toString();
			writer.close();
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlStringTemp;
	}

	/**
	 * Creates the gzip byte array for validate back up request.
	 *
	 * @param backupListElement the backup list element
	 * @return the byte[]
	 */
	public static byte[] createGzipByteArrayForValidateBackUpRequest(final BackupValidationElement backupListElement) {

		// Unlike the other gzip methods, the gzip stream is declared outside the try so the
		// finally block can close it if writing throws.
		Serializer serializer = new Persister();
		GZIPOutputStream gzipOS = null;
		byte[] bs = null;
		try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
			logger.debug("Memory free before  writing  " + Runtime.getRuntime().freeMemory());
			gzipOS = new GZIPOutputStream(byteArrayOutputStream);
			serializer.write(backupListElement, gzipOS);
			logger.debug("Converting memory free to String  " + Runtime.getRuntime().freeMemory());
			gzipOS.close();
			bs = byteArrayOutputStream.toByteArray();
			// Nulling the stream after a successful close leaves `closeQuietly` in the finally
			// block with nothing to do. It only acts when the write failed before this line.
			gzipOS = null;
			logger.debug("After  Write " + Runtime.getRuntime().freeMemory());
			serializer = null;
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		} finally {
			IOUtils.closeQuietly(gzipOS);
		}
		return bs;

	}

	/**
	 * Creates the gzip byte array for validate media request.
	 *
	 * @param backupListElement the backup list element
	 * @return the byte[]
	 */
	public static byte[] createGzipByteArrayForValidateMediaRequest(final MediaValidationElement backupListElement) {
		// Same in-memory gzip sequence as the other byte-array methods, for a
		// `MediaValidationElement`; returns null on any failure.
		Serializer serializer = new Persister();
		byte[] bs = null;
		try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				GZIPOutputStream gzipOS = new GZIPOutputStream(byteArrayOutputStream);) {
			logger.debug(" Memory free before  writing " + Runtime.getRuntime().freeMemory());
			serializer.write(backupListElement, gzipOS);
			logger.debug("Convertin  memory free to String  " + Runtime.getRuntime().freeMemory());
			gzipOS.close();
			bs = byteArrayOutputStream.toByteArray();
			logger.debug("After  Writing  memory free  " + Runtime.getRuntime().freeMemory());
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return bs;

	}

	/**
	 * Unlike the other string methods, this one returns the writer's contents even when
	 * serialization throws. A failed write yields an empty or partial string rather than null.
	 */
	public static String createChunkFileElementXml(final ChunkFileElement chunkFileElement) {
		Serializer serializer = new Persister();
		StringWriter writer = new StringWriter();
		try {
			serializer.write(chunkFileElement, writer);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return writer.toString();
	}

	// createXmlForDeviceCert Authenication
	public static String createXmlStringForDeviceCertAuthentication(final String deviceCertName) {
		// Wraps the single given string as the certificate authentication value of a new
		// `DeviceCertElement` and returns its XML, or null on failure.
		String deviceCertXmlString = null;
		try {
			DeviceCertElement deviceCertElement = new DeviceCertElement();
			deviceCertElement.setCertAuthString(deviceCertName);
			Writer writer = new StringWriter();
			Serializer serializer = new Persister();

			deviceCertXmlString = writeXmlForDeviceCertElement(serializer, deviceCertElement, writer,
					deviceCertXmlString);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return deviceCertXmlString;
	}

	private static String writeXmlForDeviceCertElement(final Serializer serializer,
			final DeviceCertElement deviceCertElement, final Writer writer, final String deviceCertXmlString) {

		String deviceCertXmlStringTemp = deviceCertXmlString;
		try {
			serializer.write(deviceCertElement, writer);
			deviceCertXmlStringTemp = writer.toString();
			writer.close();
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return deviceCertXmlStringTemp;
	}

	/**
	 * Same string-serialization pattern as the other single-element methods, for a
	 * `BackupStatElement`.
	 */
	public static String createXmlForBackupStatElement(final BackupStatElement backupStatElement) {
		String xmlString = null;
		try {
			Writer writer = new StringWriter();
			Serializer serializer = new Persister();

			xmlString = writeXmlForBackupStatElement(serializer, backupStatElement, writer, xmlString);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlString;

	}

	private static String writeXmlForBackupStatElement(final Serializer serializer,
			final BackupStatElement backupStatElement, final Writer writer, final String xmlString) {
		String xmlStringTemp = xmlString;
		try {
			serializer.write(backupStatElement, writer);
			xmlStringTemp = writer.toString();
			writer.close();
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlStringTemp;
	}

	/**
	 * Serializes one `RestoreElement` as its own root; see `createXmlForRestoreElementList` for
	 * several at once.
	 */
	public static String createXmlForRestoreElement(final RestoreElement restoreElement) {
		String xmlString = null;
		try {
			Writer writer = new StringWriter();
			Serializer serializer = new Persister();
			xmlString = writeXmlForRestoreElement(serializer, restoreElement, writer, xmlString);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlString;
	}

	private static String writeXmlForRestoreElement(final Serializer serializer,
			final RestoreElement restoreElement, final Writer writer, final String xmlString) {
		String xmlStringTemp = xmlString;
		try {
			serializer.write(restoreElement, writer);
			xmlStringTemp = writer.toString();
			writer.close();
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlStringTemp;
	}

	// Form XML String from RestoreElement List
	public static String createXmlForRestoreElementList(List<RestoreElement> restoreElements) {
		// Wraps the given list in a `RestoreElementList` root and serializes it inline without a
		// helper. The list is passed to the wrapper as-is, and any failure, null input included,
		// yields null.
		String xmlString = null;
		try {
			RestoreElementList restoreElementList = new RestoreElementList();
			restoreElementList.setRestoreElements(restoreElements);
			Writer writer = new StringWriter();
			Serializer serializer = new Persister();
			serializer.write(restoreElementList, writer);
			xmlString = writer.toString();
			writer.close();
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlString;
	}

	/**
	 * Converts the download list and gzips only its inner `FileListElement`, not the
	 * `CrawlResponseElement` around it, so the XML root is the file list. A null list fails inside
	 * the conversion and is caught, so the result is null.
	 */
	public static byte[] createXmlByteArrayForDownload(final List<FileTO> listofFileTODownload) {

		CrawlResponseElement srvcRspns = null;
		byte[] gzipByteAyyar = null;
		try {
			srvcRspns = formTheDownloadListElement(listofFileTODownload);
			gzipByteAyyar = createByteArrayUsingSerializerForDownload(srvcRspns.getDownloadFileList());

		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		logger.debug(END_OF_METHOD + Runtime.getRuntime().freeMemory());
		return gzipByteAyyar;
	}

	/**
	 * Create XML for Download List Element - for easy Readable XML
	 * 
	 * @param listofFileTODownload
	 * @return XML String
	 */
	public static String createXmlForDownloadListElement(final List<FileTO> listofFileTODownload)
			throws InterruptedException {
		// Runs outside the try, so an `InterruptedException` from the size-based sleep, or a null
		// list, reaches the caller. Only serialization failures are turned into a null result.
		CrawlResponseElement crawlResponseElement = formTheDownloadListElement(listofFileTODownload);
		String xmlString = null;
		try {
			Writer writer = new StringWriter();
			Serializer serializer = new Persister();
			// The output is plain uncompressed XML of the same `FileListElement` that
			// `createXmlByteArrayForDownload` gzips.
			xmlString = CreateXmlObject.writeXmlForDownloadListElement(serializer, crawlResponseElement, writer,
					xmlString);
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlString;
	}

	private static String writeXmlForDownloadListElement(final Serializer serializer,
			final CrawlResponseElement crawlResponseElement, final Writer writer, final String xmlString) {
		String xmlStringTemp = xmlString;
		try {
			// Serializes only the file list held by the response element, matching the gzip
			// download variant.
			serializer.write(crawlResponseElement.getDownloadFileList(), writer);
			xmlStringTemp = writer.toString();
			writer.close();
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return xmlStringTemp;
	}

	/**
	 * Form the download list element.
	 *
	 * @param listofFileTODownload the list of file TO download
	 * @return the Crawl Response element
	 * @throws InterruptedException the interrupted exception
	 */
	private static CrawlResponseElement formTheDownloadListElement(final List<FileTO> listofFileTODownload)
			throws InterruptedException {
		// Builds a `CrawlResponseElement` whose only set field is the converted download list. The
		// list conversion may sleep for more than 1000 entries, as in the crawl path.
		logger.debug("Memory available before conversion " + Runtime.getRuntime().freeMemory());
		CrawlResponseElement crawlResponseElement = new CrawlResponseElement();

		List<FileElement> downloadFileElementList = new ArrayList<>();

		FileListElement fileListElement = convertFromFileToToFileElementAndPerformGC(listofFileTODownload,
				downloadFileElementList);

		crawlResponseElement.setDownloadFileList(fileListElement);
		return crawlResponseElement;
	}

	/**
	 * Creates the byte array using serializer for download.
	 *
	 * @param responseElement the Response element
	 * @return the byte[]
	 */
	private static byte[] createByteArrayUsingSerializerForDownload(final FileListElement responseElement) {
		// Same in-memory gzip sequence as the crawl helpers, with a `FileListElement` as the root
		// object.
		Serializer serializer = new Persister();
		byte[] byteArray = null;
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GZIPOutputStream gzipOS = new GZIPOutputStream(bos);) {
			logger.debug("Free memory creating byte array: " + Runtime.getRuntime().freeMemory());
			serializer.write(responseElement, gzipOS);
			logger.debug("Free memory creating gzip  " + Runtime.getRuntime().freeMemory());
			gzipOS.close();
			byteArray = bos.toByteArray();
			logger.debug("Free memory creating byte array " + Runtime.getRuntime().freeMemory());
		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		return byteArray;
	}

	public static String decompress(byte[] compressed) throws IOException {
		// The 32-byte size sets both the gzip stream's internal input buffer and the read chunk. A
		// 100-byte payload, for instance, is read in chunks of at most 32 bytes until `read`
		// returns -1.
		int bufferSize = 32;
		ByteArrayInputStream is = new ByteArrayInputStream(compressed);
		GZIPInputStream gis = new GZIPInputStream(is, bufferSize);

		// collect all bytes first so multi-byte characters are not split at buffer boundaries
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] data = new byte[bufferSize];
		int bytesRead;
		while ((bytesRead = gis.read(data)) != -1) {
			os.write(data, 0, bytesRead);
		}
		// Both streams are closed only after the loop finishes; `os` is never closed, since it
		// only holds bytes in memory.
		gis.close();
		is.close();
		// Decodes as UTF-8, the encoding the serializer writes. Null input or data that is not gzip
		// fails with an exception rather than returning null.
		return new String(os.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Overload of the one-list download method, told apart by its five parameters. It produces the
	 * same crawl element as `createGzipFileForCrawl`, with null mini-cloud id and name and the
	 * same delete-skip rule, but returns the gzip bytes instead of writing a file. It returns null
	 * on any failure.
	 */
	public static  byte[] createXmlByteArrayForDownload(final List<FileTO> listofFileTOAdd,
			final List<FileTO> listofFileTOMod, final List<FileTO> listofFileTODel, final String currentCrawlTimeStamp,
			final String lastSuccessfulCrawlTimeStamp) {

		CrawlDeviceElement deviceElement = null;
		byte[] gzipByteAyyar = null;
		try {
			deviceElement = formTheCrawlDeviceElement(null, null, listofFileTOAdd, listofFileTOMod, listofFileTODel,
					currentCrawlTimeStamp, lastSuccessfulCrawlTimeStamp);
			gzipByteAyyar = createByteArrayUsingSerializer(deviceElement);

		} catch (Exception e) {
			logger.error(EXEP_STRING + e);
		}
		logger.debug(END_OF_METHOD + Runtime.getRuntime().freeMemory());
		return gzipByteAyyar;
	}
}
