/*
 * Uploads a list of media files on a thread of its own and records the ones that went through in a
 * backup database table. run() walks the list in order. For each entry, uploadFile() checks the
 * file on disk, and then handleHttpRequests() sends it through MediaAdapter, switching server
 * address through updateIpToUse() when the adapter throws. Progress and status are pushed to
 * NotificationHelper as each file is handled. Some server responses set the public isTerminated
 * flag, so the loop stops before the next file. Subclasses supply how tray notices are shown.
 */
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

public abstract class SyncMediaUploadJob extends Thread {

  private Logger logger = LoggerFactory.getLogger(SyncMediaUploadJob.class);

  /**
   * Shared with the caller and trimmed in place by run(), so once the job ends it holds only the
   * uploaded entries.
   */
  private final List<MediaTO> uploadList;

  private final String keyStorePath;

  /**
   * Starts as the constructor's address and is replaced when a different address succeeds, so
   * later files start with that one.
   */
  private String uploadIP;

  private final String cloudName;

  private Integer port;

  private final String token;

  private MediaAdapter mediaAdapter = null;

  private MediaImageDAOImpl mediaImageDAOImpl = null;

  /**
   * Counts successful uploads; with totalSize, the list size taken at the start of run(), it forms
   * the progress text.
   */
  private int uploadCount = 0;

  private int totalSize = 0;

  /**
   * Set when a response makes further uploads pointless; run() reads it only before each file, so
   * the current file is not cut short by it.
   */
  public boolean isTerminated = false;


  public SyncMediaUploadJob(String iP, Integer port, String cn, String token, List<MediaTO> mediaList,
      String backupDBUrl, String keyStorePath) {
    this.keyStorePath = keyStorePath;
    mediaImageDAOImpl = new MediaImageDAOImpl(backupDBUrl);
    uploadIP = iP;
    cloudName = cn;
    uploadList = mediaList;
    mediaAdapter = new MediaAdapter(cloudName, keyStorePath);
    this.token = token;
    this.port = port;
  }

  @Override
  public void run() {
    try {
      uploadCount = 0;
      totalSize = uploadList.size();
      List<MediaTO> mediaTOs = new ArrayList<MediaTO>();
      for (MediaTO tempUploadMediaFileTO : uploadList) {
        long timeBeforeUpload = System.currentTimeMillis();
        logger.error("@@@@@ Time before Media Upload file :" + timeBeforeUpload);
        if (isTerminated) {
          logger.error("isTerminated: ", isTerminated);
          // Collects the current entry and every later one, none of which was attempted.
          mediaTOs.addAll(uploadList.subList(uploadList.indexOf(tempUploadMediaFileTO), uploadList.size()));
          break;
        }
        logger.debug("Media Uploading file :" + tempUploadMediaFileTO.getFileName());
        boolean uploaded = false;
        try {
          uploaded = uploadFile(tempUploadMediaFileTO);
        } catch (RuntimeException e) {
          logger.error("Exception Occurred while backing up  file: ", e);
        }
        if (!uploaded) {
          mediaTOs.add(tempUploadMediaFileTO);
        }
        logger.debug("@@@@@ total BackingUp time :" + (System.currentTimeMillis() - timeBeforeUpload));
      }
      // Only the failed and never attempted entries are dropped, so this changes the list passed to the constructor;
      // whatever stays in it is then written to the table as uploaded.
      uploadList.removeAll(mediaTOs);
      updateUI("", uploadCount);
      mediaImageDAOImpl.insertListIntoTable(uploadList);
      NotificationHelper.setFileBeingBackedup(null);
    } catch (Exception e) {
      logger.error("Exception Occurred while backing up  file: ", e);
      logger.info("port>>" + port);
    }
  }

  /**
   * Sends a file only if it still exists and is either unchanged since its recorded timestamp or,
   * when newer, still matches its stored MD5. A file whose content changed is skipped. Every path
   * refreshes the progress text.
   */
  private boolean uploadFile(MediaTO mediaFileToUpload) {
    logger.debug("MD5: " + mediaFileToUpload.getMd5checksum());
    updateUI(mediaFileToUpload.getAbstractFilePath() + mediaFileToUpload.getFileName(), uploadCount);
    String absPath = mediaFileToUpload.getClientData();
    if ((handleFileExist(absPath))) {
      // handleFileModified returns true when the file is not newer than the timestamp, so the
      // checksum is computed only for newer files.
      if ((handleFileModified(absPath, mediaFileToUpload.getLastModifiedTimestamp()))
          || (isMD5Equal(absPath, mediaFileToUpload.getMd5checksum()))) {
        if (handleHttpRequests(mediaFileToUpload)) {
          uploadCount++;
          updateUI(mediaFileToUpload.getFileName(), uploadCount);
          return true;
        } else {
          return false;
        }
      } else {
        updateUI("", uploadCount);
        return false;
      }
    }
    updateUI("", uploadCount);
    return false;
  }

  private void updateUI(String fileName, int count) {
    if (fileName != null) {
      NotificationHelper.setFileBeingUploaded(fileName);
    }
    // Example: 3 uploaded out of 10 gives "3/10". A null file name leaves the shown name
    // unchanged.
    NotificationHelper.setUploadCount(String.valueOf(count) + "/" + totalSize);
  }

  private boolean handleFileExist(String absPath) {
    File file = new File(absPath);
    if (!file.exists()) {
      logger.debug("file doesnt exist: " + file.getAbsolutePath());
      return false;
    }
    return true;
  }

  private boolean handleFileModified(String absPath, long lastModifiedTimestamp) {
    File file = new File(absPath);
    // Directories are treated as unchanged, and isMD5Equal treats them as matching.
    if (file.isDirectory()) {
      return true;
    }
    if (file.lastModified() > lastModifiedTimestamp) {
      logger.debug("file modified: " + file.getAbsoluteFile());
      return false;
    }
    return true;
  }

  private boolean isMD5Equal(String filePath, String md5checksum) {
    File fileToCheckMD5 = new File(filePath);
    if (fileToCheckMD5.isDirectory()) {
      return true;
    }
    // Reached only when the file looks modified; a null stored checksum throws here, and run()
    // then counts the file as not uploaded.
    if (md5checksum.equals(MD5Generator.generateMD5OfFile(fileToCheckMD5))) {
      return true;
    }
    return false;
  }

  private boolean handleHttpRequests(MediaTO mediaFileToUpload) {
    // Index 0 of the address array is read as the local address and index 1 as the public one by
    // updateIpToUse.
    int retrycount = 0, gaeLocal = 0, gaePublic = 1;
    String currentUploadIPToUse = uploadIP;
    logger.debug("trying to upload meida file: " + mediaFileToUpload.getClientData());
    NotificationHelper.setMediaFileBeingUploaded(mediaFileToUpload.getClientData());
    String filePath = mediaFileToUpload.getClientData();
    while (true) {
      try {
        int response =
            mediaAdapter.uploadMediaFile(mediaFileToUpload, currentUploadIPToUse, filePath, token);
        // Codes 3 and 4 count as success; any other code fails this file without another attempt.
        if (response == 3 || response == 4) {
          NotificationHelper.cloudSpaceExceeded = false;
          if (!currentUploadIPToUse.equals(uploadIP)) {
            uploadIP = currentUploadIPToUse;
          }
          return true;
        } else {
          // invalid license
          if (response == 1005) {
            SettingHelper.setLicenseActive(false);
            isTerminated = true;
            return false;
          }
          // cloud storage limit reached
          if (response == 1006) {
            updateSystrayToolTipNotification("Cloud disk space full",
                "  Your Zallavia Installation has reached its maximum storage limit.");
            NotificationHelper.cloudSpaceExceeded = true;
            isTerminated = true;
            return false;
          }
          // device blocked
          if (response == 1009) {
            /* To Ends the process */
            SettingHelper.setDeviceBlocked(true);
            isTerminated = true;
            return false;
          }
          if (response == 1008) {
            isTerminated = true;
            return false;
          }
          // no disk space on the server
          if (response == 1007) {
            updateSystrayToolTipNotification("Upload failed  ", " The file "
                + mediaFileToUpload.getFileName() + "  could not be uploaded due to lack of disk space on the server.");
          }
          return false;
        }
      } catch (CrawlAdapterException e) {
        logger.error("Exception occurred  CrawlAdapterException: ", e);
        // At most two attempts. The first exception fetches a new address and loops again; the
        // second returns false once retrycount reaches 2. A lookup that yields null ends the
        // attempts at once.
        retrycount++;
        currentUploadIPToUse = updateIpToUse(gaeLocal, gaePublic, currentUploadIPToUse);
        if (currentUploadIPToUse == null) {
          logger.debug("currentUploadIPToUse is null");
          return false;
        }
        if (retrycount >= 2) {
          return false;
        }
      }

    }
  }

  /**
   * Lets the subclass decide how a title and message reach the user.
   */
  public abstract void updateSystrayToolTipNotification(String title, String message);

  private String updateIpToUse(int gaeLocal, int gaePublic, String currentUploadIPToUse) {
    String[] ipToUse;
    String[] ports;
    String currentUploadIPToBeUsed = currentUploadIPToUse;
    ipToUse = new String[3];
    ports = new String[2];
    NetworkHelper.updateGaeIpFromServer(cloudName, keyStorePath, ipToUse, ports);
    // An empty first address and an empty first port mean the lookup gave nothing, and the caller
    // then gives up on this file.
    if ((ipToUse[0] == null) && (ports[0] == null)) {
      return null;
    }

    // Switches to the local address if it differs from the current one. If the local address is
    // the one just tried, it takes the public one, which may be null and end the attempts. If the
    // local slot is empty, it keeps the current address.
    if ((ipToUse[gaeLocal] != null) && (!ipToUse[gaeLocal].equals(currentUploadIPToBeUsed))) {
      currentUploadIPToBeUsed = ipToUse[gaeLocal];
    } else if (ipToUse[gaeLocal] != null) {
      currentUploadIPToBeUsed = ipToUse[gaePublic];
    }

    return currentUploadIPToBeUsed;
  }


  /**
   * Cancels the HTTP upload in progress. It does not set isTerminated itself, so stopping the
   * whole loop also needs that flag.
   */
  public void abortUploadProcesses() {
    if (mediaAdapter != null) {
      mediaAdapter.cancelHttpPut();
    }
  }
}
