/*
 * Converts data between the program's transfer objects (the TO classes) and its element classes by
 * copying fields one by one between paired types. Single-object copy methods do the field mapping,
 * and the list converters loop over an input list, create a new target for each item, call the
 * matching copy method and sometimes stamp a shared value such as the mini cloud id on every
 * result. A second group builds BackupTO entries from local paths: it splits each absolute path
 * into parent and name and runs the parent through createParentPathForMacOrWin, which prefixes it
 * by operating system. The snapshot helpers map a Windows path into a Snapshots folder under the
 * installation directory and fall back to the original path when no copy exists there. Every
 * method is static, and the logger is the only shared state.
 */
package com.zallavia.epa.core.helper;

import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.BackupElement;
import com.zallavia.epa.core.element.BackupFilesStatElement;
import com.zallavia.epa.core.element.CloudInfoElement;
import com.zallavia.epa.core.element.DeviceElement;
import com.zallavia.epa.core.element.DeviceListElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.element.FolderDeviceElement;
import com.zallavia.epa.core.element.FolderDeviceListElement;
import com.zallavia.epa.core.element.FolderInfoElement;
import com.zallavia.epa.core.element.KeyValueElement;
import com.zallavia.epa.core.element.MediaElement;
import com.zallavia.epa.core.element.MiniCloudElement;
import com.zallavia.epa.core.element.RenamedElement;
import com.zallavia.epa.core.element.RestoreEvenListElement;
import com.zallavia.epa.core.to.BackUpCrawlFileTO;
import com.zallavia.epa.core.to.BackUpStatFileTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.CloudStorageTO;
import com.zallavia.epa.core.to.DedupTO;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.MediaTO;
import com.zallavia.epa.core.to.MiniCloudTO;
import com.zallavia.epa.core.to.RenamedTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ObjectUtils {

	/**
	 * Used by the list converters, which log and swallow exceptions instead of rethrowing them to
	 * the caller.
	 */
	private static Logger logger = LoggerFactory.getLogger(ObjectUtils.class);

	/**
	 * Message passed along with the exception to logger.error; convertMediaElementToMediaTO writes
	 * the same literal inline.
	 */
	private static final String EXCEPTION = "Exception :";
	/**
	 * Key of the JVM system property read to tell operating systems apart in
	 * createParentPathForMacOrWin and getFileSnapshotPath.
	 */
	private static final String OS_NAME ="os.name";
	/**
	 * Private so the class cannot be instantiated; it only serves as a holder for static helpers.
	 */
	private ObjectUtils() {
		// NOOP
	}

	/**
	 * Maps the TO's abstract file path to the element's complete path. If either argument is null
	 * nothing is copied and no exception is raised, so the caller gets no signal that the copy was
	 * skipped.
	 */
	public static void copyFileTOtoFileElement(FileTO fileTO,
			FileElement fileElement) {
		if (fileTO != null && fileElement != null) {
			fileElement.setExists(fileTO.isExists());
			fileElement.setFileCompletePath(fileTO.getAbstractFilePath());
			fileElement.setFileName(fileTO.getFileName());
			fileElement.setFolder(fileTO.isFolder());
			fileElement.setLastModifiedTimestamp(fileTO
					.getLastModifiedTimestamp());
			fileElement.setMetaData(fileTO.getMetaData());
			fileElement.setMd5checksum(fileTO.getMd5checksum());
			fileElement.setBackupId(fileTO.getBackupId());
			fileElement.setFileRevisionId(fileTO.getFileRevisionId());
		}
	}

	/**
	 * Same mapping as copyFileTOtoFileElement plus the base-folder flag and client data, which the
	 * create methods below fill with the local absolute path.
	 */
	public static void copyBackupTOtoBackupElement(BackupTO fileTO,
			BackupElement fileElement) {
		if (fileTO != null && fileElement != null) {
			fileElement.setExists(fileTO.isExists());
			fileElement.setFileCompletePath(fileTO.getAbstractFilePath());
			fileElement.setFileName(fileTO.getFileName());
			fileElement.setFolder(fileTO.isFolder());
			fileElement.setLastModifiedTimestamp(fileTO
					.getLastModifiedTimestamp());
			fileElement.setMetaData(fileTO.getMetaData());
			fileElement.setMd5checksum(fileTO.getMd5checksum());
			fileElement.setBaseFolder(fileTO.isBaseFolder());
			fileElement.setClientData(fileTO.getClientData());
			fileElement.setBackupId(fileTO.getBackupId());
			fileElement.setFileRevisionId(fileTO.getFileRevisionId());
		}
	}

	/**
	 * The numeric file size becomes its decimal string, e.g. 2048 becomes "2048", the form that
	 * copyFileElemenToBackupTO parses back.
	 */
	public static void copyBackupTOtoFileElement(BackupTO fileTO,
			FileElement fileElement) {
		if (fileTO != null && fileElement != null) {
			fileElement.setExists(fileTO.isExists());
			fileElement.setFileCompletePath(fileTO.getAbstractFilePath());
			fileElement.setFileName(fileTO.getFileName());
			fileElement.setFolder(fileTO.isFolder());
			fileElement.setLastModifiedTimestamp(fileTO
					.getLastModifiedTimestamp());
			fileElement.setMetaData(fileTO.getMetaData());
			fileElement.setMd5checksum(fileTO.getMd5checksum());
			fileElement.setBackupId(fileTO.getBackupId());
			fileElement.setSize(String.valueOf(fileTO.getFileSize()));
		}
	}

	/**
	 * Long.valueOf throws NumberFormatException for a non-numeric size such as "12 KB"; inside
	 * convertFileElementToBackupTO that exception is caught and the list built so far is returned.
	 */
	public static void copyFileElemenToBackupTO(FileElement fileElement,
			BackupTO fileTO) {
		if (fileTO != null && fileElement != null) {
			fileTO.setExists(fileElement.isExists());
			fileTO.setAbstractFilePath(fileElement.getFileCompletePath());
			fileTO.setFileName(fileElement.getFileName());
			fileTO.setFolder(fileElement.isFolder());
			fileTO.setLastModifiedTimestamp(fileElement
					.getLastModifiedTimestamp());
			fileTO.setMetaData(fileElement.getMetaData());
			fileTO.setMd5checksum(fileElement.getMd5checksum());
			fileTO.setBackupId(fileElement.getBackupId());
			
			// size may be an empty string, treat it as 0
			fileTO.setFileSize(Long.valueOf(StringUtils.isEmpty(fileElement.getSize())?"0":fileElement.getSize()));
			
		}
	}

	/**
	 * Copies media type and extension on top of the common file fields; the mini cloud id is not
	 * set here but by convertMediaElementToMediaTO.
	 */
	public static void copyMediaElemenToMediaTO(MediaElement mediaElement,
			MediaTO mediaTO) {
		if (mediaTO != null && mediaElement != null) {
			mediaTO.setExists(mediaElement.isExists());
			mediaTO.setAbstractFilePath(mediaElement.getFileCompletePath());
			mediaTO.setFileName(mediaElement.getFileName());
			mediaTO.setFolder(mediaElement.isFolder());
			mediaTO.setLastModifiedTimestamp(mediaElement
					.getLastModifiedTimestamp());
			mediaTO.setMetaData(mediaElement.getMetaData());
			mediaTO.setMd5checksum(mediaElement.getMd5checksum());
			mediaTO.setMediaType(mediaElement.getMediaType());
			mediaTO.setExtension(mediaElement.getExtension());
		}
	}

	/**
	 * Copies base folder and client data but neither file size nor revision id, so those keep
	 * whatever value a new BackupTO starts with.
	 */
	public static void copyBackupElementToBackupTO(BackupElement fileElement,
			BackupTO fileTO) {
		if (fileElement != null && fileTO != null) {
			fileTO.setExists(fileElement.isExists());
			fileTO.setAbstractFilePath(fileElement.getFileCompletePath());
			fileTO.setFileName(fileElement.getFileName());
			fileTO.setFolder(fileElement.isFolder());
			fileTO.setLastModifiedTimestamp(fileElement
					.getLastModifiedTimestamp());
			fileTO.setMetaData(fileElement.getMetaData());
			fileTO.setMd5checksum(fileElement.getMd5checksum());
			fileTO.setBaseFolder(fileElement.isBaseFolder());
			fileTO.setClientData(fileElement.getClientData());
			fileTO.setBackupId(fileElement.getBackupId());
			
		}
	}

	/**
	 * Also carries revision id and mini cloud id, so convertToFileTO gets both from this single
	 * call.
	 */
	public static void copyFileElementToFileTO(FileElement fileElement,
			FileTO fileTO) {
		if (fileElement != null && fileTO != null) {
			fileTO.setExists(fileElement.isExists());
			fileTO.setAbstractFilePath(fileElement.getFileCompletePath());
			fileTO.setFileName(fileElement.getFileName());
			fileTO.setFolder(fileElement.isFolder());
			fileTO.setLastModifiedTimestamp(fileElement
					.getLastModifiedTimestamp());
			fileTO.setMetaData(fileElement.getMetaData());
			fileTO.setMd5checksum(fileElement.getMd5checksum());
			fileTO.setBackupId(fileElement.getBackupId());
			fileTO.setFileRevisionId(fileElement.getFileRevisionId());
			fileTO.setMiniCloudId(fileElement.getMiniCloudId());
			
		}
	}

	/**
	 * A rename record carries both the old and the new name instead of a single file name.
	 */
	public static void copyRenamedElementToRenamedTO(
			RenamedElement renamedElement, RenamedTO renamedTO) {
		if (renamedElement != null && renamedTO != null) {
			renamedTO.setExists(renamedElement.isExists());
			renamedTO.setAbstractFilePath(renamedElement.getFileCompletePath());
			renamedTO.setNewfileName(renamedElement.getNewfileName());
			renamedTO.setOldFileName(renamedElement.getOldFileName());
			renamedTO.setFolder(renamedElement.isFolder());
			renamedTO
					.setLastModifiedTimestamp(renamedElement.getLastModifiedTimestamp());
			renamedTO.setMetaData(renamedElement.getMetaData());
			renamedTO.setMd5checksum(renamedElement.getMd5checksum());
		}
	}

	/**
	 * The element's plain id becomes the TO's mini cloud id.
	 */
	public static void copyMiniCloudElementToMiniCloudTO(
			MiniCloudElement miniCloudElement, MiniCloudTO miniCloudTO) {
		if (miniCloudElement != null && miniCloudTO != null) {
			miniCloudTO.setMiniCloudId(miniCloudElement.getId());
			miniCloudTO.setMiniCloudName(miniCloudElement.getMiniCloudName());
		}
	}

	/**
	 * Each element gets a fresh BackupTO whose mini cloud id is then overwritten with the
	 * argument. A null element in the list still yields an entry holding only that id, because the
	 * copy method skips it. A null list throws inside the try, so an empty list is returned after
	 * logging.
	 */
	public static List<BackupTO> convertFileElementToBackupTO(
			List<FileElement> crawlResponseFileElement, String miniCloudId) {
		List<BackupTO> crawlResponseFileTO = new ArrayList<BackupTO>();
		try {

			for (FileElement fileElement : crawlResponseFileElement) {
				BackupTO fileto = new BackupTO();
				ObjectUtils.copyFileElemenToBackupTO(fileElement, fileto);
				fileto.setMiniCloudId(miniCloudId);
				crawlResponseFileTO.add(fileto);
			}
			return crawlResponseFileTO;

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return crawlResponseFileTO;
	}

	/**
	 * Same loop as convertFileElementToBackupTO, applied to media items.
	 */
	public static List<MediaTO> convertMediaElementToMediaTO(
			List<MediaElement> crawlResponseMediaElement, String miniCloudId) {
		List<MediaTO> crawlResponseFileTO = new ArrayList<MediaTO>();
		try {

			for (MediaElement fileElement : crawlResponseMediaElement) {
				MediaTO mediato = new MediaTO();
				ObjectUtils.copyMediaElemenToMediaTO(fileElement, mediato);
				mediato.setMiniCloudId(miniCloudId);
				crawlResponseFileTO.add(mediato);
			}
			return crawlResponseFileTO;

		} catch (Exception e) {
			logger.error("Exception :", e);
		}
		return crawlResponseFileTO;
	}

	/**
	 * Adds up the size of every folder and takes the limit from the license; for folders of 1.5
	 * and 2.5 the consumed storage is 4.0. There are no null checks, so a missing folder list or
	 * license throws NullPointerException to the caller.
	 */
	public static CloudStorageTO converToCloudStorage(
			CloudInfoElement cloudElement) {
		CloudStorageTO cloudStorage = new CloudStorageTO();
		List<FolderInfoElement> listFolderInfo = cloudElement.getListFolders()
				.getFolderListElement();
		float consumeStorage = 0;
		for (FolderInfoElement folderElement : listFolderInfo) {
			consumeStorage = consumeStorage + folderElement.getSize();
		}
		cloudStorage.setConsumedStorage(consumeStorage);
		cloudStorage.setTotalSizeLimit(cloudElement.getLicense()
				.getSizeAllowed());
		return cloudStorage;

	}

	/**
	 * Same loop-and-stamp pattern as convertFileElementToBackupTO, but built on
	 * copyBackupElementToBackupTO.
	 */
	public static List<BackupTO> convertToBackupTO(
			List<BackupElement> crawlResponseFileElement, String miniCloudId) {
		List<BackupTO> crawlResponseFileTO = new ArrayList<BackupTO>();
		try {

			for (BackupElement fileElement : crawlResponseFileElement) {
				BackupTO fileto = new BackupTO();
				ObjectUtils.copyBackupElementToBackupTO(fileElement, fileto);
				fileto.setMiniCloudId(miniCloudId);
				crawlResponseFileTO.add(fileto);
			}
			return crawlResponseFileTO;

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return crawlResponseFileTO;
	}

	/**
	 * Copies identity, owner, block state, OS type and quarantine flag, then logs the quarantine
	 * flag at debug level.
	 */
	public static DisplayTo convertToDevice(DeviceElement deviceElement) {
		DisplayTo device = new DisplayTo();
		device.setDeviceName(deviceElement.getDeviceName());
		device.setDeviceId(deviceElement.getDeviceId());
		device.setDeviceUid(deviceElement.getDeviceUUID());
		device.setUserName(deviceElement.getUserName());
		device.setBlocked(deviceElement.isBlocked());
		device.setDeviceOsType(deviceElement.getOsType());
		device.setQuarantineDevice(deviceElement.isQuarantineDevice());
		logger.debug(new StringBuilder("is device Quarantined.....").append(device.isQuarantineDevice()).toString());
		return device;
	}

	/**
	 * There is no try/catch here, so a null list or null entry propagates NullPointerException to
	 * the caller.
	 */
	public static List<DisplayTo> convertToDeviceList(DeviceListElement deviceList) {
		List<DisplayTo> listDevices = new ArrayList<DisplayTo>();
		List<DeviceElement> listDeviceElement = deviceList.getDeviceElementList();
		for (DeviceElement deviceElement: listDeviceElement) {
			DisplayTo deviceTo = convertToDevice(deviceElement);
			listDevices.add(deviceTo);
		}
		return listDevices;
	}
	
	/**
	 * The element holds these values as strings. Boolean.parseBoolean gives true only for "true"
	 * in any case, and false for anything else, including null. Size and modified time must be
	 * numeric strings, or NumberFormatException is thrown; the size is parsed as int, so values
	 * above Integer.MAX_VALUE also fail.
	 */
	public static DisplayTo convertToFolderDevice(FolderDeviceElement folderDeviceElement) {
		DisplayTo device = new DisplayTo();
		device.setFileName(folderDeviceElement.getFilePath());
		device.setFilePath(folderDeviceElement.getFileName());
		device.setIsBaseFolder(folderDeviceElement.getIsBaseFolder());
		device.setFolder(folderDeviceElement.getFolder());
		device.setBackupId(folderDeviceElement.getBackupId());
		device.setFileUserOwner(folderDeviceElement.getFileUserOwner());
		device.setStoragePlace(folderDeviceElement.getStoragePlace());

		device.setExists(Boolean.parseBoolean(folderDeviceElement.getExists()));
		device.setSize(Integer.parseInt(folderDeviceElement.getSize()));
		device.setModifiedTime(Long.parseLong(folderDeviceElement.getClientModifiedTime()));
		return device;
	}
	/**
	 * Converting to List of FolderDeviceElement to list of Display.
	 * @param deviceFolderList
	 * @return
	 */
	public static List<DisplayTo> convertToFolderDeviceList(FolderDeviceListElement deviceFolderList) {
		// Any parse failure in convertToFolderDevice aborts the whole list, since nothing here
		// catches it.
		List<DisplayTo> listFolderDevices = new ArrayList<DisplayTo>();
		List<FolderDeviceElement> listFolderDeviceElement =  deviceFolderList.getFolderDeviceElementList();
		for (FolderDeviceElement folderDeviceElement: listFolderDeviceElement) {
			DisplayTo deviceTo = convertToFolderDevice(folderDeviceElement);
			listFolderDevices.add(deviceTo);
		}
		return listFolderDevices;
	}
	
	
	
	

	/**
	 * Only the file name is carried over; every other field stays unset.
	 */
	public static FolderDeviceElement convertToFolderDeviceElement(DeviceTo deviceTo){
		FolderDeviceElement folderDeviceElement = new FolderDeviceElement();
		folderDeviceElement.setFileName(deviceTo.getFileName());
		return folderDeviceElement;
	}
	
	/**
	 * When the file name is null, the path alone fills both fields. Otherwise the name and path
	 * are joined with "/": name "docs" and path "a.txt" give "docs/a.txt" for both the complete
	 * path and the file name.
	 */
	public static FileElement convertToFileElement(DeviceTo deviceTo) {
		FileElement fileElement = new FileElement();
		if (deviceTo.getFileName() == null) {
			fileElement.setFileCompletePath(deviceTo.getFilePath());
			fileElement.setFileName(deviceTo.getFilePath());
		} else {
			fileElement
					.setFileCompletePath(new StringBuilder(
							String.valueOf(deviceTo.getFileName())).append("/").append(deviceTo.getFilePath()).toString());
			fileElement.setFileName(new StringBuilder(
					String.valueOf(deviceTo.getFileName())).append("/").append(deviceTo.getFilePath()).toString());
		}
		return fileElement;
	}
	
	/**
	 * The nested file element's complete path fills both the complete path and the file name; a
	 * missing nested element throws NullPointerException.
	 */
	public static FileElement convertToRestoreEventTOFileElement(RestoreEvenListElement restoreEvenListElement) {
		FileElement fileElement      = new FileElement();
		fileElement.setFileCompletePath(restoreEvenListElement.getFileElement().getFileCompletePath());
		fileElement.setFileName(restoreEvenListElement.getFileElement().getFileCompletePath());
		return fileElement;
	}
	
	/**
	 * Only name, UUID and id are copied into a new element.
	 */
	public static DeviceElement convertToDeviceElement(DeviceTo deviceTo) {
		DeviceElement deviceElement = new DeviceElement();
		deviceElement.setDeviceName(deviceTo.getDeviceName());
		deviceElement.setDeviceUUID(deviceTo.getDeviceUid());
		deviceElement.setDeviceId(deviceTo.getDeviceId());
		return deviceElement;
	}

	/**
	 * Failures are logged and the items converted so far are returned; a null list yields an empty
	 * list.
	 */
	public static List<FileTO> convertToFileTO(
			List<FileElement> crawlResponseFileElement) {
		List<FileTO> crawlResponseFileTO = new ArrayList<FileTO>();
		try {

			for (FileElement fileElement : crawlResponseFileElement) {
				FileTO fileto = new FileTO();
				ObjectUtils.copyFileElementToFileTO(fileElement, fileto);
				fileto.setFileRevisionId(fileElement.getFileRevisionId());
				crawlResponseFileTO.add(fileto);
			}
			return crawlResponseFileTO;

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return crawlResponseFileTO;

	}

	/**
	 * Unlike the other list converters this has no try/catch, so a null list throws to the caller.
	 */
	public static List<MiniCloudTO> convertToMiniCloudTO(
			List<MiniCloudElement> listMiniCloudElement) {
		List<MiniCloudTO> listMiniCloud = new ArrayList<MiniCloudTO>();
		for (MiniCloudElement miniCloudElement : listMiniCloudElement) {
			MiniCloudTO miniCloudTO = new MiniCloudTO();
			ObjectUtils.copyMiniCloudElementToMiniCloudTO(miniCloudElement,
					miniCloudTO);
			listMiniCloud.add(miniCloudTO);

		}
		return listMiniCloud;
	}

	/**
	 * Same pattern as convertToFileTO, applied to rename records.
	 */
	public static List<RenamedTO> convertToRenamedTO(
			List<RenamedElement> crawlResponseRenamedElement) {
		List<RenamedTO> crawlResponseRenamedTO = new ArrayList<RenamedTO>();
		try {

			for (RenamedElement renamedElement : crawlResponseRenamedElement) {
				RenamedTO renamedTO = new RenamedTO();
				ObjectUtils.copyRenamedElementToRenamedTO(renamedElement,
						renamedTO);
				crawlResponseRenamedTO.add(renamedTO);
			}
			return crawlResponseRenamedTO;

		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return crawlResponseRenamedTO;
	}

	/**
	 * Inverse of copyMediaElemenToMediaTO, copying the same media fields back into the element.
	 */
	public static void copyMediaTOtoMediaElement(MediaTO fileTO,
			MediaElement fileElement) {
		if (fileTO != null && fileElement != null) {
			fileElement.setExists(fileTO.isExists());
			fileElement.setFileCompletePath(fileTO.getAbstractFilePath());
			fileElement.setFileName(fileTO.getFileName());
			fileElement.setFolder(fileTO.isFolder());
			fileElement.setLastModifiedTimestamp(fileTO
					.getLastModifiedTimestamp());
			fileElement.setMetaData(fileTO.getMetaData());
			fileElement.setMd5checksum(fileTO.getMd5checksum());
			fileElement.setExtension(fileTO.getExtension());
			fileElement.setMediaType(fileTO.getMediaType());
		}
	}
	
	/**
	 * Converts the crawled files into a list of BackupTO.
	 * @param crawlFileTOs
	 * @return list of BackupTO
	 */
	public static List<BackupTO> createBackupElementForFileNames(
			List<BackUpCrawlFileTO> crawlFileTOs) {
		
		List<BackupTO> backupTOList = new ArrayList<BackupTO>();
		// The literal string "null", not a Java null, is stored as the checksum placeholder.
		String md5Value = "null";
		
		for(BackUpCrawlFileTO crawlFileTO : crawlFileTOs){
			// A relative crawl path is resolved against the JVM working directory by
			// getAbsolutePath.
			String filePath = crawlFileTO.getCompletePath();
			File fileToBeBackedUp = new File(filePath);
			String absPath = fileToBeBackedUp.getAbsolutePath();
			String completePath = absPath;
			String fileName = fileToBeBackedUp.getName();
			// Removes the name and its separator: "/home/u/docs/a.txt" is 18 chars, the name
			// "a.txt" plus one is 6, so substring(0, 12) gives "/home/u/docs".
			completePath = completePath.substring(0, completePath.length()-(fileName.length() + 1));
			// Read from disk at call time; a path that does not exist reports false.
			boolean isFileADirectory = fileToBeBackedUp.isDirectory();
			
			BackupTO tempFileTO = new BackupTO();
			// Marked as existing without checking the disk. For a missing file, File.lastModified
			// and File.length both return 0.
			tempFileTO.setExists(true);
			tempFileTO.setAbstractFilePath(createParentPathForMacOrWin(completePath));
			tempFileTO.setFileName(fileName);
			tempFileTO.setFolder(isFileADirectory);
			tempFileTO.setLastModifiedTimestamp(fileToBeBackedUp.lastModified());
			tempFileTO.setMd5checksum(md5Value);
			tempFileTO.setMetaData("null");
			// Client data keeps the full local absolute path, while the abstract path holds the
			// OS-prefixed parent.
			tempFileTO.setClientData(absPath);
			tempFileTO.setBaseFolder(false);
			tempFileTO.setFileSize(fileToBeBackedUp.length());
			backupTOList.add(tempFileTO);
		}
		
		return backupTOList;
		
	}

	
	/**
	 * The numeric size is stored as its decimal string, along with status and failure reason.
	 */
	public static void copyBackupStatTOtoBackupStatElement(BackUpStatFileTO fileTO,   BackupFilesStatElement fileElement) {
		if (fileTO != null && fileElement != null) {
			fileElement.setFileName(fileTO.getFileName());
			fileElement.setFilePath(fileTO.getFilePath());
			fileElement.setSize(String.valueOf(fileTO.getSize()));
			fileElement.setStatus(fileTO.getFileStatus());
			fileElement.setFailedReason(fileTO.getFailedReason());

		}
	}
	
	/**
	 * "mac" is tested before "linux", so on Linux "/home/u/docs" becomes "ROOT/home/u/docs" and on
	 * a Mac "/Users/u" becomes "Macintosh/Users/u". Any other OS, such as Windows, gets the path
	 * back unchanged.
	 */
	public static String createParentPathForMacOrWin(String completePath) {

		String mac = "Macintosh";
		// The property value is lower-cased before matching, so the checks ignore case.
		String osType = System.getProperty(OS_NAME);
		if (osType.toLowerCase().contains("mac")) {
			return new StringBuilder(mac).append(completePath).toString();
		}
		if (osType.toLowerCase().contains("linux")) {
			return new StringBuilder("ROOT").append(completePath).toString();
		}

		return completePath;
	}
	
	/**
	 * Builds one DedupTO per key/value pair; a null list is logged and yields an empty list.
	 */
	public static List<DedupTO> convertKeyValueElementToDedupTO(
			List<KeyValueElement> keyValueElement) {
		List<DedupTO> dedupFileTO = new ArrayList<DedupTO>();
		try {
			for (KeyValueElement fileElement : keyValueElement) {
				DedupTO fileto = new DedupTO();
				ObjectUtils.copyKeyValueElemenToDedupTO(fileElement, fileto);
				dedupFileTO.add(fileto);
			}
			return dedupFileTO;
		} catch (Exception e) {
			logger.error(EXCEPTION, e);
		}
		return dedupFileTO;
	}
	
	/**
	 * The key becomes the MD5 value and the value becomes the backup id.
	 */
	public static void copyKeyValueElemenToDedupTO(
			KeyValueElement keyValueElement,
			DedupTO dedupTO) {
		if (dedupTO != null && keyValueElement != null) {
			dedupTO.setMd5Value(keyValueElement.getKey());
			dedupTO.setBackupId(keyValueElement.getValue());
		}
	}
	
	
	/**
	 * Same construction as createBackupElementForFileNames but takes File objects directly, so no
	 * crawl path is resolved first.
	 */
	public static List<BackupTO> createBackupElementForFiles(List<File> files) {
		List<BackupTO> backupTOList = new ArrayList<BackupTO>();
		String md5Value = "null"; 
		for (File file : files) {
			String absPath = file.getAbsolutePath();
			String completePath = absPath;
			String fileName = file.getName();
			// Same parent split as above: the name length plus one separator is cut from the end
			// of the absolute path.
			completePath = completePath.substring(0, completePath.length() - (fileName.length() + 1));
			boolean isFileADirectory = file.isDirectory();

			BackupTO tempFileTO = new BackupTO();
			tempFileTO.setExists(true);
			tempFileTO.setAbstractFilePath(createParentPathForMacOrWin(completePath));
			tempFileTO.setFileName(fileName);
			tempFileTO.setFolder(isFileADirectory);
			tempFileTO.setLastModifiedTimestamp(file.lastModified());
			tempFileTO.setMd5checksum(md5Value);
			tempFileTO.setMetaData("null");
			tempFileTO.setClientData(absPath);
			tempFileTO.setBaseFolder(false);
			tempFileTO.setFileSize(file.length());
			backupTOList.add(tempFileTO);
		}

		return backupTOList;
	}



	
	/**
	 * Create a list of backuTO from list of  BackUpCrawlFileTO which is having only path and is Folder.
	 * e.i creating backupTo from deleted files
	 * @param crawlFileTOs
	 * @param osName
	 * @return list of BackupTO
	 */
	
	public static List<BackupTO> createBackupElementForDeletedFiles(
			List<BackUpCrawlFileTO> crawlFileTOs,String osName) {
		
		// The files are gone from disk, so the folder flag and size come from the crawl entry
		// rather than from File; folders get size 0.
		List<BackupTO> backupTOList = new ArrayList<BackupTO>();
		
		for(BackUpCrawlFileTO crawlFileTO : crawlFileTOs){
			String filePath = crawlFileTO.getCompletePath();
			File fileToBeBackedUp = new File(filePath);
			String absPath = fileToBeBackedUp.getAbsolutePath();
			String completePath = absPath;
			String fileName = fileToBeBackedUp.getName();
			completePath = completePath.substring(0, completePath.length()-(fileName.length() + 1));
			
		
			BackupTO tempFileTO = new BackupTO();
			tempFileTO.setExists(true);
			tempFileTO.setAbstractFilePath(createParentPathForMacOrWin(completePath));
			tempFileTO.setFileName(fileName);
			tempFileTO.setFolder(crawlFileTO.isFolder());
			// For a path that no longer exists, File.lastModified returns 0L.
			tempFileTO.setLastModifiedTimestamp(fileToBeBackedUp.lastModified());
			tempFileTO.setMd5checksum("null");
			tempFileTO.setMetaData("null");
			tempFileTO.setClientData(absPath);
			tempFileTO.setBaseFolder(false);
			if(!crawlFileTO.isFolder())
				tempFileTO.setFileSize(crawlFileTO.getFileSize());
			else
				tempFileTO.setFileSize(0L);
			backupTOList.add(tempFileTO);
		}
		
		return backupTOList;
		
	}
	
	
	/**
	 * Only when os.name contains "win" is the snapshot path tried; on other systems the path comes
	 * back unchanged. If no file exists at the snapshot path, the original path is returned and
	 * the debug log records whether the snapshot is valid.
	 */
	public static String getFileSnapshotPath(String path) {
		String fileSnapshotPath = path;
		if ((System.getProperty(OS_NAME).toLowerCase()).contains("win")) {
			fileSnapshotPath = getSnapShotPath(path);
			if (!((new File(fileSnapshotPath).exists()))) {
				logger.debug(new StringBuilder("File snap shot path doesn't exist or snapshot path not valid so setting actual path ").append(fileSnapshotPath).append("..is snap valid:") .append(ZallaviaFileSystemUtils.isSnapshotValid()).toString());
				// fall back to the original path when no snapshot copy exists
				fileSnapshotPath = path;
			}

		}
		return fileSnapshotPath;
	}
	
	/**
	 * The path must be at least two characters, a drive letter and colon first. "C:\Users\a.txt"
	 * becomes installDir, separator, "Snapshots", separator, "C_drive\Users\a.txt".
	 */
	public static String  getSnapShotPath(String path) {
		String fileSnapshotPath = ZallaviaFileSystemUtils.getOldInstallationDir();
		// An old installation directory equal to the string "null" in any case falls back to the
		// current installation directory.
		if (StringUtils.equalsIgnoreCase(fileSnapshotPath,
				"null"))
			fileSnapshotPath = ZallaviaFileSystemUtils.getInstallationDir();
		fileSnapshotPath = new StringBuilder(String.valueOf(fileSnapshotPath))
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
				.append("Snapshots")
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
				.append(path.substring(0, 1)).append("_drive")
				.append(path.substring(2)).toString();
		return fileSnapshotPath;
	}
	
}
