package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.RestoreActivityTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;
import com.zallavia.epa.service.backup.WindowsCheckBackupPolicy;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Restore window: lists backed-up folders and files, checks that their drives exist here, runs the
 * gateway download and records the outcome in the restore history.
 */
public class RestoreBackup extends Shell {
	private Logger logger = LoggerFactory.getLogger(RestoreBackup.class);
	private  BackupAdapter backupAdapter = null;
	private DeviceTo selectedItem;
	private Integer port;
	public String deviceuid;
	int restoreFolderorDevice = 0;
	private java.util.List<DisplayTo> listFolders = null;
	RestoreElement restoreElement = new RestoreElement();
	private SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
	TableItem[] tableItemsForRestore = null;
	String batchId = "";
	String uploadIpForGateway = null;
	private Image imageFolder = null;
	private Image imageFile = null;
	private Set<String> selectedDrives = new HashSet<>();
	private static String missingDrive = "";
	private List<DisplayTo> listOfDrives = null;
	long restoreTilldate;
	private Date date = null;
	DeviceTo deviceto;
	Shell shell;
	public String selectedDestinationPath = "";
	AtomicBoolean stopRestore = new AtomicBoolean(false);
	boolean restoreDeletedFiles = false;

	/**
	 * Sorts the list in place by the named column. Folder and file columns sort on !isFolder
	 * first, so folders always stay above files and only the second key flips with forwardSort.
	 * Username, Versions and the default device-name sort do not group folders first.
	 */
	private void sortListForRestore(List<DisplayTo> list, String sortBy, boolean forwardSort) {
		Comparator<DisplayTo> comparator = null;
		switch (sortBy) {
		case "Folders/Files":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d1.getDisplayName().toLowerCase(), d2.getDisplayName().toLowerCase())
							.toComparison();
				} else {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d2.getDisplayName().toLowerCase(), d1.getDisplayName().toLowerCase())
							.toComparison();
				}
			};
			break;
		case "Size(KB)":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase())).append(d1.getSize(), d2.getSize())
							.toComparison();
				} else {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase())).append(d2.getSize(), d1.getSize())
							.toComparison();
				}
			};

			break;
		case "Modified Time":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d1.getModifiedTime(), d2.getModifiedTime()).toComparison();
				} else {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d2.getModifiedTime(), d1.getModifiedTime()).toComparison();
				}
			};

			break;
		case "Username":
			comparator = (d1, d2) -> {
				// If either user name is empty the pair compares as equal, so those rows keep no
				// defined order among the rest.
				if (!StringUtils.isEmpty(d1.getUserName()) && !StringUtils.isEmpty(d2.getUserName())) {
					if (forwardSort) {
						return d1.getUserName().toLowerCase().compareTo(d2.getUserName().toLowerCase());
					} else {
						return (d2.getUserName().toLowerCase().compareTo(d1.getUserName().toLowerCase()));
					}
				} else {
					return 0;
				}
			};
			break;
		case "FilePath":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d1.getFilePath().toLowerCase(), d2.getFilePath().toLowerCase()).toComparison();
				} else {
					return new CompareToBuilder().append(!Boolean.parseBoolean(d1.getFolder().toLowerCase()),
							!Boolean.parseBoolean(d2.getFolder().toLowerCase()))
							.append(d2.getFilePath().toLowerCase(), d1.getFilePath().toLowerCase()).toComparison();
				}
			};
			break;
		case "Versions":
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return d1.getDisplayName().toLowerCase().compareTo(d2.getDisplayName().toLowerCase());
				} else {
					return (d2.getDisplayName().toLowerCase().compareTo(d1.getDisplayName().toLowerCase()));
				}
			};
			break;
		default:
			comparator = (d1, d2) -> {
				if (forwardSort) {
					return d1.getDeviceName().toLowerCase().compareTo(d2.getDeviceName().toLowerCase());
				} else {
					return (d2.getDeviceName().toLowerCase().compareTo(d1.getDeviceName().toLowerCase()));
				}
			};
		}
		Collections.sort(list, comparator);
	}

	/**
	 * Adds one row per entry of listFolders and returns tempCounter plus the number of rows added.
	 */
	private int setDataToFolderTable(Table foldertable, int tempCounter) {

		FontData fontData;

		Date date;

		Font font;
		TableItem item;

		int columnCount = foldertable.getColumnCount();
		// The columns are set to 50/30/20 percent of the client width, then packed, then set
		// again, because pack() resizes each column to its content. For example, a width of 600
		// gives 300/180/120.
		foldertable.getColumn(0).setWidth((int) (foldertable.getClientArea().width * 0.50));
		foldertable.getColumn(1).setWidth((int) (foldertable.getClientArea().width * 0.30));
		foldertable.getColumn(2).setWidth((int) (foldertable.getClientArea().width * 0.20));
		for (DisplayTo displayTo : listFolders) {
			item = new TableItem(foldertable, SWT.NONE);
			date = new Date(displayTo.getModifiedTime());
			// A missing display name is filled from the file path, and this changes the DisplayTo
			// itself, not only the row.
			if (displayTo.getDisplayName() == null)
				displayTo.setDisplayName(displayTo.getFilePath());
			item.setText(0, displayTo.getDisplayName());
			fontData = item.getFont().getFontData()[0];
			fontData.setStyle(SWT.ITALIC);
			font = new Font(getShell().getDisplay(), new FontData(fontData.getName(), fontData.getHeight(), SWT.ITALIC));
			// Entries whose exists flag is false are shown in grey italics.
			if (!displayTo.exists) {
				item.setFont(font);
				item.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
			}
			// Folder rows leave the time and size cells blank. Only file rows show the modified
			// time and size.
			if (Boolean.parseBoolean(displayTo.getFolder())) {
				item.setImage(0, this.imageFolder);
				item.setText(1, "");
				item.setText(2, "");
			} else {
				item.setImage(0, this.imageFile);
				item.setText(1, sdf.format(date));
				item.setText(2, String.valueOf(displayTo.getSize()));

			}
			item.setData(displayTo);
			tempCounter++;
		}
		for (int i = 0; i < columnCount; i++) {
			foldertable.getColumn(i).pack();
		}
		foldertable.getColumn(0).setWidth((int) (foldertable.getClientArea().width * 0.50));
		foldertable.getColumn(1).setWidth((int) (foldertable.getClientArea().width * 0.30));
		foldertable.getColumn(2).setWidth((int) (foldertable.getClientArea().width * 0.20));

		return tempCounter;
	}

	/*
	 * Checks whether every drive the selected restore items belong to exists on
	 * this machine; the missing drives are kept in missingDrive.
	 */
	public boolean isAllDrivesPresnt(TableItem[] tableItemsForRestore) {
		boolean result = false;
		Set<String> rootFilesList = PolicyManagementServerHelper.storeSystemRoots();
		for (TableItem tableItem : tableItemsForRestore) {
			DeviceTo deviceto = (DeviceTo) tableItem.getData();
			// When restoreFolderorDevice is 1, the drives come from the server's base paths for
			// selectedItem and not from the table rows, so the same list is fetched again for
			// every row.
			if (restoreFolderorDevice == 1) {
				String deviceId = selectedItem.getDeviceId();
				listOfDrives = getListOfFolders(null, deviceId);
				for (DisplayTo list : listOfDrives) {
					selectedDrives.add((list.getFilePath() + StringLiterals.FILE_SEPARATOR).toLowerCase());
				}
			} else {
				// The drive is taken from the first two characters of the file path, or of the
				// file name when both are set, plus the separator, and lowercased. removeAll needs
				// the same form as the root set.
				if (StringUtils.isEmpty(deviceto.getFileName())) {
					selectedDrives.add((deviceto.getFilePath().substring(0, 2) + StringLiterals.FILE_SEPARATOR)
							.toLowerCase());
				} else if (StringUtils.isNotEmpty(deviceto.getFileName()) && StringUtils.isNotEmpty(deviceto.getFilePath())) {
					selectedDrives.add((deviceto.getFileName().substring(0, 2) + StringLiterals.FILE_SEPARATOR)
							.toLowerCase());
				}
			}
		}

		selectedDrives.removeAll(rootFilesList);
		// An empty item array, or a set of drives that are all present, gives true.
		if (selectedDrives.size() == 0) {
			result = true;
		}
		// missingDrive is static, so the last call from any window sets it. It joins the leftover
		// drives with " ,".
		missingDrive = StringUtils.join(selectedDrives, " ,");
		// Cleared so the next call starts with no drives from this one.
		selectedDrives.clear();
		return result;
	}



	public List<DisplayTo> getListOfFolders(String folderPath, String deviceId) {
		try {
			this.backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
			// The first call passes a null port. Only a null result against the public address,
			// with an HTTPS port configured, leads to a second call on that port. That port stays
			// in the field and downloadFile uses it later.
			listFolders = backupAdapter.getAllBasePathForRegisteredDevicesByUser(
					SettingHelper.getCurrentCloudIpAddress(), null, deviceId, SettingHelper.readTokenFromFile(),
					folderPath, restoreTilldate, restoreDeletedFiles);

			if (listFolders == null && SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress())&& SettingHelper.getHttpsPort() != null)
			{
				port = Integer.valueOf(SettingHelper.getHttpsPort());
				listFolders = backupAdapter.getAllBasePathForRegisteredDevicesByUser(
						SettingHelper.getCurrentCloudIpAddress(), port, deviceId, SettingHelper.readTokenFromFile(),
						folderPath, restoreTilldate, restoreDeletedFiles);
			}
		} catch (Exception e) {
			// On an exception the method returns whatever listFolders already held, which may be a
			// list from an earlier call or null.
			logger.debug("Exception :", e);
		}
		return listFolders;
	}

	public String getsize(String folderPath, String deviceId) {
		// Stays "0" if the first call throws.
		String size = "0";
		try {
			this.backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
			size = backupAdapter.getrestorablesize(SettingHelper.getCurrentCloudIpAddress(), null, deviceId,
					SettingHelper.readTokenFromFile(), folderPath, restoreTilldate, restoreDeletedFiles);
			if (listFolders == null
					&& SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress())
					&& SettingHelper.getHttpsPort() != null) {
				port = Integer.valueOf(SettingHelper.getHttpsPort());
				size = backupAdapter.getrestorablesize(SettingHelper.getCurrentCloudIpAddress(), port, deviceId,
						SettingHelper.readTokenFromFile(), folderPath, restoreTilldate, restoreDeletedFiles);
			}
		} catch (Exception e) {
			logger.debug("Exception :", e);
		}
		return size;
	}

	private void getUploadIPForGateway() {
	
		// The gateway is looked up only when one of the licence flags is "true". If the lookup
		// fails or returns null, uploadIpForGateway keeps its earlier value.
		if (SettingHelper.getBackupLicenced().equalsIgnoreCase("true") || SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true")) {
			try {
				GatewayTO uploadGatewayTo = PolicyManagementServerHelper.getPrivacyGatewayIP("ANY", "RESTORE");
				if(uploadGatewayTo!=null) {
					
					uploadIpForGateway = uploadGatewayTo.getGatewayName();
				}
			} catch (Exception e) {
				logger.trace(""+e);
				e.printStackTrace();
				logger.debug("Error in get privacy gateway ip" + e.getMessage());
			}
			logger.debug("Restore Privacy Gateway IP:" + uploadIpForGateway);
		}
	}
	private void downloadFile(RestoreElement selectedItems) {
		
	
		// One counter is shared by all retry attempts.
		AtomicInteger skipValue = new AtomicInteger(0);
		int retryCount = 0;
		int sleepMultiplier = 1;
		// sleepMultiplier never changes, so every retry waits 60000 ms.
		long sleepTime = 1000 * 60 * sleepMultiplier;
		stopRestore.set(false);
		boolean retry= false;
		do {
			retry=false;
			try {
				// Without a licence flag, external storage set to "true" and a gateway address,
				// nothing is downloaded and the status is set to 0.
				if ((!SettingHelper.getBackupLicenced().equalsIgnoreCase("true") && !SettingHelper.getServerBackupLicensed().equalsIgnoreCase("true"))
						|| !SettingHelper.getIsExternalStorageSelected().equalsIgnoreCase("true") || StringUtils.isEmpty(uploadIpForGateway)) {
					NotificationHelper.successfulRestore = 0;
					logger.debug("Restore Failed");
				} else {
					int restoreresponse = 0;
					restoreresponse = backupAdapter.downloadFileViaGateway1(uploadIpForGateway,
							port,  SettingHelper.readTokenFromFile(), SettingHelper.getCloudName(),selectedItems, skipValue,SettingHelper.getDeviceUUId(),SettingHelper.getKeystorePath());
					if(restoreresponse == 204) {
						NotificationHelper.successfulRestore = 5;
					}
					// A 429 marks the restore as stopped and returns at once, without retrying.
					if (restoreresponse == 429) {
						stopRestore.set(true);
					   	NotificationHelper.successfulRestore = 7;
						return;
					}
					if (restoreresponse == 6) {
						NotificationHelper.successfulRestore = 9;
					}

					// Every response other than 4 sets the status to 0, and this overwrites the
					// value set for 204 or 6 above.
					if (restoreresponse != 4) {
						logger.debug("....FILE_DOWNLOAD nots_SUCESS .");
						
						NotificationHelper.successfulRestore = 0;
					}
					if(restoreresponse ==4 && "0".equalsIgnoreCase(selectedItems.getRestoreCount())) {
						NotificationHelper.successfulRestore = 2;
					}
					// This repeats the earlier check after the reset, so a 6 still ends with
					// status 9.
					if (restoreresponse == 6) {
						NotificationHelper.successfulRestore = 9;
					}
					
				}
			} catch (CrawlAdapterException e) {
				logger.debug("Exception : " + e);
				logger.error("Crawl Adapter Exception:" + e.getMessage());
				logger.debug("retry after time interval>>>" + sleepTime);
				// Only CrawlAdapterException leads to a retry. This allows at most six attempts,
				// with a sleep after each failure, including the last one.
				retry =true;
				retryCount++;
				ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
				sleepTime = (1000 * 60 * sleepMultiplier);
			}  catch (Exception e) {
				// Any other exception ends the loop with status 0.
				retry = false;
				NotificationHelper.successfulRestore = 0;
				logger.error("unsuccessfulRestore, Exception: ", e);
			} 
		}while (retry && retryCount<6);
	}

	public void saveandSendRestoreResponse(RestoreActivityTO restoreActivityTo,
			RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl, boolean removeEvent, String deviceUUID,
			boolean restoreType, String restoredFolder) {

		
		// Statuses 1 and 2 update the existing history row as COMPLETED with code 200.
		if (NotificationHelper.successfulRestore == 1
				|| NotificationHelper.successfulRestore == 2) {
			logger.debug("inside finally ********************8");
			String status = BackupLifeCycle.COMPLETED.toString();
			String restoreCount = restoreElement.getRestoreCount();
			logger.debug(restoreElement.getRestoreCount() + "inside finally ********************8"
					+ restoreElement.getTotalRestoredSize() + restoreType);

			int restoreStatusCode = 200;
			batchId = restoreBatchInitiated(status, batchId, restoreCount, restoreElement.getTotalRestoredSize(),
					deviceUUID, restoreType, restoreStatusCode,SettingHelper.getDeviceUUId(), restoredFolder,selectedDestinationPath);
			if (batchId != null && batchId != "-1") {
				restoreActivityTo.setRestoreBatchStatus(status);
				restoreActivityTo.setTotalRestoreCount(restoreCount);
				restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());

				restoreActivityTo.setRestoreStatusCode(restoreStatusCode);
				restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);
			}
		} else if(NotificationHelper.successfulRestore == 10){
			String status = "STARTED/COMPLETED";
			int restoreStatusCode = 603;
			String restoreCount = "0";
			batchId = restoreBatchInitiated(status, batchId, restoreCount, 0L, deviceUUID, restoreType, restoreStatusCode,SettingHelper.getDeviceUUId(), restoredFolder, selectedDestinationPath);
			if (batchId != null && batchId != "-1") {
				restoreActivityTo.setRestoreBatchStatus(status);
				restoreActivityTo.setTotalRestoreCount("0");
				restoreActivityTo.setTotalRestoredSize(0L);
				restoreActivityTo.setRestoreStatusCode(restoreStatusCode);
				restoreActivityTo.setRestoreBatchId(batchId);
				restoreActivityTo.setRestoreType("Portal");
				restoreActivityTo.setDeviceuid(SettingHelper.getDeviceUUId());
				restoreActivityTo.setRestoreDeviceUUID(deviceuid);
				restoreActivityTo.setRestoredFolder(restoredFolder);
				restoreActivityTo.setSelectedDestinationPath(selectedDestinationPath);
				restoreActivityHistoryDAOImpl.addEventToRestoreActivity(restoreActivityTo);

			}

		} else {
			// Every other status is recorded as FAILED with code 909. Status 7 is recorded with
			// code 429 instead.
			String status = BackupLifeCycle.FAILED.toString();
			String restoreCount = restoreElement.getRestoreCount();
			int restoreStatusCode = 909;
			if (NotificationHelper.successfulRestore == 7) {
				restoreStatusCode = 429;
			} 
			batchId = restoreBatchInitiated(status, batchId, restoreCount, restoreElement.getTotalRestoredSize(),
					deviceUUID, restoreType, restoreStatusCode,SettingHelper.getDeviceUUId(), restoredFolder,selectedDestinationPath);
			if (batchId != null && batchId != "-1") {
				restoreActivityTo.setRestoreBatchStatus(status);
				restoreActivityTo.setTotalRestoreCount(restoreCount);
				restoreActivityTo.setTotalRestoredSize(restoreElement.getTotalRestoredSize());
				restoreActivityTo.setRestoreStatusCode(restoreStatusCode);
				restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(restoreActivityTo);

			}
		}
		// These flags are reset on every path, so backup resumes whatever the outcome.
		NotificationHelper.setRestoreStarted(false);
		NotificationHelper.restoreFinished = true;
		NotificationHelper.setSuspendBackup(false);
	}
	
		

	public void closeRestoreWindow() {
		logger.debug("inside closeRestoreWindow ");
		// syncExec runs the close on the SWT UI thread and blocks the caller until the shell has
		// closed.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				shell.close();

			}
		});
	}
	
	public void startBackupPolicyRefreshAndValidatedomain() {

		try {
			WindowsCheckBackupPolicy.checkGroupPolicy();
			Thread.sleep(1000);
			BlusyncThreadHelper.resetBackupTimer();
			BlusyncThreadHelper.validateDomainCheck();
		} catch (InterruptedException e) {
			logger.error("",e.getMessage());
			logger.trace("",e);
		}
	}

	/**
	 * The input is treated as KB, since one division by 1024 gives MB. For example, 1536 gives
	 * "1.50 MB" and 2097152 gives "2.00 GB".
	 */
	private String formatFileSize(long size) {
		String hrSize = null;
		double m = size / 1024.0;
		double g = ((size / 1024.0) / 1024.0);
		double t = (((size / 1024.0) / 1024.0) / 1024.0);

		DecimalFormat dec = new DecimalFormat("0.00");

		// The comparisons are strict, so exactly 1048576 gives "1024.00 MB". Zero or negative
		// sizes give "0.00 MB".
		if (t > 1) {
			hrSize = dec.format(t).concat(" TB");
		} else if (g > 1) {
			hrSize = dec.format(g).concat(" GB");
		} else if (m > 0) {
			hrSize = dec.format(m).concat(" MB");
		} else {
			hrSize = dec.format(0.00).concat(" MB");
		}
		return hrSize;
	}
	
}
