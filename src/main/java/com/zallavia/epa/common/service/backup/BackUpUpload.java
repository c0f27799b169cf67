/*
 * Uploads a list of backup entries to a cloud server or through a privacy gateway, one file at a
 * time, on its own thread. `run` first resumes an interrupted file by sorting it to the front and
 * reads gateway, deduplication and policy settings. It then sends each entry either whole or as
 * 512 KiB chunks, and records progress in the backup image, statistics and activity-history
 * tables. The instance fields carry state between files: the termination flag, the current and
 * previous gateway addresses, the upload address and port, the upload count and total size, and
 * the server-error counter. Entries that fail are removed from the caller's list and from the
 * image table when the run ends.
 */
package com.zallavia.epa.common.service.backup;

import com.zallavia.epa.common.dao.BackUpImageDAOImpl;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.dao.BackupStatisticsDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.BluVaultIPHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.ChunkFileElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.exception.UploadChunkFileException;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.service.network.NetworkHelper;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.DedupTO;
import com.zallavia.epa.helper.about.SystemInfo;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply `updateSystrayToolTipNotification`, which every user-visible failure message
 * goes through. `abortUploadProcesses` can be called from another thread while `run` is active.
 */
public abstract class BackUpUpload extends Thread {

	private static Logger logger = LoggerFactory.getLogger(BackUpUpload.class);
	/**
	 * This is the caller's list, not a copy. `run` sorts it in place and removes the failed
	 * entries from it at the end.
	 */
	private final List<BackupTO> uploadList;
	private final String keyStorePath;
	/**
	 * Starts as the constructor's address. `handleHttpRequests` replaces it when a retry succeeds
	 * on another address, so later files use the address that last worked.
	 */
	private String uploadIP;
	private final String cloudName;
	/**
	 * `updateIpToUse` sets this to null when it switches address, and that null stays for the rest
	 * of the run.
	 */
	private Integer port;
	private final String token;

	private BackupAdapter backUpAdapter = null;
	private BackUpImageDAOImpl backUpImageDAOImpl = null;
	/**
	 * Shared stop flag, set by fatal server codes, quota errors and exhausted retries. The file
	 * loop checks it before each entry and breaks once it is set.
	 */
	private boolean isTerminated = false;
	private int uploadCount = 0;
	/**
	 * Gateway chosen for the current upload, while `prevIPForGateway` holds the gateway an
	 * interrupted upload began on. `uploadChunkFiles` prefers the previous one while it still
	 * answers a ping.
	 */
	private String uploadIPForGateway = null;
	private String prevIPForGateway = null;
	private Long totalUploadSize = 0L;
	/**
	 * Holds the backup id of an identical file already on the server, or empty. It is set per file
	 * in `run` and passed to the gateway upload call.
	 */
	private String isFileDedup = "";
	private BackupStatisticsDAOImpl backupStatisticsDAOImpl = new BackupStatisticsDAOImpl(
			SettingHelper.getBackUpDbUrl());
	/**
	 * Counts server-error replies (an empty chunk name or HTTP 500). Even values allow one retry
	 * after a minute and odd values give up, so errors in a row alternate between retry and
	 * failure. Starting from 1: the first error makes it 2 and retries, the second makes it 3 and
	 * fails.
	 */
	private int serverErrorRetryCounter = 1;
	private final Set<DedupTO> dedupSet;
	/**
	 * Maps an MD5 checksum to the backup id of a file already stored with that content. It is
	 * filled once per run from `dedupSet` and looked up by `checkDedupOfFile`.
	 */
	private HashMap<String, String> dedupHashMap = new HashMap<String, String>();

	private static final String STARTED = "STARTED";
	private static final String COMPLETED = "COMPLETED";

	/**
	 * Only stores its arguments and builds the DAO and adapter. No network or file work happens
	 * until `run`.
	 */
	public BackUpUpload(String ip, Integer port, String cn, String token,
			List<BackupTO> backupList, String backupDBUrl,
			String keyStorePath, Set<DedupTO> dedupTOs) {
		this.keyStorePath = keyStorePath;
		this.backUpImageDAOImpl = new BackUpImageDAOImpl(backupDBUrl);
		this.uploadIP = ip;
		this.cloudName = cn;
		this.uploadList = backupList;
		this.backUpAdapter = new BackupAdapter(cloudName, keyStorePath);
		this.token = token;
		this.port = port;
		this.dedupSet = dedupTOs;

	}

	/**
	 * Processes every entry in order. A file goes through the chunk path when the policy's size
	 * threshold makes it chunkable and it is not a dedup match; otherwise it is uploaded whole,
	 * directly or via the gateway. Failed entries are gathered in `backupTOs`, and exceptions for
	 * one entry are logged so the loop moves on to the next.
	 */
	public void run() {

		uploadCount = 0;
		int listSize = uploadList.size();
		List<BackupTO> backupTOs = new ArrayList<BackupTO>();

		// Compare to sort based on status

		Comparator<BackupTO> statusComparator = (se, se1) -> {

			// Orders by status descending with nulls last. With statuses "STARTED", "FAILED",
			// "COMPLETED" and null, "STARTED" sorts first, so a resumed file is uploaded before
			// new ones.
			if (se.getBkupStatus() == null) {
				return se1.getBkupStatus() == null ? 0 : Integer.MAX_VALUE;
			} else if (se1.getBkupStatus() == null) {
				return Integer.MIN_VALUE;
			} else {
				return se1.getBkupStatus().compareTo(se.getBkupStatus());
			}

		};

		// Get the Previous Failure Status
		List<BackupTO> queryReturnedFile = null;
		// Only the first record returned is treated as the interrupted upload. It is resumed when
		// its file name is in the current list; otherwise it is stored as FAILED.
		if (!uploadList.isEmpty()) {
			queryReturnedFile = backUpImageDAOImpl.searchFilename();
		}
		if (queryReturnedFile != null && !queryReturnedFile.isEmpty()) {
			boolean isResumed = false;
			for (BackupTO tempUploadFileTO : uploadList) {
				if (tempUploadFileTO.getFileName()
						.equals(queryReturnedFile.get(0).getFileName())) {
					tempUploadFileTO
							.setBkupStatus("STARTED");
					// Resuming keeps the gateway the interrupted upload used, so the server can
					// continue its partial chunk set there.
					prevIPForGateway = queryReturnedFile.get(0)
							.getGatewayIP();
					isResumed = true;
					break;
				}

			}
			if (!isResumed) {
				queryReturnedFile.get(0)
						.setBkupStatus("FAILED");
				backUpImageDAOImpl
						.updateEventToBackupImageTable(queryReturnedFile
								.get(0));
			}
			// Sorting happens only when an earlier record exists, so without one the list keeps
			// its original order.
			Collections.sort(uploadList, statusComparator);
		}

		String currentIP = null;
		// Gateway lookup and dedup loading happen only for a licensed install with external
		// storage selected. If no gateway is found, the run ends before any file is touched.
		if (SettingHelper.getBackupLicenced().contentEquals("true")) {
			if (!uploadList.isEmpty()
					&& "true".equalsIgnoreCase(SettingHelper
							.getIsExternalStorageSelected())) {
				// The version limit is read once here and passed to every gateway and chunk call
				// later in the run.
				SettingHelper.setMaxVersionsToKeep(getMaxVersionsFromPolicy());
				try {
					uploadIPForGateway = PolicyManagementServerHelper
							.getPrivacyGatewayIP("ALL", "BACKUP")
							.getGatewayName();
					logger.debug("Nearest Gateway:" + uploadIPForGateway);
					if (uploadIPForGateway == null) {
						logger.error("Error duriing geting privacy gateway");
						this.updateSystrayToolTipNotification(
								"Privacy Gateway Not Found",
								"Unable to connect to the server.");
						return;
					}
				} catch (Exception e) {
					logger.error("Error in geting privacy gateway", e);
					this.updateSystrayToolTipNotification(
							"Privacy Gateway Not Found",
							"Unable to connect to the server.");
					return;
				}
				currentIP = uploadIPForGateway;
				// For a fresh run, the previous and current gateways are the same, so no ping to
				// an old gateway happens.
				if (prevIPForGateway == null) {
					prevIPForGateway = uploadIPForGateway;
				}

				if (dedupSet != null && !dedupSet.isEmpty()) {
					for (DedupTO dedupTO : dedupSet) {
						dedupHashMap.put(dedupTO.getMd5Value(),
								dedupTO.getBackupId());
					}
					logger.debug("Size of dedup files hashMap "
							+ dedupHashMap.size());
				}

			}
		}

		for (BackupTO tempUploadFileTO : uploadList) {
			try {
				if (isTerminated == false) {
					boolean isNormalUpload;
					boolean uploadViaGateway;
					isNormalUpload = true;
					uploadViaGateway = false;
					// Defaults to 1 MiB when unlicensed. When licensed, it is replaced by the
					// policy value, and 0 (threshold disabled) turns chunking off.
					int pftSize = 1;
					if (SettingHelper.getBackupLicenced().contentEquals("true")) {
						// The memory percentage is checked against the policy's utilization limit
						// before each file. Breaking out leaves the remaining entries in the list
						// unattempted.
						int systemUsage = (int) checkSystemUsage();
						if (systemUsage >= getCpuUtilFromUser()) {
							logger.debug("Machine utils Exceeded");
							PolicyManagementServerHelper
									.updateFailCodeToActivityHistory(912);
							PolicyManagementServerHelper
									.sendCurrentStatisticsToServerBeforeExit(
											"FAILED", true);
							this.updateSystrayToolTipNotification(
									"Machine Utils Exceeded",
									"Your machine utilization exceeded the limits set in the policy");
							break;
						}
						// With external storage, every upload for this entry uses the gateway
						// routines instead of the direct ones.
						if ("true".equalsIgnoreCase(SettingHelper
								.getIsExternalStorageSelected())) {
							uploadViaGateway = true;
							isNormalUpload = false;
						}
						pftSize = getCurrentPolicyPFTSize();
					}
					boolean currentFileChunkable = false;
					if (pftSize != 0) {
						currentFileChunkable = isFileChunkable(
								tempUploadFileTO, pftSize);
					}
					// Deduplication
					if (SettingHelper.getBackupLicenced().contentEquals("true") && (!tempUploadFileTO
							.isFolder())) {
						// Reset for each file, so a dedup id from the previous file is never sent
						// with this one.
						isFileDedup = "";
						isFileDedup = checkDedupOfFile(tempUploadFileTO);
						// A file whose content already exists on the server is never chunked, only
						// sent whole with its existing backup id.
						if (!isFileDedup.isEmpty()) {
							logger.debug("Is file a dedup value:"
									+ isFileDedup);
							currentFileChunkable = false;
						}
					}
					logger.debug("IS FILE CHUNKABLE: " + currentFileChunkable);
					if (currentFileChunkable) {
						if (handleFileExist(tempUploadFileTO.getClientData())) {
							String osType = SettingHelper.getOsName();
							String chunkPath;
							// On Windows the chunk folder is hidden with `attrib`; elsewhere the
							// leading dot in ".CHUNK" hides it.
							if (osType.toLowerCase().contains("win")) {
								chunkPath = new StringBuffer()
										.append(tempUploadFileTO
												.getAbstractFilePath())
										.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
										.append("CHUNK").toString();
								createChunkFolderAndHideIt(chunkPath);
							} else {
								chunkPath = new StringBuffer()
										.append(tempUploadFileTO
												.getAbstractFilePath())
										.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
										.append(".CHUNK").toString();
								createChunkFolder(chunkPath);
							}

							String sourcePath = tempUploadFileTO.getClientData();
							String destinationPath = chunkPath + File.separator;
							File file = new File(destinationPath);
							boolean isFileUploaded = false;
							// `createFolder` deletes any existing folder first, so the folder is
							// normally empty and the file is split here. If files remain, they are
							// uploaded as found.
							if (file.list().length == 0) {
								isFileUploaded = splitAndWriteORNormalUpload(
										backupTOs, tempUploadFileTO,
										sourcePath, destinationPath, file,
										isNormalUpload);
							}
							// When splitting failed, `splitAndWriteORNormalUpload` has already
							// uploaded the file whole and returned true, so only a successful
							// split reaches the chunk upload.
							if (!isFileUploaded && !isTerminated) {
								List<String> listOfChunkFiles = getExistingFileNames(destinationPath);
								// An empty chunk folder counts as a failure for this entry; the
								// folder is removed and the next entry starts.
								if (listOfChunkFiles.isEmpty()) {
									logger.debug("List of chunks size is zero");
									backupTOs.add(tempUploadFileTO);
									FileUtils.cleanDirectory(file);
									deleteChunkFolder(file);
									continue;
								}
								// Upload of chunk
								boolean uploadChunkResponse;
								BackupAdapter backupAdapter = new BackupAdapter(
										SettingHelper.getCloudName(),
										SettingHelper.getKeystorePath());
								ChunkFileElement chunkFileElement = new ChunkFileElement();
								chunkFileElement.setFileChunks(listOfChunkFiles);
								// First chunk to upload
								String chunkFile = listOfChunkFiles.get(0);
								String prevBackupId = "";
								
								uploadChunkResponse = uploadChunkFiles(
											tempUploadFileTO, destinationPath,
											backupAdapter, chunkFileElement,
											chunkFile, prevBackupId,
											uploadViaGateway,
											SettingHelper.getMaxVersionsToKeep());

								// Any failed chunk upload discards all chunks, so a later run
								// splits the file again from scratch.
								if (uploadChunkResponse == false) {
									backupTOs.add(tempUploadFileTO);
									FileUtils.cleanDirectory(file);
									deleteChunkFolder(file);
									continue;
								}

								// Through the gateway, the server merges the chunks itself once
								// the last one arrives. Here only local bookkeeping and cleanup
								// remain.
								if (uploadViaGateway) {
									if (!tempUploadFileTO.isFolder()) {
										uploadCount++;
										updateUI(tempUploadFileTO.getClientData(),
												uploadCount);
										updateTotalUploadSize(tempUploadFileTO);
										backupStatisticsDAOImpl
												.updateStatusFileNameIntoTable(tempUploadFileTO);
									}
									logger.debug("Chunk File merged successfully");
									FileUtils.cleanDirectory(file);
									deleteChunkFolder(file);
									tempUploadFileTO
											.setBkupStatus(BackUpUpload.COMPLETED);
									backUpImageDAOImpl
											.updateEventToBackupImageTable(tempUploadFileTO);
									uploadIPForGateway = currentIP;
								}
								// Store in External Storage
								if (isTerminated) {
									break;
								} else if (!uploadViaGateway) {
									String ipForStoreFileInExternalStorage = this.uploadIP;
									int response;
									// Without a gateway, the chunks on the server are merged into
									// the final file by this separate call, and only HTTP 200
									// counts as success.
									response = backupAdapter
											.storeFileInExternalStorage(
													tempUploadFileTO,
													ipForStoreFileInExternalStorage,
													null,
													cloudName,
													SettingHelper.readTokenFromFile(),
													chunkFileElement,
													SettingHelper.getOsName(),
													chunkFileElement
															.getDeviceUUID(),
													"",
													SettingHelper
															.getUserName()
															.toLowerCase(),
													uploadViaGateway,
													prevBackupId,
													prevIPForGateway,
													SettingHelper
															.getMaxVersionsToKeep());
									if (response != 200) {
										logger.error(" Chunk File not merged");
										backupTOs.add(tempUploadFileTO);
										FileUtils.cleanDirectory(file);
										deleteChunkFolder(file);
										continue;
									}
									if (!tempUploadFileTO.isFolder()) {
										uploadCount++;
										updateUI(tempUploadFileTO
												.getClientData(), uploadCount);
										updateTotalUploadSize(tempUploadFileTO);
										backupStatisticsDAOImpl
												.updateStatusFileNameIntoTable(tempUploadFileTO);
									}
									FileUtils.cleanDirectory(file);
									deleteChunkFolder(file);
									tempUploadFileTO
											.setBkupStatus(BackUpUpload.COMPLETED);
									backUpImageDAOImpl
											.updateEventToBackupImageTable(tempUploadFileTO);
									uploadIPForGateway = currentIP;
								}
								// Both flags are cleared so the whole-file upload steps below are
								// skipped for a chunked entry.
								isNormalUpload = false;
								uploadViaGateway = false;
							} else {
								continue;
							}

						} else {
							// A chunkable file that has disappeared from disk is recorded as
							// failed with the reason "File Not Found".
							updateUI("", uploadCount);
							backupStatisticsDAOImpl
									.updateFailedStatusFileNameIntoTable(
											tempUploadFileTO, "File Not Found");
							backupTOs.add(tempUploadFileTO);
							continue;
						}
					}
					logger.debug(" IS isNormalUpload " + isNormalUpload);
					if (isNormalUpload) {
						boolean uploadOrNot = uploadFile(tempUploadFileTO);
						if (!uploadOrNot) {
							backupTOs.add(tempUploadFileTO);
							continue;
						}
					}
					if (uploadViaGateway) {
						boolean uploadOrNot = uploadFileViaGateway(tempUploadFileTO);
						if (!uploadOrNot) {
							backupTOs.add(tempUploadFileTO);
							continue;
						}
					}
				} else {
					logger.error("isTerminated: ", isTerminated);
					break;
				}
			} catch (Exception e) {
				logger.error("Exception Occurred while backing up  file: ", e);
			}
		}

		// Failed entries are dropped from both the list and the image table. Completed and
		// unattempted entries stay in the caller's list.
		uploadList.removeAll(backupTOs);
		backUpImageDAOImpl.removeListFromTable(backupTOs);
		updateUI("", uploadCount);
		NotificationHelper.setFileBeingBackedup(null);
	}

	/**
	 * Uses the first stored policy and returns 0 when no policy exists.
	 */
	private int getMaxVersionsFromPolicy() {
		int maxVersions = 0;
		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
				SettingHelper.getBackUpDbUrl());
		List<com.zallavia.epa.
		core.to.BackupPolicyTO> currentDetails = backupPolicyDAOImpl
				.getBackupPolicyDetails();
		com.zallavia.epa.
		core.to.BackupPolicyTO currentPolicy;
		if (currentDetails != null && !currentDetails.isEmpty()) {
			currentPolicy = currentDetails.get(0);
			logger.debug("MaxVersions to Keep "
					+ currentPolicy.getMaxVersions());
			return  currentPolicy.getMaxVersions();
		}
		return maxVersions;

	}

	
	/**
	 * Returns the stored backup id when this file's checksum is in the dedup map, or "" otherwise.
	 * This relies on the checksum already set on the entry.
	 */
	private String checkDedupOfFile(BackupTO backupTo) {
		String fileDedupFlag = "";
		String backupId = dedupHashMap.get(backupTo.getMd5checksum());
		if (backupId != null) {
			fileDedupFlag = backupId;
		}
		return fileDedupFlag;
	}
	
	/**
	 * Returns true when the entry has been handled by a whole-file upload after splitting failed,
	 * and false when the chunks are ready. Any exception during the split, not only lack of disk
	 * space, takes the fallback path.
	 */
	private boolean splitAndWriteORNormalUpload(List<BackupTO> backupTOs,
			BackupTO tempUploadFileTO, String sourcePath,
			String destinationPath, File file, boolean isNormalUpload)
			throws IOException {
		boolean isFileUploaded;
		boolean isDiskSpaceAvailable = true;
		try {
			isDiskSpaceAvailable = true;
			splitAndWrite(sourcePath, destinationPath);
		} catch (Exception ex) {
			logger.error("Split and write catch skipping chunk file " + ex);
			ex.getMessage();
			isDiskSpaceAvailable = false;
		}
		isFileUploaded = false;
		if (isDiskSpaceAvailable == false) {

			try {
				// Partial chunks are removed before falling back so the next run does not find
				// stale parts.
				FileUtils.cleanDirectory(file);
				FileUtils.forceDelete(file);
			} catch (Exception e) {
				logger.trace(e + "");
				logger.error("error while cleaninig and deleting the file"
						+ e.getMessage());
			}
			isFileUploaded = uploadIfLessDiskspace(backupTOs, tempUploadFileTO,
					isFileUploaded, isNormalUpload);
		}
		return isFileUploaded;
	}

	/**
	 * Sends chunks one by one: after each upload the server replies with the name of the next
	 * chunk it wants, "-1" when all are received, or "" on a server error. Returns true only on
	 * "-1". A chunk failure returns false, and a 1011 quota reply or exhausted retries also set
	 * the termination flag.
	 */
	private boolean uploadChunkFiles(BackupTO tempUploadFileTO,
			String destinationPath, BackupAdapter backupAdapter,
			ChunkFileElement chunkFileElement, String chunkFile,
			String prevBackupId, boolean viaGateway, int maxVersionsToKeep)
			throws NoSuchAlgorithmException, FileNotFoundException,
			InvalidKeyException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		String nearestGatewayIP;
		boolean retry;
		int retrycount;
		String recivedChunkFile = chunkFile;
		updateUI(tempUploadFileTO.getClientData(), uploadCount);
		// A null status means a new upload, so a STARTED row is inserted with the gateway in use.
		// A resumed entry already has its row and keeps its error counter.
		if (tempUploadFileTO.getBkupStatus() == null) {

			tempUploadFileTO
					.setBkupStatus(BackUpUpload.STARTED);
			tempUploadFileTO.setGatewayIP(uploadIPForGateway);
			backUpImageDAOImpl.insertFileToBackupImageTable(tempUploadFileTO);
			serverErrorRetryCounter = 1;
		}
		retry = false;
		retrycount = 0;
		nearestGatewayIP = null;
		if (viaGateway == true) {
			nearestGatewayIP = uploadIPForGateway;
			// If the interrupted upload's gateway still answers a ping, chunks keep going there.
			// `prevIPForGateway` then moves to the current gateway, so later files do not ping the
			// old one.
			if (!prevIPForGateway.equalsIgnoreCase(uploadIPForGateway)) {
				boolean success = isPrevBlukryptAvailable(prevIPForGateway);
				if (success) {
					nearestGatewayIP = prevIPForGateway;
					prevIPForGateway = uploadIPForGateway;
				}

			}
		} else {
			nearestGatewayIP = uploadIP;
		}

		// With no retry, the loop keeps sending chunks as long as the server names one. Once any
		// retry has set the flag, the loop ends when `retrycount` passes 30, that is after the
		// 31st failed attempt.
		do {

			try {
				// The chunk's checksum and path are recomputed on each pass because
				// `recivedChunkFile` changes to the name the server asked for.
				chunkFileElement.setDeviceUUID(SettingHelper.getDeviceUUId());
				chunkFileElement.setChecksum(MD5Generator.generateMD5OfFile(new File(
						destinationPath + recivedChunkFile)));
				chunkFileElement.setFileCompletePath(destinationPath
						+ recivedChunkFile);
				chunkFileElement.setFileName(recivedChunkFile);
				// create a xml with file name , checksum and list of chunk
				// file
				CreateXmlObject.createChunkFileElementXml(chunkFileElement);
				String nextChunkValue = backupAdapter.getNextChunkValue(
						tempUploadFileTO, nearestGatewayIP, null, cloudName,
						SettingHelper.readTokenFromFile(), chunkFileElement,
						SettingHelper.getOsName(),
						SettingHelper.getDeviceUUId(),
						SettingHelper.getUserName(), prevBackupId, viaGateway,
						prevIPForGateway, maxVersionsToKeep,"","");
				if ("-1".equals(nextChunkValue)) {
					logger.debug("Chunk File uploaded successfully "
							+ nextChunkValue);
					return true;
				} else {
					logger.debug("Next Chunk File value " + nextChunkValue);
					recivedChunkFile = nextChunkValue;
					if ("".equals(recivedChunkFile)) {
						serverErrorRetryCounter++;
						if (serverErrorRetryCounter % 2 == 0) {
							logger.debug("Empty chunk file value");
							// On a retry after an empty reply, the chunk just sent is sent again.
							recivedChunkFile = chunkFileElement.getFileName();
							retrycount++;
							retry = true;
							threadSleepOnemin();
						} else {
							return false;
						}
					}
				}
			} catch (CrawlAdapterException e) {
				logger.error("Exception occurred  inside chunk crawl adapter exception: "
						+ e);
				retry = true;
				retrycount++;
				nearestGatewayIP = sleepAndGetNearestGateway(nearestGatewayIP);
			} catch (IOException exception) {
				logger.trace(exception + "");
				logger.error("IOEXception while uploading chunk"
						+ exception.getMessage());
				// An unreadable chunk fails only this file and does not stop the run.
				isTerminated = false;
				return false;
			} catch (UploadChunkFileException exception) {
				if (exception.getErrorStatus() == 507) {
					this.updateSystrayToolTipNotification("Upload failed  ",
							" The file " + tempUploadFileTO.getFileName()
							+ "  could not be uploaded due to lack of disk space on the server.");
					logger.trace(exception + "");
					logger.error("disk space full error"
							+ exception.getMessage());
					return false;

				} else if (exception.getErrorStatus() == 1011) {
					this.updateSystrayToolTipNotification(
							"User Limit Exceeded",
							"The storage space limit has been reached. Please contact your Administrator.");
					PolicyManagementServerHelper
							.updateFailCodeToActivityHistory(1981);
					isTerminated = true;
					logger.trace(exception + "");
					logger.error("user storage exceeded"
							+ exception.getMessage());
					return false;
				} else {
					logger.trace(exception + "");
					logger.error("Chunk upload failed with status "
							+ exception.getErrorStatus());
					return false;
				}

			}
		} while ((retry && retrycount < 30) || (!retry || retrycount <= 30));
		logger.debug("END of loop and retrycount exceeded");
		isTerminated = true;
		return false;
	}

	/**
	 * An interrupt only cuts the wait short and is logged. The caller then retries straight away.
	 */
	private void threadSleepOnemin() {
		try {
			Thread.sleep(60000);
		} catch (InterruptedException e) {
			logger.error("Thread interrupted in chunk response empty block");
		}
	}

	/**
	 * Only HTTP 200 from the ping counts as available.
	 */
	private boolean isPrevBlukryptAvailable(String prevBlukryptIp) {

		int response = backUpAdapter.pingGatewayIP(prevBlukryptIp,
				SettingHelper.getDeviceUUId());
		if (response == 200) {
			return true;
		}
		return false;
	}

	/**
	 * Always returns true: the entry has been handled either way, and a failed upload has been
	 * added to `backupTOs` so `run` does not retry it as chunks.
	 */
	private boolean uploadIfLessDiskspace(List<BackupTO> backupTOs,
			BackupTO tempUploadFileTO, boolean isFileUploaded,
			boolean isNormalUpload) throws IOException {
		if (isNormalUpload) {
			if (uploadFile(tempUploadFileTO) == false) {
				backupTOs.add(tempUploadFileTO);
				isFileUploaded = true;
			}
			isFileUploaded = true;
		} else {
			if (uploadFileViaGateway(tempUploadFileTO) == false) {
				backupTOs.add(tempUploadFileTO);
				isFileUploaded = true;
			}
			isFileUploaded = true;
		}
		return isFileUploaded;
	}

	private void createChunkFolderAndHideIt(String chunkPath) {
		try {
			Runtime rt = Runtime.getRuntime();
			boolean success = createFolder(chunkPath);
			if (success) {
				// `attrib +h` is run a second time only when the first exit code is non-zero; the
				// second result is not checked.
				Process proc = rt.exec(new String[] { "attrib", "+h", chunkPath });
				int exitVal = proc.waitFor();
				if (exitVal != 0) {
					Process proc1 = rt.exec(new String[] { "attrib", "+h", chunkPath });
					proc1.waitFor();
				}
			}

		} catch (Exception t) {
			logger.trace(t + "");
			logger.error("Create Hidden chunk Folder exception"
					+ t.getMessage());
		}
	}

	private void createChunkFolder(String chunkPath) {
		try {
			createFolder(chunkPath);
		} catch (Exception e) {
			logger.trace(e + "");
			logger.error("Error in create chunk folder" + e.getMessage());
		}
	}

	/**
	 * Does nothing when the path is not a directory, including when it does not exist. Cleaning
	 * first removes the folder's contents before it is deleted.
	 */
	private void deleteChunkFolder(File file) {
		if (file.isDirectory()) {
			if (file.list().length == 0) {

				try {
					FileUtils.forceDelete(file);
				} catch (IOException e) {
					logger.trace(e + "");
					logger.error("Chunk folder deletion Failed"
							+ e.getMessage());
				}
			} else {
				try {
					FileUtils.cleanDirectory(file);
					FileUtils.forceDelete(file);
				} catch (IOException e) {

					logger.trace(e + "");
					logger.error("IOException in delete chunk filder"
							+ e.getMessage());
				}

			}
		}
	}

	/**
	 * Directories are never chunked. With a 5 MiB threshold, a file of 5,242,880 bytes is exactly
	 * 5.0 MiB and is chunked, while one byte less is not.
	 */
	private boolean isFileChunkable(BackupTO tempUploadFileTO, int pftSize) {
		boolean isChunkable = false;
		File file = new File(tempUploadFileTO.getClientData());
		if (file.isDirectory()) {
			return isChunkable;
		}

		long fileSizeinBytes = file.length();
		float fileSizeinMb = fileSizeinBytes / (1024f * 1024f);
		if (fileSizeinMb >= pftSize) {
			isChunkable = true;
		}

		return isChunkable;
	}

	/**
	 * Returns the policy size only when the first policy has the threshold enabled as the string
	 * "true", and 0 in every other case, which turns chunking off.
	 */
	private int getCurrentPolicyPFTSize() {
		int pftSize;
		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
				SettingHelper.getBackUpDbUrl());
		List<com.zallavia.epa.core.to.BackupPolicyTO> currentDetails = backupPolicyDAOImpl
				.getBackupPolicyDetails();
		com.zallavia.epa.core.to.BackupPolicyTO currentPolicy = null;
		if (currentDetails != null && !currentDetails.isEmpty()) {
			currentPolicy = currentDetails.get(0);
		}
		if (currentPolicy != null) {
			if ("true".equals(currentPolicy.getPftEnabled())) {
				pftSize = currentPolicy.getPftSize();
				return pftSize;
			}
		}

		return 0;
	}

	private int getCpuUtilFromUser() {

		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
				SettingHelper.getBackUpDbUrl());
		List<com.zallavia.epa.core.to.BackupPolicyTO> currentDetails = backupPolicyDAOImpl
				.getBackupPolicyDetails();
		com.zallavia.epa.core.to.BackupPolicyTO currentPolicy = null;
		if (currentDetails != null && !currentDetails.isEmpty()) {
			currentPolicy = currentDetails.get(0);
		}
		if (currentPolicy != null) {
			return currentPolicy.getCpuUtilization();
		}
		// Without a stored policy, the limit falls back to 80.
		return 80;
	}

	/**
	 * Returns the system memory percentage. An error yields 0, which is below any positive limit,
	 * so a failed check never stops the backup.
	 */
	public double checkSystemUsage() {
		try {
			SystemInfo info = new SystemInfo();
			double percentage = info.getSystemMemory();
			logger.debug("System memory percentage is:" + percentage);

			return percentage;
		} catch (Exception e) {
			logger.trace(e + "");
			logger.error("error while checking system usage" + e.getMessage());
		}
		return 0;
	}

	/**
	 * Whole-file upload straight to the cloud address. The file must still exist and must not have
	 * changed since it was listed. A leftover chunk folder is removed first.
	 */
	private boolean uploadFile(BackupTO fileToUpload) {
		this.updateUI(fileToUpload.getClientData(), uploadCount);
		checkChunkFolderExistsAndDelete(fileToUpload);
		String absPath = fileToUpload.getClientData();
		if (!handleFileExist(absPath)) {
			updateUI("", uploadCount);
			return false;
		}
		// A file modified after it was listed is skipped for this run. The entry is reported as
		// failed and removed from the list and table.
		if (!handleFileModified(absPath, fileToUpload.getLastModifiedTimestamp())) {
			updateUI("", uploadCount);
			return false;
		}
		if (handleHttpRequests(fileToUpload)) {

			if (!fileToUpload.isFolder()) {
				uploadCount++;
				updateUI(fileToUpload.getClientData(), uploadCount);
				updateTotalUploadSize(fileToUpload);
			}
			fileToUpload.setBkupStatus(COMPLETED);
			// The entry records the direct upload address, which may have changed during retries.
			fileToUpload.setGatewayIP(uploadIP);
			backUpImageDAOImpl.updateEventToBackupImageTable(fileToUpload);
		} else {
			return false;
		}
		return true;

	}

	/**
	 * Sets the file name and count shown to the user; an empty name clears the current-file
	 * display.
	 */
	private void updateUI(String fileName, int count) {
		NotificationHelper.setFileBeingBackedup(fileName);
		NotificationHelper.setTotalBackupCount(count);
	}

	private boolean handleFileExist(String absPath) {
		File file = new File(absPath);
		if (!file.exists()) {
			logger.debug("File doesnt exist: " + file.getAbsolutePath());
			return false;
		}
		return true;
	}

	/**
	 * The check compares `File.lastModified` against the stored timestamp, so only a strictly
	 * later time counts as modified.
	 */
	private boolean handleFileModified(String absPath, long lastModifiedTimestamp) {
		File file = new File(absPath);

		if (file.isDirectory()) {
			// Directories are not checked for modification
			return true;
		}
		if (file.lastModified() > lastModifiedTimestamp) {
			logger.debug("File modified: " + file.getAbsoluteFile());
			return false;
		}
		return true;
	}

	/**
	 * Inserts a STARTED row, then sends the file to the current address. Responses 3 and 4 count
	 * as success. Codes 1005, 1006, 1008 and 1009 also stop the run, and every other code fails
	 * only this file.
	 */
	private boolean handleHttpRequests(BackupTO fileToUpload) {
		int retrycount = 0;
		int gaeLocal = 0, gaePublic = 1;
		String currentUploadIPToUse = this.uploadIP;
		logger.debug("Trying to upload file: " + fileToUpload.getClientData());
		NotificationHelper.setFileBeingBackedup(fileToUpload.getClientData());
		fileToUpload.setBkupStatus(BackUpUpload.STARTED);
		fileToUpload.setGatewayIP(currentUploadIPToUse);
		backUpImageDAOImpl.insertFileToBackupImageTable(fileToUpload);
		String filePath = fileToUpload.getClientData();
		while (true) {
			try {
				int response = backUpAdapter.uploadBackUpFile(fileToUpload,
						currentUploadIPToUse, port, filePath, token);

				if (response == 3 || response == 4) {
					NotificationHelper.cloudSpaceExceeded = false;
					if (currentUploadIPToUse != null) {
						// Keeping the address that worked makes the following files start with it
						// instead of the original one.
						if (!currentUploadIPToUse.equals(this.uploadIP)) {
							this.uploadIP = currentUploadIPToUse;
						}
					}
					return true;
				} else if (response == 1005) {
					SettingHelper.setLicenseActive(false);
					isTerminated = true;
					return false;
				} else if (response == 1006) {
					this.updateSystrayToolTipNotification(
							"Cloud disk space full",
							"  Your Cloudmesa Installation has reached its maximum storage limit.");
					NotificationHelper.cloudSpaceExceeded = true;
					isTerminated = true;
					return false;
				} else if (response == 1009) {
					SettingHelper.setDeviceBlocked(true);
					isTerminated = true;
					return false;
				} else if (response == 1008) {
					isTerminated = true;
					return false;
				} else if (response == 1007) {
					this.updateSystrayToolTipNotification("Upload failed  ",
							" The file " + fileToUpload.getFileName()
							+ "  could not be uploaded due to lack of disk space on the server.");
					return false;
				} else if (response == 417) {
					this.updateSystrayToolTipNotification(
							"User Limit Exceeded",
							"The storage space limit for backup has been reached");

				}
				return false;
			} catch (CrawlAdapterException e) {

				// One-minute waits between attempts. The 15th consecutive failure calls
				// updateIpToUse, and one more attempt goes to that address before the file is
				// reported failed. The changes that call makes to port and the stored addresses
				// persist.
				logger.error("Exception occurred  CrawlAdapterException retry: ",
						e);
				retrycount++;

				threadSleepOnemin();
				if (retrycount > 14) {
					// only call gae
					currentUploadIPToUse = updateIpToUse(gaeLocal, gaePublic,
							currentUploadIPToUse);
					if (currentUploadIPToUse == null && retrycount > 15) {
						logger.debug("Current Upload IP To Use is null");
						return false;
					}
				}
				if (retrycount <= 15) {
					continue;
				}
				return false;
			}
		}
	}

	/**
	 * Called from this thread with a title and message for the user.
	 */
	public abstract void updateSystrayToolTipNotification(String title,
			String message);

	/**
	 * Asks the server for a fresh local and public address. When the local one differs from the
	 * current address it is chosen; when it equals the current address, the public one is.
	 * Example: current A, local A, public B gives B. When the lookup fails, it falls back to the
	 * nearest vault address if licensed, or returns the current address unchanged.
	 */
	private String updateIpToUse(int gaeLocal, int gaePublic,
			String currentUploadIPToUse) {
		String[] ipToUse = new String[3];
		String[] ports = new String[2];
		String currentUploadIPToUtilise;
		currentUploadIPToUtilise = currentUploadIPToUse;
		boolean isIpFound = NetworkHelper.updateGaeIpFromServer(cloudName,
				keyStorePath, ipToUse, ports);
		if (!isIpFound) {
			// Applies only when a main domain is configured and the install is licensed. The
			// chosen vault address is stored as the local, public and current cloud address.
			if (!PropertyHelper.MAIN_EBMS_DOMAIN.isEmpty()&& SettingHelper.getBackupLicenced().contentEquals("true"))  {
				BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
				String bluVaultIP = bluVaultIPHelper
						.getNearestBluVaultByResponseTime();

				if (!StringUtils.isEmpty(bluVaultIP)) {
					SettingHelper.setGaeLocalIpAddress(bluVaultIP);
					SettingHelper.setPublicIpAddress(bluVaultIP);
					SettingHelper.setCurrentCloudIpAddress(bluVaultIP);
				}
				currentUploadIPToUtilise = SettingHelper
						.getCurrentCloudIpAddress();
			}
			return currentUploadIPToUtilise;
		}

		// A successful lookup that returned no addresses yields null, which `handleHttpRequests`
		// treats as a reason to give up.
		if (ipToUse[0] == null && ipToUse[1] == null) {
			return null;
		}
		if (ipToUse[gaeLocal] != null
				&& !ipToUse[gaeLocal].equals(currentUploadIPToUtilise)) {
			currentUploadIPToUtilise = ipToUse[gaeLocal];
			this.port = null;
		} else if (ipToUse[gaeLocal] != null) {
			currentUploadIPToUtilise = ipToUse[gaePublic];
			this.port = null;
		}
		return currentUploadIPToUtilise;
	}

	/**
	 * Cancels only the transfer on the shared adapter. Chunk uploads in `run` use their own
	 * adapter instance.
	 */
	public void abortUploadProcesses() {
		if (backUpAdapter != null)
			backUpAdapter.cancelHttpPut();
	}

	/**
	 * Splits the file into 512 KiB parts named `part` plus a nine-digit number from 1 and the
	 * part's MD5, each written under its index and then renamed. A 1,258,291-byte file gives parts
	 * 1 and 2 of 524,288 bytes and part 3 of 209,715. A missing source returns without writing
	 * anything.
	 */
	public void splitAndWrite(String sourceFilePath, String destinationPath)
			throws IOException, NoSuchAlgorithmException {

		// initialize declared objects
		final int chunckSize = 512 * 1024;

		File willBeRead = new File(sourceFilePath);
		if (!willBeRead.exists()) {
			return;
		}

		long fileSize = willBeRead.length();
		Map<String, String> md5AndFileValueMap = new HashMap<String, String>();
		int numberOfChuncks = 0;
		byte[] temporary = null;
		long totalBytesRead = 0;

		try (InputStream inStream = new BufferedInputStream(
				new FileInputStream(willBeRead))) {
			// Reading is driven by the size taken before the loop, so a file that shrinks while
			// being read raises an IOException. That sends `run` to the whole-file fallback.
			while (totalBytesRead < fileSize) {
				String partName = String.valueOf(numberOfChuncks);
				long bytesRemaining = fileSize - totalBytesRead;

				if (bytesRemaining < chunckSize) {

					// The remainder here is below 524,288, so it always fits in an int.
					int tempSize = Integer.parseInt(String
							.valueOf(bytesRemaining));

					logger.debug("CHUNK SIZE: " + tempSize);

					temporary = new byte[tempSize];
					int bytesRead = inStream.read(temporary, 0, tempSize);
					if (bytesRead > 0) {
						totalBytesRead += bytesRead;
						numberOfChuncks++;
					} else {
						throw new IOException("Source file ended before its expected size");
					}
					this.write(temporary, destinationPath + partName);

					// Rename the chunk to part<number>.<md5>
					File tempFile = new File(destinationPath + partName);
					String tempFileMd5 = MD5Generator.generateMD5OfFile(tempFile);

					// The count has already been incremented, so the first part is
					// `part000000001`. Zero-padding keeps the names in order.
					String newName = String.format("part%09d.%s",
							numberOfChuncks, tempFileMd5);
					File renameFile = new File(destinationPath + newName);
					tempFile.renameTo(renameFile);

					md5AndFileValueMap.put(tempFileMd5, tempFile.getPath());

				} else {
					temporary = new byte[chunckSize];
					int bytesRead = inStream.read(temporary, 0, chunckSize);
					if (bytesRead > 0) {
						totalBytesRead += bytesRead;
						numberOfChuncks++;
					} else {
						throw new IOException("Source file ended before its expected size");
					}
					this.write(temporary, destinationPath + partName);
					File tempFile = new File(destinationPath + partName);
					String tempFileMd5 = MD5Generator.generateMD5OfFile(tempFile);

					String newName = String.format("part%09d.%s",
							numberOfChuncks, tempFileMd5);
					File renameFile = new File(destinationPath + newName);
					tempFile.renameTo(renameFile);
					md5AndFileValueMap.put(tempFileMd5, tempFile.getPath());
				}
			}
		}
    }

	/**
	 * Creates or overwrites the target file with the whole buffer.
	 */
	void write(byte[] dataByteArray, String destinationFileName)
			throws IOException {
		try (OutputStream output = new BufferedOutputStream(new FileOutputStream(
				destinationFileName))) {
			output.write(dataByteArray);
		}
	}

	/**
	 * Returns only plain file names, oldest modification first. This matches the order
	 * `splitAndWrite` wrote the parts.
	 */
	public static List<String> getExistingFileNames(String path) {
		List<String> results = new ArrayList<String>();
		File[] files = new File(path).listFiles();
		Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);

		for (File file : files) {
			if (file.isFile()) {

				results.add(file.getName());
			}
		}
		return results;
	}

	/**
	 * Creates a folder with the path specified by the String variable
	 * 
	 * @param filename
	 * @return boolean flag describing the success of the operation.
	 */
	private static boolean createFolder(String filename) {
		boolean success = true;

		File file = new File(filename);
		// An existing folder is removed first so no old parts survive. If that removal fails, the
		// folder still exists, no mkdir is tried, and true is returned.
		if (file.exists()) {

			try {
				FileUtils.forceDelete(file);
			} catch (IOException e) {
				logger.trace(e + "");
				logger.error("error while creating folder" + e.getMessage());
			}

		}

		if (!file.exists()) {
			success = file.mkdirs();
		}
		return success;
	}

	/**
	 * The gateway counterpart of `uploadFile`: the same existence and modification checks, plus a
	 * "File Not Found" statistics entry when the file is missing.
	 */
	private boolean uploadFileViaGateway(BackupTO fileToUpload) {

		updateUI(fileToUpload.getClientData(), uploadCount);

		checkChunkFolderExistsAndDelete(fileToUpload);
		String absPath = fileToUpload.getClientData();
		if (!handleFileExist(absPath)) {
			updateUI("", uploadCount);
			backupStatisticsDAOImpl.updateFailedStatusFileNameIntoTable(
					fileToUpload, "File Not Found");
			return false;

		}
		if (!handleFileModified(absPath, fileToUpload.getLastModifiedTimestamp())) {
			updateUI("", uploadCount);
			return false;
		}
		if (handleHttpRequestsFromGateway(fileToUpload)) {

			if (!fileToUpload.isFolder()) {
				uploadCount++;
				updateUI(fileToUpload.getClientData(), uploadCount);
				updateTotalUploadSize(fileToUpload);
				backupStatisticsDAOImpl
						.updateStatusFileNameIntoTable(fileToUpload);
			}
			fileToUpload.setBkupStatus(COMPLETED);
			backUpImageDAOImpl.updateEventToBackupImageTable(fileToUpload);
		} else {
			return false;
		}
		return true;

	}

	/**
	 * Removes any chunk folder left beside the file, since a whole-file upload makes old parts
	 * useless.
	 */
	private void checkChunkFolderExistsAndDelete(BackupTO fileToUpload) {
		String chunkPath;
		if (SettingHelper.getOsName().toLowerCase().contains("win")) {
			chunkPath = new StringBuffer()
					.append(fileToUpload.getAbstractFilePath())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
					.append("CHUNK").toString();
			File file = new File(chunkPath);
			deleteChunkFolder(file);
		} else {
			chunkPath = new StringBuffer()
					.append(fileToUpload.getAbstractFilePath())
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
					.append(".CHUNK").toString();
			File file = new File(chunkPath);
			deleteChunkFolder(file);
		}

	}

	/**
	 * Sends one file through the current gateway. A 3 is success, a 500 is retried under the
	 * alternating server-error rule, and several quota or account codes also stop the run.
	 * Connection failures wait a minute, may switch gateway, and after 30 of them the run is
	 * terminated.
	 */
	private boolean handleHttpRequestsFromGateway(BackupTO fileToUpload) {

		int retrycount = 0;
		boolean retry;
		// The server-error counter restarts for each file, so the first 500 for a file is always
		// retried once.
		this.serverErrorRetryCounter = 1;
		String currentUploadIPToUse = uploadIPForGateway;
		NotificationHelper.setFileBeingBackedup(fileToUpload.getClientData());
		File file = new File(fileToUpload.getClientData());
		try {
			if (file.isDirectory()) {
				// Directories get the literal text "null" as their checksum because there is no
				// content to hash.
				fileToUpload.setMd5checksum("null");
			} else {
				fileToUpload.setMd5checksum(MD5Generator.generateMD5OfFile(file));
			}
		} catch (Exception e) {

			logger.trace(e + "");
			logger.error("error when setting md5 while handling http request from gateway"
					+ e.getMessage());
		}

		// A resumed entry already has a STARTED row, so a row is inserted only for new uploads.
		if (fileToUpload.getBkupStatus() == null) {
			fileToUpload.setBkupStatus(BackUpUpload.STARTED);
			fileToUpload.setGatewayIP(uploadIPForGateway);
			backUpImageDAOImpl.insertFileToBackupImageTable(fileToUpload);
		}

		String filePath = fileToUpload.getClientData();
		do {
			retry = false;
			try {
				// Folders need only their STARTED row and no content upload, so they count as done
				// at once.
				if (fileToUpload.isFolder()) {
					return true;
				}

				int response = backUpAdapter.uploadFileUsingGateway(
						fileToUpload, currentUploadIPToUse, port, filePath,
						cloudName, token, SettingHelper.getUserName()
								.toLowerCase(), SettingHelper.getDeviceUUId(),
						SettingHelper.getOsName(), prevIPForGateway,
						isFileDedup, SettingHelper.getMaxVersionsToKeep(),"","");
				logger.debug("Response for uploading file:" + response);
				if (response == 3 || response == 4 || response == 500) {

					if (response == 3) {
						NotificationHelper.cloudSpaceExceeded = false;
						return true;
					}

					else if (response == 500) {
						serverErrorRetryCounter++;
						if (serverErrorRetryCounter % 2 == 0) {
							logger.debug("Response 500 retry true");
							retry = true;
							threadSleepOnemin();
						} else {
							return false;
						}
					}

				} else if (response == 1005) {
					SettingHelper.setLicenseActive(false);
					isTerminated = true;
					return false;
				} else if (response == 1006) {
					this.updateSystrayToolTipNotification(
							"Cloud disk space full",
							"  Your Cloudmesa Installation has reached its maximum storage limit.");
					NotificationHelper.cloudSpaceExceeded = true;
					isTerminated = true;
					return false;
				} else if (response == 1009) {
					SettingHelper.setDeviceBlocked(true);
					isTerminated = true;
					return false;
				} else if (response == 1008) {
					isTerminated = true;
					return false;
				} else if (response == 1007) {
					this.updateSystrayToolTipNotification("Upload failed  ",
							" The file " + fileToUpload.getFileName()
							+ "  could not be uploaded due to lack of disk space on the server.");
					return false;
				} else if (response == 417) {
					this.updateSystrayToolTipNotification(
							"User Limit Exceeded",
							"The storage space limit for backup has been reached");
					return false;
				} else if (response == 1011) {
					this.updateSystrayToolTipNotification(
							"User Limit Exceeded",
							"The storage space limit has been reached. Please contact your Administrator.");
					PolicyManagementServerHelper
							.updateFailCodeToActivityHistory(1981);
					isTerminated = true;
					return false;
				} else {
					return false;
				}
			} catch (CrawlAdapterException e) {
				logger.trace(e + "");
				logger.error("Exception occurred  CrawlAdapterException: "
						+ e.getMessage());
				retry = true;
				retrycount++;
				currentUploadIPToUse = sleepAndGetNearestGateway(currentUploadIPToUse);
			}
			// The loop condition stops at 30 retries, and reaching that marks the run terminated
			// so later files are not tried.
			if (retrycount > 30) {
				logger.debug("Current Upload IP To Use is null");
				isTerminated = true;
				return false;
			}
		} while (retry && retrycount < 30);
		isTerminated = true;
		return false;
	}

	/**
	 * Waits a minute, then pings the current gateway. If the ping does not return 200, it asks the
	 * policy server for the nearest gateway. On an interrupt or any lookup error, the previous
	 * address is returned unchanged.
	 */
	private String sleepAndGetNearestGateway(String currentUploadIPToUse) {
		String iPToUse = currentUploadIPToUse;
		int responseForPing;
		try {
			Thread.sleep(60000);
			responseForPing = backUpAdapter.pingGatewayIP(currentUploadIPToUse,
					SettingHelper.getDeviceUUId());
			if (responseForPing != 200) {
				iPToUse = PolicyManagementServerHelper.getPrivacyGatewayIP(
						"ALL", "BACKUP").getGatewayName();
				logger.debug("the pGGateway IP in catch$%$%$%$%$%" + iPToUse);
			}

		} catch (InterruptedException ex) {
			logger.trace(ex + "");
			logger.error("Exception in upload file via gateway"
					+ ex.getMessage());
		} catch (Exception ex) {
			logger.trace(ex + "");
			logger.error("error in get privacy gateway IP" + ex.getMessage());
		}

		return iPToUse;
	}

	/**
	 * Returns the backup id the server assigns, or null when the call throws.
	 */
	String putEntryInPortal(BackupTO fileToUpload) {
		String filePath = fileToUpload.getClientData();
		String backupId = null;
		try {
			backupId = backUpAdapter.uploadExternalBackUpFile(fileToUpload,
					this.uploadIP, port, filePath, token);
		} catch (Exception ex) {
			logger.trace("error while calling upload external backup file" + ex);
			logger.error(ex.getMessage() + "");
		}
		logger.debug("The response for put entry in portal is Backup ID:"
				+ backupId);
		return backupId;
	}

	/**
	 * Adds this file's size to the run's running total and writes it, with the "done/total" count,
	 * to the current activity-history row. For example, the third file of ten is stored as "3/10".
	 */
	private void updateTotalUploadSize(BackupTO backupTO) {
		BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
				SettingHelper.getActivityDBUrl());
		BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl
				.getCurrentStatusFromBackupActivityHistoryTable();
		long fileSize = backupTO.getFileSize();
		totalUploadSize = totalUploadSize + fileSize;
		NotificationHelper.setTotalUploadSize(totalUploadSize);
		backupActivityTO.setTotalUploadSize(totalUploadSize);
		backupActivityTO.setBackupUploadCount(NotificationHelper
				.getTotalBackupCount()
				+ "/" + NotificationHelper.getNoOfFilesToBeBackedUp());
		backupActivityHistoryDAOImpl
				.updateEventToBackupActivityHistoryTable(backupActivityTO);
	}
}
