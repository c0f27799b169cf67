package com.zallavia.epa.common.service.sync;

import com.zallavia.epa.common.dao.MediaImageDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.MediaAdapter;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.service.network.NetworkHelper;
import com.zallavia.epa.core.to.MediaTO;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a thread that uploads one batch of media files and records the successful ones in the
 * mediaimage table. Subclasses supply the tray notification.
 */
public abstract class SyncMediaUploadJob extends Thread {
	private Logger logger = LoggerFactory.getLogger(SyncMediaUploadJob.class);
	/**
	 * List of files to be uploaded.
	 */
	private final List<MediaTO> uploadList;
	/**
	 * Keystore path used for the server connection.
	 */
	private final String keyStorePath;
	/**
	 * IP which the client should use to upload files.
	 */
	private String uploadIP;
	private final String cloudName;
	private Integer port;
	private final String token;
	private MediaAdapter mediaAdapter = null;
	private MediaImageDAOImpl mediaImageDAOImpl = null;
	private int uploadCount = 0;
	private int totalSize = 0;
	/**
	 * This is set by the license, space, device-blocked and 1008 responses. It is read only
	 * between files, so the file in progress finishes first.
	 */
	public boolean isTerminated = false;

	/**
	 * Constructor to initiate the batch upload job.
	 * 
	 * @param iP
	 *            the ip to upload to
	 * @param port
	 *            the port
	 * @param cn
	 *            the cloud name
	 * @param token
	 *            the token
	 * @param mediaList
	 *            the files to upload
	 * @param backupDBUrl
	 *            the url of the backup database
	 * @param keyStorePath
	 *            the keyStorePath to set
	 */
	public SyncMediaUploadJob(String iP, Integer port, String cn, String token,
			List<MediaTO> mediaList, String backupDBUrl, String keyStorePath) {
		this.keyStorePath = keyStorePath;
		this.mediaImageDAOImpl = new MediaImageDAOImpl(backupDBUrl);
		this.uploadIP = iP;
		cloudName = cn;
		uploadList = mediaList;
		mediaAdapter = new MediaAdapter(this.cloudName, keyStorePath);
		this.token = token;
		this.port = port;
	}

	@Override
	public void run() {
		try {
			uploadCount = 0;
			// The denominator counts every file in the batch, including those that later fail or
			// are skipped.
			totalSize = uploadList.size();
			List<MediaTO> mediaTOs = new ArrayList<MediaTO>();
			for (MediaTO tempUploadMediaFileTO : uploadList) {
				long timeBeforeUpload = System.currentTimeMillis();
				logger.error("@@@@@ Time before Media Upload file :"
						+ timeBeforeUpload);
				if (isTerminated) {
					logger.error("isTerminated: ", isTerminated);
					mediaTOs.add(tempUploadMediaFileTO);
					continue;
				}
				logger.debug("Media Uploading file :"
						+ tempUploadMediaFileTO.getFileName());
				boolean uploaded = false;
				try {
					uploaded = uploadFile(tempUploadMediaFileTO);
				} catch (RuntimeException e) {
					logger.error("Exception Occurred while backing up  file: ", e);
				}
				if (!uploaded) {
					mediaTOs.add(tempUploadMediaFileTO);
				}
				logger.debug("@@@@@ total BackingUp time :"
						+ (System.currentTimeMillis() - timeBeforeUpload));
			}
			// Drops every file whose upload returned false, so the insert below records only what
			// is left. This modifies the list passed to the constructor in place.
			uploadList.removeAll(mediaTOs);
			updateUI("", uploadCount);// to clear the displayed information from
										// UI
			// insert the uploaded files into the mediaimage table
			this.mediaImageDAOImpl.insertListIntoTable(uploadList);
			NotificationHelper.setFileBeingBackedup(null);
		} catch (Exception e) {
			logger.error("Exception Occurred while backing up  file: ", e);
			logger.info("port>>" + port);
		}
	}

	/**
	 * Method to upload a single file to the cloud server.
	 * 
	 * @param mediaFileToUpload
	 *            - the file to upload
	 * @return - true if the file was uploaded
	 */
	private boolean uploadFile(MediaTO mediaFileToUpload) {
		logger.debug("MD5: " + mediaFileToUpload.getMd5checksum());
		updateUI(mediaFileToUpload.getAbstractFilePath()
				+ mediaFileToUpload.getFileName(), uploadCount);// to display
																// the current
																// file name
		String absPath = mediaFileToUpload.getClientData();
		/*
		 * check if the file still exists
		 */
		if (!handleFileExist(absPath)) {
			updateUI("", uploadCount);
			return false;
		}
		/*
		 * check if the file has modified
		 */
		if (this.handleFileModified(absPath,
				mediaFileToUpload.getLastModifiedTimestamp())) {
			;// not modified
		} else {
			if (!this.isMD5Equal(absPath, mediaFileToUpload.getMd5checksum())) {
				updateUI("", uploadCount);
				return false;
			}
		}
		/*
		 * handling http request
		 */
		if (handleHttpRequests(mediaFileToUpload)) {
			uploadCount++;
			updateUI(mediaFileToUpload.getFileName(), uploadCount);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null name leaves the displayed name unchanged, while "" clears it. The count shows as, for
	 * example, "3/10".
	 */
	private void updateUI(String fileName, int count) {
		if (fileName != null)
			NotificationHelper.setFileBeingUploaded(fileName);
		NotificationHelper.setUploadCount(String.valueOf(count) + "/"
				+ this.totalSize);
	}

	/**
	 * Method to validate the existence of the path of the file.
	 * 
	 * @param absPath
	 *            - path of the file
	 * @return - boolean value
	 */
	private boolean handleFileExist(String absPath) {
		File file = new File(absPath);
		if (!file.exists()) {
			logger.debug("file doesnt exist: " + file.getAbsolutePath());
			return false;
		}
		return true;
	}

	/**
	 * Method to validate if the file has been modified.
	 * 
	 * @param absPath
	 *            - path of the file
	 * @param lastModifiedTimestamp
	 *            - last modified timestamp recorded for the file
	 * @return - false if the file was modified since, otherwise true
	 */
	private boolean handleFileModified(String absPath,
			long lastModifiedTimestamp) {
		File file = new File(absPath);
		if (file.isDirectory()) {
			return true;
		}
		// This is a strict comparison, so an equal timestamp counts as unmodified.
		if (file.lastModified() > lastModifiedTimestamp) {
			logger.debug("file modified: " + file.getAbsoluteFile());
			return false;
		}
		return true;
	}

	/**
	 * Method to check if the stored md5 matches the current md5 of the file.
	 * 
	 * @param filePath
	 *            - path of the file
	 * @param md5checksum
	 *            - md5 stored earlier
	 * @return - boolean value
	 */
	private boolean isMD5Equal(String filePath, String md5checksum) {
		File fileToCheckMD5 = new File(filePath);
		if (fileToCheckMD5.isDirectory()) {
			return true;
		}
		// A null stored checksum throws here, and run() then counts the file as not uploaded.
		if (md5checksum
				.equals(MD5Generator.generateMD5OfFile(fileToCheckMD5))) {
			return true;
		}
		return false;
	}

	/**
	 * Method to handle the http request.
	 * 
	 * @param mediaFileToUpload
	 *            - object of type MediaTO
	 * @return - true if the upload succeeded
	 * 
	 */
	private boolean handleHttpRequests(MediaTO mediaFileToUpload) {
		int retrycount = 0;
		int gaeLocal = 0;// local gae ip
		int gaePublic = 1;// public gae ip
		String currentUploadIPToUse = uploadIP;
		logger.debug("trying to upload meida file: "
				+ mediaFileToUpload.getClientData());
		NotificationHelper
				.setMediaFileBeingUploaded(mediaFileToUpload.getClientData());
		String filePath = mediaFileToUpload.getClientData();

		// Only a CrawlAdapterException retries. Any server response returns at once. The second
		// exception breaks out, so there are at most two upload calls, and the IP is refreshed
		// after each exception.
		while (true) {
			try {
				int response = mediaAdapter.uploadMediaFile(mediaFileToUpload,
						currentUploadIPToUse, filePath, token);
				// Codes 3 and 4 both mean success. The IP that worked is kept so later files in
				// the batch start with it.
				if (response == 3 || response == 4) {
					NotificationHelper.cloudSpaceExceeded = false;
					if (!currentUploadIPToUse.equals(this.uploadIP)) {
						this.uploadIP = currentUploadIPToUse;
					}
					return true;
				} else if (response == 1005) {// license expired
					SettingHelper.setLicenseActive(false);
					isTerminated = true;

					return false;
				} else if (response == 1006) {
					updateSystrayToolTipNotification("Cloud disk space full",
							"  Your Zallavia Installation has reached its maximum storage limit.");
					NotificationHelper.cloudSpaceExceeded = true;
					isTerminated = true;
					return false;
				} else if (response == 1009) {
					SettingHelper.setDeviceBlocked(true);
					isTerminated = true;
					return false;
				}

				else if (response == 1008) {
					isTerminated = true;
					return false;
				}

				else if (response == 1007) {
					updateSystrayToolTipNotification(
							"Upload failed  ",
							" The file "
									+ mediaFileToUpload.getFileName()
									+ "  could not be uploaded due to lack of disk space on the server.");
					return false;
				} else {
					return false;
				}
			} catch (CrawlAdapterException e) {
				logger.error("Exception occurred  CrawlAdapterException: ", e);
				retrycount++;
				currentUploadIPToUse = updateIpToUse(gaeLocal, gaePublic,
						currentUploadIPToUse);
				if (currentUploadIPToUse == null) {
					logger.debug("currentUploadIPToUse is null");
					return false;
				}
				if (retrycount >= 2)
					break;
			}
		}
		return false;
	}

	public abstract void updateSystrayToolTipNotification(String title,
			String message);

	/**
	 * Method to refresh the server ips and pick the one to upload to. The
	 * local ip is used if it differs from the current one, otherwise the
	 * public ip is used.
	 * 
	 * @param gaeLocal
	 *            - index of the local ip of the server
	 * @param gaePublic
	 *            - index of the public ip of the server
	 * @param currentUploadIPToUse
	 *            - ip being used for upload currently
	 * @return - ip to use for uploading file, or null if none was received
	 */
	private String updateIpToUse(int gaeLocal, int gaePublic,
			String currentUploadIPToUse) {
		// Index 0 holds the local IP and index 1 the public IP, filled in by
		// updateGaeIpFromServer.
		String[] ipToUse = new String[3];
		String[] ports = new String[2];
		String currentUploadIPToBeUsed = currentUploadIPToUse;
		NetworkHelper.updateGaeIpFromServer(cloudName, keyStorePath, ipToUse,
				ports);
		// This returns null only when both the first IP and the first port are missing. Otherwise
		// a missing local IP keeps the current one.
		if (ipToUse[0] == null && ports[0] == null) {
			return null;
		} else {
			if (ipToUse[gaeLocal] != null
					&& !ipToUse[gaeLocal].equals(currentUploadIPToBeUsed)) {
				currentUploadIPToBeUsed = ipToUse[gaeLocal];
			} else if (ipToUse[gaeLocal] != null) {
				currentUploadIPToBeUsed = ipToUse[gaePublic];
			}
		}
		return currentUploadIPToBeUsed;
	}

	/**
	 * This only cancels the adapter's HTTP put. It does not set isTerminated, so stopping the loop
	 * needs that flag too.
	 */
	public void abortUploadProcesses() {
		if (mediaAdapter != null) {
			mediaAdapter.cancelHttpPut();
		}
	}
}
