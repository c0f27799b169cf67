/*
 * Declares an abstract sync job on top of BaseJob that holds state shared by its subclasses: two
 * image table names, several database and table location strings, a device user path and a failure
 * id constant. Subclasses must implement crawling, systray stage updates, upload and download,
 * media upload, web requests, table creation and sleeping. No call order among these is set here.
 */
package com.zallavia.epa.core.service.sync;

import com.zallavia.epa.core.element.CrawlDeviceElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.exception.DatabaseException;
import com.zallavia.epa.core.to.MediaTO;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The Base class for sync. All the common methods will be placed here
 * 
 * 
 */

public abstract class SyncBaseJob extends BaseJob{
	/**
	 * Public, so code outside the class hierarchy can read or replace the current and previous
	 * table names.
	 */
	public String currentImageTableName; 
	public String previousImageTableName;
	/**
	 * These locations start null and nothing here sets them, so subclasses must assign them before
	 * use.
	 */
	protected String folderDBURL = null;
	protected String syncedFilesDBURL = null;
	protected String imageTableHistoryDBURL = null;
	protected String activityHistoryDBURL = null;
	protected String downloadTableURL = null; 
	protected String uploadTableURL = null;
	protected String dodTableURL = null;
	protected String baseURlForImageTables = null;
	protected String deviceUserPath = null;
	protected static final int ACTIVITY_INSERT_FAILED_ID = -100;
	

	protected abstract void startCrawl(String userid, String deviceID,
			List<String> watchedFolders) throws DatabaseException;
	public abstract void updateSystrayImageAccordingToStage(String stage);
	protected abstract  void startUploadDownload() throws InterruptedException;
	/**
	 * Declares the crypto and encoding checked exceptions, so every caller must handle or
	 * propagate each one.
	 */
	protected abstract  void startMediaUpload(List<MediaTO> mediaList)throws InterruptedException, InvalidKeyException, NoSuchAlgorithmException,InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException;
	protected abstract void sendWebRequest(List<CrawlDeviceElement> crawlDeviceElementList) throws CrawlAdapterException;
	protected abstract void createUploadDownloadTables();
	/**
	 * The unit of the duration is left to the implementation.
	 */
	protected abstract void sleepThread(long TIME);
}
