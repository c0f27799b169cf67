package com.zallavia.epa.core.service.transformer;

import com.zallavia.epa.core.element.BackupElement;
import com.zallavia.epa.core.element.BackupListResponseElement;
import com.zallavia.epa.core.element.BackupPolicyElement;
import com.zallavia.epa.core.element.BackupStatusElement;
import com.zallavia.epa.core.element.CloudInfoElement;
import com.zallavia.epa.core.element.ContainerListElement;
import com.zallavia.epa.core.element.CrawlResponseElement;
import com.zallavia.epa.core.element.DeviceElement;
import com.zallavia.epa.core.element.DeviceListElement;
import com.zallavia.epa.core.element.DeviceRegistrationElement;
import com.zallavia.epa.core.element.FileListElement;
import com.zallavia.epa.core.element.FolderDeviceListElement;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.GroupPolicyElementList;
import com.zallavia.epa.core.element.MediaListResponseElement;
import com.zallavia.epa.core.element.MediaSyncResponseElement;
import com.zallavia.epa.core.element.MiniCloudCompleteElementList;
import com.zallavia.epa.core.element.PushNotificationListElement;
import com.zallavia.epa.core.element.RestoreEvenListElement;
import com.zallavia.epa.core.element.SearchResultElement;
import com.zallavia.epa.core.element.SyncPolicyElement;
import com.zallavia.epa.core.to.ResponseTO;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.zip.GZIPInputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple framework based XML parser class Consists of Parser methods for each
 * type of object
 * 
 * 
 */
public final class Xmlparser {

	/**
	 * Instantiates a new xmlparser.
	 */
	private Xmlparser() {
	}

	/**
	 * Common Exception String
	 */
	private static final String EXCEPTION = "Exception :";

	/** The logger. */
	private static Logger logger = LoggerFactory.getLogger(Xmlparser.class);

	/**
	 * Parse xml from String to MiniCloudComplete element list.
	 * 
	 * @param xml
	 *            the xml
	 * @return the mini cloud complete element list
	 */
	public static MiniCloudCompleteElementList parseinitiateCrawlXml(
			String xml) {

		// Every parser here logs and swallows any failure, including malformed XML and a null
		// argument, and returns null, so callers must check the result for null.
		MiniCloudCompleteElementList miniCloudElementList = null;

		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			// Passing false to read selects non-strict mode, so elements and attributes with no
			// matching field in the target class are skipped instead of failing the parse.
			miniCloudElementList = serializer.read(
					MiniCloudCompleteElementList.class, r, false);
		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return miniCloudElementList;

	}

	/**
	 * Parses the backup element response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the backup element
	 */
	public static BackupElement parseBackupElementResponse(String xml) {
		BackupElement backupElement = null;
		try {
			// A new Persister is built on each call, so separate parses share no serializer state.
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			backupElement = serializer.read(BackupElement.class, r, false);
		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return backupElement;
	}

	/**
	 * Parses the crawl xml.
	 * 
	 * @param xml
	 *            the xml
	 * @return the crawl response element
	 */
	public static CrawlResponseElement parseCrawlXml(String xml) {
		CrawlResponseElement crawlResponseElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			crawlResponseElement = serializer.read(CrawlResponseElement.class,
					r, false);
		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return crawlResponseElement;
	}

	/**
	 * Parses the crawl xml.
	 * 
	 * @param response
	 *            the response
	 * @return the crawl response element
	 */
	public static CrawlResponseElement parseCrawlXml(ResponseTO response) {
		// A null response returns null before any file is opened.
		if (response == null)
			return null;
		// The response text is used as the path of a gzip file on disk; a missing or unreadable
		// file or non-gzip content ends in the catch and yields null.
		CrawlResponseElement crawlResponseElement = null;
		// Try-with-resources closes the gzip stream and then the file stream, even when parsing
		// throws.
		try (FileInputStream fileStream = new FileInputStream(new File(
				response.getResponse()));GZIPInputStream gzipInputStream = new GZIPInputStream(fileStream)){
			Serializer serializer = new Persister();
			crawlResponseElement = serializer.read(CrawlResponseElement.class,
					gzipInputStream, false);
		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		} 
		return crawlResponseElement;
	}

	/**
	 * Parses the crawl gzip.
	 * 
	 * @param gzipResponse
	 *            the gzip response
	 * @return the crawl response element
	 */
	public static CrawlResponseElement parseCrawlGzip(byte[] gzipResponse) {
		// Only null is rejected here. An empty array still reaches GZIPInputStream, whose
		// constructor reads the gzip header at once and throws, so empty or non-gzip input returns
		// null through the catch.
		if (gzipResponse == null)
			return null;
		CrawlResponseElement crawlResponseElement = null;
		try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				gzipResponse);GZIPInputStream gZIPInputStream = new GZIPInputStream(
				byteArrayInputStream)){
			Serializer serializer = new Persister();
			crawlResponseElement = serializer.read(CrawlResponseElement.class,
					gZIPInputStream, false);
		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		} 
		return crawlResponseElement;
	}

	/**
	 * Parses the backup list gzip.
	 * 
	 * @param gzipResponse
	 *            the gzip response
	 * @return the backup list response element
	 */
	public static BackupListResponseElement parseBackupListResponse(
			byte[] gzipResponse) {
		// Same gzip handling as parseCrawlGzip, also in non-strict mode.
		if (gzipResponse == null)
			return null;
		BackupListResponseElement backupListResponseElement = null;
		try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				gzipResponse);GZIPInputStream gZIPInputStream = new GZIPInputStream(
				byteArrayInputStream)){
			Serializer serializer = new Persister();
			backupListResponseElement = serializer.read(
					BackupListResponseElement.class, gZIPInputStream, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return backupListResponseElement;
	}

	/**
	 * Parses the media list response.
	 * 
	 * @param gzipResponse
	 *            the gzip response
	 * @return the media list response element
	 */
	public static MediaListResponseElement parseMediaListResponse(
			byte[] gzipResponse) {
		if (gzipResponse == null)
			return null;
		MediaListResponseElement mediaListResponseElement = null;
		try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				gzipResponse);GZIPInputStream gZIPInputStream = new GZIPInputStream(
				byteArrayInputStream)){
			Serializer serializer = new Persister();
			mediaListResponseElement = serializer.read(
					MediaListResponseElement.class, gZIPInputStream, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return mediaListResponseElement;
	}

	/**
	 * Parses the media sync response.
	 * 
	 * @param gzipResponse
	 *            the gzip response
	 * @return the media sync response element
	 */
	public static MediaSyncResponseElement parseMediaSyncResponse(
			byte[] gzipResponse) {
		if (gzipResponse == null)
			return null;
		MediaSyncResponseElement mediaSyncResponseElement = null;
		try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				gzipResponse);GZIPInputStream gZIPInputStream = new GZIPInputStream(
				byteArrayInputStream)){
			Serializer serializer = new Persister();
			mediaSyncResponseElement = serializer.read(
					MediaSyncResponseElement.class, gZIPInputStream, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return mediaSyncResponseElement;
	}

	/**
	 * Parses the device registration response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the device registration element
	 */
	public static DeviceRegistrationElement parseDeviceRegistrationResponse(
			String xml) {
		DeviceRegistrationElement deviceElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			deviceElement = serializer.read(DeviceRegistrationElement.class, r,
					false);
		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return deviceElement;
	}

	/**
	 * Parsesearch result response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the search result element
	 */
	public static SearchResultElement parsesearchResultResponse(String xml) {
		SearchResultElement searchResultElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			searchResultElement = serializer.read(SearchResultElement.class, r,
					false);
		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return searchResultElement;
	}

	/**
	 * Parses the cloud information.
	 * 
	 * @param xml
	 *            the xml
	 * @return the cloud info element
	 */
	public static CloudInfoElement parseCloudInformation(String xml) {
		CloudInfoElement cloudElement = null;
		try {
			Serializer serializer = new Persister();
			Reader xmlReader = new StringReader(xml);
			cloudElement = serializer.read(CloudInfoElement.class, xmlReader,
					false);
		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return cloudElement;
	}

	/**
	 * Parses the device list response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the device list element
	 */
	public static DeviceListElement parseDeviceListResponse(String xml) {
		DeviceListElement deviceListElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			deviceListElement = serializer.read(DeviceListElement.class, r,
					false);
		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return deviceListElement;
	}

	/**
	 * Parses the folder device list response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the folder device list element
	 */
	public static FolderDeviceListElement parseFolderDeviceListResponse(
			String xml) {
		FolderDeviceListElement folderdeviceListElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			folderdeviceListElement = serializer.read(
					FolderDeviceListElement.class, r, false);
		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return folderdeviceListElement;
	}

	/**
	 * Parses the folder file list element response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the folder device list element
	 */
	public static FolderDeviceListElement parseFolderFileListElementResponse(
			String xml) {
		// Reads the same type with the same options as parseFolderDeviceListResponse, so both
		// methods give identical results for the same input.
		FolderDeviceListElement folderListElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			folderListElement = serializer.read(FolderDeviceListElement.class,
					r, false);
		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return folderListElement;
	}

	/**
	 * Parses the file list element response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the file list element
	 */
	public static FileListElement parseFileListElementResponse(String xml) {
		FileListElement fileListElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			fileListElement = serializer.read(FileListElement.class, r, false);
		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return fileListElement;
	}

	/**
	 * Parses the backup policy element response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the backup policy element
	 */
	public static BackupPolicyElement parseBackupPolicyElementResponse(
			String xml) {

		BackupPolicyElement backupPolicyElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			backupPolicyElement = serializer.read(BackupPolicyElement.class, r,
					false);
		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return backupPolicyElement;
	}

	/**
	 * Parses the group policy element response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the group policy element
	 */
	public static GroupPolicyElement parseGroupPolicyElementResponse(String xml) {
		GroupPolicyElement groupPolicyElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			groupPolicyElement = serializer
					.read(GroupPolicyElement.class, r, false);
		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return groupPolicyElement;
	}

	/**
	 * Prints the gzip string.
	 * 
	 * @param gzipResponse
	 *            the gzip response
	 */
	public static void printGzipString(GZIPInputStream gzipResponse) {
		// Closing these readers also closes the passed gzip stream, so the caller cannot read it
		// again afterwards. Text is decoded with the platform default charset.
		try (InputStreamReader inputStreamReader = new InputStreamReader(
				gzipResponse);BufferedReader bufferedReader = new BufferedReader(
				inputStreamReader)){
			String readed;
			// The whole stream is consumed even when debug logging is off, and the label is logged
			// before every line, not once.
			while ((readed = bufferedReader.readLine()) != null) {
				logger.debug("GZIP RESPONSE:");
				logger.debug(readed);
			}
		} catch (Exception e) {
			// Only the exception's string form is logged here, without a stack trace.
			logger.error("Exception happened in printGzip string>>>>" + e);
		}

	}

	/**
	 * Parses the backup status element response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the backup status element
	 */
	public static BackupStatusElement parseBackupStatusElementResponse(
			String xml) {

		BackupStatusElement backupStatusElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			backupStatusElement = serializer.read(BackupStatusElement.class, r,
					false);
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return backupStatusElement;
	}

	/**
	 * Parses the container list element response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the container list element
	 */
	public static ContainerListElement parseContainerListElementResponse(
			String xml) {

		ContainerListElement cotainerListElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			cotainerListElement = serializer.read(ContainerListElement.class,
					r, false);
		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return cotainerListElement;
	}

	/**
	 * Parses the group policy element list response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the group policy element list
	 */
	public static GroupPolicyElementList parseGroupPolicyElementListResponse(
			String xml) {

		GroupPolicyElementList groupPolicyElementList = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			groupPolicyElementList = serializer.read(
					GroupPolicyElementList.class, r, false);
		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return groupPolicyElementList;
	}

	/**
	 * Parses the device response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the device element
	 */
	public static DeviceElement parseDeviceResponse(String xml) {
		DeviceElement deviceElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			deviceElement = serializer.read(DeviceElement.class, r, false);
		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return deviceElement;
	}

	/**
	 * Parses the sync policy element response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the sync policy element
	 */
	public static SyncPolicyElement parseSyncPolicyElementResponse(String xml) {

		SyncPolicyElement syncPolicyElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			syncPolicyElement = serializer.read(SyncPolicyElement.class, r,
					false);
		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return syncPolicyElement;
	}

	/**
	 * Parses the push notification list element response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the push notification list element
	 */
	public static PushNotificationListElement parsePushNotificationListElementResponse(
			String xml) {
		PushNotificationListElement pushnotificationListElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			pushnotificationListElement = serializer.read(
					PushNotificationListElement.class, r, false);
		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return pushnotificationListElement;

	}

	/**
	 * Parses the restore even list response.
	 * 
	 * @param xml
	 *            the xml
	 * @return the restore even list element
	 */
	public static RestoreEvenListElement parseRestoreEvenListResponse(String xml) {
		RestoreEvenListElement restoreEvenListElement = null;
		try {
			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			restoreEvenListElement = serializer.read(
					RestoreEvenListElement.class, r, false);
		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return restoreEvenListElement;

	}

}
