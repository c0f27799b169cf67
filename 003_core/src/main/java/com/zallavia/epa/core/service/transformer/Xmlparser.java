/*
 * Turns XML responses into element objects with the Simple XML framework, one static method per
 * target type. String inputs are wrapped in a StringReader, while byte arrays and the file named
 * by a ResponseTO first go through GZIPInputStream, so those inputs must be gzip-compressed XML.
 * Every parse builds its own Persister and reads in non-strict mode, so XML elements and
 * attributes with no matching field are skipped instead of failing the read. Each method catches
 * Exception, logs it and returns null, so a null result stands for missing input and for malformed
 * data alike. The only shared state is the logger.
 */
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
 * Has only static members; the final modifier and the private constructor keep it from being
 * subclassed or instantiated.
 */
public final class Xmlparser {
	
	/**
	 * Passed to logger.error together with the caught exception, so the stack trace follows this
	 * text in the log.
	 */
	private static final String EXCEPTION = "Exception :";

	/**
	 * Shared by every method: parse failures go to error level, and printGzipString writes
	 * decompressed lines at debug level.
	 */
	private static Logger logger = LoggerFactory.getLogger(Xmlparser.class);
	
	private Xmlparser() {
		
	}
	
	/**
	 * Reads uncompressed XML text as a MiniCloudCompleteElementList. A null xml makes the
	 * StringReader constructor throw NullPointerException, which the catch turns into a null
	 * return.
	 */
	public static MiniCloudCompleteElementList parseinitiateCrawlXml(String xml) {
		
		MiniCloudCompleteElementList miniCloudElementList = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);

			// The third argument, false, selects non-strict reading, so response elements the
			// class does not declare do not cause an exception.
			miniCloudElementList = serializer.read(MiniCloudCompleteElementList.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return miniCloudElementList;
	}
	
	/**
	 * Same string-to-object steps as parseinitiateCrawlXml, producing a BackupElement.
	 */
	public static BackupElement parseBackupElementResponse(String xml) {
		
		BackupElement backupElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			backupElement = serializer.read(BackupElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return backupElement;

	}
	
	/**
	 * Text variant for crawl results; the two overloads below read the same type from gzip data in
	 * a file or in memory.
	 */
	public static CrawlResponseElement parseCrawlXml(String xml) {
		CrawlResponseElement crawlResponseElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			crawlResponseElement = serializer.read(CrawlResponseElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return crawlResponseElement;
	}
	
	/**
	 * This method decompresses xml in Gzip format, read from the file named by the response
	 * 
	 * @param xml response holding the path of the gzip file
	 * @return the parsed element, or null on failure
	 */
	public static CrawlResponseElement parseCrawlXml(ResponseTO xml) {
		// An absent response returns null at once with no log entry, unlike failures inside the
		// try.
		if (xml == null) {
			return null;
		}
		CrawlResponseElement crawlResponseElement = null;
		// getResponse() is used as a filesystem path. A missing file, a null path or a file
		// without a gzip header fails while the resources open, and the catch below still handles
		// it. The gzip stream and then the file stream are closed in reverse order of opening.
		try (FileInputStream fs = new FileInputStream(new File(xml.getResponse()));
			 GZIPInputStream gzipInputStream = new GZIPInputStream(fs);) {
			
			Serializer serializer = new Persister();
			// The persister reads straight from the decompressing stream, so the file's
			// decompressed text is never built up as a String first.
			crawlResponseElement = serializer.read(CrawlResponseElement.class,
		            gzipInputStream, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return crawlResponseElement;
	}
	
	/**
	 * Like the file overload, but the gzip bytes are already in memory. An empty array passes the
	 * null check, then fails in the GZIPInputStream constructor while it reads the header, so the
	 * result is null with an error logged.
	 */
	public static CrawlResponseElement parseCrawlGzip(byte[] bs) {
		if (bs == null) {
			return null;
		}
		CrawlResponseElement crawlResponseElement = null;
		try (ByteArrayInputStream byteStream = new ByteArrayInputStream(bs);
				GZIPInputStream gzipInputStream = new GZIPInputStream(byteStream);) {
			Serializer serializer = new Persister();
			crawlResponseElement = serializer.read(CrawlResponseElement.class, gzipInputStream,
					false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return crawlResponseElement;
	}
	
	/**
	 * Decompresses and parses a backup list with the same steps as parseCrawlGzip; only the target
	 * class differs.
	 */
	public static BackupListResponseElement parseBackupListResponse(byte[] bs) {
		if (bs == null) {
			return null;
		}
		BackupListResponseElement backupListResponseElement = null;
		try (ByteArrayInputStream byteStream = new ByteArrayInputStream(bs);
				GZIPInputStream gzipInputStream = new GZIPInputStream(byteStream);) {
			Serializer serializer = new Persister();
			backupListResponseElement = serializer.read(BackupListResponseElement.class,
					gzipInputStream, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return backupListResponseElement;
	}
	
	/**
	 * Same gzip-to-object steps as parseBackupListResponse, producing a MediaListResponseElement.
	 */
	public static MediaListResponseElement parseMediaListResponse(byte[] bs) {
		if (bs == null) {
			return null;
		}
		MediaListResponseElement mediaListResponseElement = null;
		try (ByteArrayInputStream byteStream = new ByteArrayInputStream(bs);
				GZIPInputStream gzipInputStream = new GZIPInputStream(byteStream);) {
			Serializer serializer = new Persister();
			mediaListResponseElement = serializer.read(MediaListResponseElement.class,
					gzipInputStream, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return mediaListResponseElement;
	}
	
	/**
	 * Same gzip-to-object steps as parseBackupListResponse, producing a MediaSyncResponseElement.
	 */
	public static MediaSyncResponseElement parseMediaSyncResponse(byte[] bs) {
		if (bs == null) {
			return null;
		}
		MediaSyncResponseElement mediaSyncResponseElement = null;
		try (ByteArrayInputStream byteStream = new ByteArrayInputStream(bs);
				GZIPInputStream gzipInputStream = new GZIPInputStream(byteStream);) {
			Serializer serializer = new Persister();
			mediaSyncResponseElement = serializer.read(MediaSyncResponseElement.class,
					gzipInputStream, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return mediaSyncResponseElement;
	}
	
	/**
	 * Parses uncompressed registration XML; any failure, null input included, returns null after
	 * logging.
	 */
	public static DeviceRegistrationElement parseDeviceRegistrationResponse(String xml) {

		DeviceRegistrationElement deviceElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);

			deviceElement = serializer.read(DeviceRegistrationElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return deviceElement;

	}
	
	/**
	 * Parses uncompressed search XML into a SearchResultElement through the same StringReader
	 * steps as the other text parsers.
	 */
	public static SearchResultElement parsesearchResultResponse(String xml) {

		SearchResultElement searchResultElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			searchResultElement = serializer.read(SearchResultElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return searchResultElement;

	}
	
	/**
	 * Parses uncompressed cloud information XML; non-strict mode lets the response carry fields
	 * that CloudInfoElement does not declare.
	 */
	public static CloudInfoElement parseCloudInformation(String xml) {
		CloudInfoElement cloudElement = null;
		// The reader is created inside the try. A null xml therefore ends as null, as it does
		// for the other String parsers.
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
	 * Reads a device list from uncompressed XML; parseDeviceResponse reads a single DeviceElement
	 * from the same kind of input.
	 */
	public static DeviceListElement parseDeviceListResponse(String xml) {

		DeviceListElement deviceListElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			deviceListElement = serializer.read(DeviceListElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return deviceListElement;

	}
	
	/**
	 * Reads a FolderDeviceListElement from uncompressed XML and returns null on any failure.
	 */
	public static FolderDeviceListElement parseFolderDeviceListResponse(String xml) {

		FolderDeviceListElement folderdeviceListElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			folderdeviceListElement = serializer.read(FolderDeviceListElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return folderdeviceListElement;

	}
	
	/**
	 * Reads the same class as parseFolderDeviceListResponse, FolderDeviceListElement, with
	 * identical steps, so both methods give equal results for the same input.
	 */
	public static FolderDeviceListElement parseFolderFileListElementResponse(String xml) {

		FolderDeviceListElement folderListElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			folderListElement = serializer.read(FolderDeviceListElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return folderListElement;

	}
	
	/**
	 * Parses a FileListElement from uncompressed XML and returns null on any failure.
	 */
	public static FileListElement parseFileListElementResponse(String xml) {

		FileListElement fileListElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			fileListElement = serializer.read(FileListElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return fileListElement;

	}
	
	/**
	 * Parses backup policy XML into a BackupPolicyElement; each call builds a new object through
	 * its own Persister.
	 */
	public static BackupPolicyElement parseBackupPolicyElementResponse(String xml) {
		
		BackupPolicyElement backupPolicyElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			backupPolicyElement = serializer.read(BackupPolicyElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return backupPolicyElement;

	}
	
	/**
	 * Parses a single group policy; parseGroupPolicyElementListResponse handles the list form.
	 */
	public static GroupPolicyElement parseGroupPolicyElementResponse(String xml) {

		GroupPolicyElement groupPolicyElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);

			groupPolicyElement = serializer.read(GroupPolicyElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return groupPolicyElement;

	}
	
	/**
	 * Writes each decompressed line of the given stream to the debug log, each one preceded by a
	 * "GZIP RESPONSE:" entry. The stream is read to the end and is closed when the readers close,
	 * so the same stream cannot be parsed afterwards.
	 */
	public static void printGzipString(GZIPInputStream bais) {

		// An InputStreamReader built without a charset decodes the bytes with the platform default
		// charset.
		try (InputStreamReader reader = new InputStreamReader(bais);
				BufferedReader in = new BufferedReader(reader);) {
			String readed;
			// readLine strips line terminators, so each debug entry holds one line of the payload.
			while ((readed = in.readLine()) != null) {
				logger.debug("GZIP RESPONSE:");
				logger.debug(readed);
			}
		} catch (Exception e) {
			// Only the exception's string form is logged here, with no stack trace, unlike in the
			// parse methods.
			logger.error("Exception happened in printGzip string>>>>" + e);
		}

	}
	
	/**
	 * Parses backup status XML with the same steps as the other text parsers.
	 */
	public static BackupStatusElement parseBackupStatusElementResponse(String xml) {
		
		BackupStatusElement backupStatusElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			backupStatusElement = serializer.read(BackupStatusElement.class, r, false);

		} catch (Exception e) {
			// The message here is "Exception " rather than the shared EXCEPTION text, so a log
			// search for that constant does not match failures from this method.
			logger.error("Exception ", e);
		}
		return backupStatusElement;

	}
	
	/**
	 * Reads a ContainerListElement from uncompressed XML.
	 */
	public static ContainerListElement parseContainerListElementResponse(String xml) {

		ContainerListElement cotainerListElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			cotainerListElement = serializer.read(ContainerListElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return cotainerListElement;

	}
	
	/**
	 * List counterpart of parseGroupPolicyElementResponse; it reads a GroupPolicyElementList.
	 */
	public static GroupPolicyElementList parseGroupPolicyElementListResponse(String xml) {

		GroupPolicyElementList groupPolicyElementList = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);
			groupPolicyElementList = serializer.read(GroupPolicyElementList.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return groupPolicyElementList;

	}
	
	/**
	 * Reads a single DeviceElement; null or unparsable input returns null after logging.
	 */
	public static DeviceElement parseDeviceResponse(String xml) {

		DeviceElement deviceElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);

			deviceElement = serializer.read(DeviceElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return deviceElement;

	}
	
	/**
	 * Parses sync policy XML into a SyncPolicyElement and returns null on any failure.
	 */
	public static SyncPolicyElement parseSyncPolicyElementResponse(String xml) {

		SyncPolicyElement syncPolicyElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);

			syncPolicyElement = serializer.read(SyncPolicyElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return syncPolicyElement;

	}
	
	/**
	 * Parses a push notification list from uncompressed XML.
	 */
	public static PushNotificationListElement parsePushNotificationListElementResponse(String xml) {

		PushNotificationListElement pushnotificationListElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);

			pushnotificationListElement = serializer.read(PushNotificationListElement.class, r,
					false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return pushnotificationListElement;

	}
	
	/**
	 * Parses a RestoreEvenListElement from uncompressed XML; as in the methods above, exceptions
	 * are logged here and not rethrown.
	 */
	public static RestoreEvenListElement parseRestoreEvenListResponse(String xml) {

		RestoreEvenListElement restoreEvenListElement = null;
		try {

			Serializer serializer = new Persister();
			Reader r = new StringReader(xml);

			restoreEvenListElement = serializer.read(RestoreEvenListElement.class, r, false);

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}

		return restoreEvenListElement;

	}
	
}
