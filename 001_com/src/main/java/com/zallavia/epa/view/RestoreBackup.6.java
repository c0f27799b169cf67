package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.dao.RestoreActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.RestoreActivityTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreBackup extends Shell {
	private Logger logger = LoggerFactory.getLogger(RestoreBackup.class);
	FontsManager fontsManager;
	private BackupAdapter backupAdapter = null;
	/**
	 * Maximum number of file-name characters shown before "..." is appended.
	 */
	private int lengthForFileName = 25;
	Button restoreButton;
	Button restoreableSizeButton;
	Label restoreStatus;
	Label currentFileBeingRestoredLabel;
	/**
	 * Alternates on each loading update to switch between two and three dots.
	 */
	private boolean restoreLoadingStatus = true;
	private Button closeButton;
	public String deviceuid;
	public int restoredCount = 0;

	Button checkBox;

	RestoreElement restoreElement = new RestoreElement();
	Label restoreStatus1;
	Group restoreFolderGroup = null;
	Group restoreGroup = null;
	Group multiSelectRestoreGroup = null;
	Group queryGroup = null;
	Button inplaceCheckBox;
	private static Button calender;
	private static Button refresh;
	private static Button pointInTimeCheckBox;
	private boolean PointInTimeRestoreSelected = false;
	private Table multiSelectTable;
	private Button btnForRemove;
	private Button btnRemoveAll;
	private boolean isDeviceSelectedForRestore = false;
	List<String> listofAddedFolder;
	private static Button suspendBackupButton;
	private ProgressBar progressBar;
	private Label progresslabel;
	boolean isDestPathChanged = false;
	Button restoreDeletedFilesButton;
	Button overwriteNewerFilesButton;
	String actionBy;

	/**
	 * Syncs button, group and label states with the restore state held in NotificationHelper.
	 */
	protected void updateRestoreDisplay() {
		if (getDisplay() == null || getDisplay().isDisposed()) {
			return;
		}

		// Widgets may be touched only on the UI thread, so all changes are posted there through
		// asyncExec.
		Runnable runnable = () -> {
			// The shell can be disposed between posting and running. In that case the update is
			// dropped.
			if(restoreButton == null || restoreButton.isDisposed())return;
			try {
				if (NotificationHelper.isRestoreStarted()) {
					
					restoreButton.setEnabled(false);							
					restoreableSizeButton.setEnabled(false);
					closeButton.setEnabled(false);
					restoreStatus.setText("Restore in progress");
					
					restoreStatus.setFont(fontsManager.getSmallNormalFont());
					restoreStatus1.setText("");
					// disabling device group
					restoreFolderGroup.setEnabled(false);
					multiSelectRestoreGroup.setEnabled(false);
					restoreGroup.setEnabled(false);
					inplaceCheckBox.setEnabled(false);
					calender.setEnabled(false);
					refresh.setEnabled(false);
					pointInTimeCheckBox.setEnabled(false);
					suspendBackupButton.setEnabled(false);
					restoreDeletedFilesButton.setEnabled(false);
					overwriteNewerFilesButton.setEnabled(false);
					checkBox.setEnabled(false);
					if(!StringUtils.isEmpty(restoreElement.getFileBeingRestored())){
						NotificationHelper.setFileBeingRestored(restoreElement.getFileBeingRestored());
						restoreElement.getTotalRestoredSize();
					}
					String fileBeingRestored = restoreElement.getFileBeingRestored();
					logger.debug(NotificationHelper.isShowFileBeingRestored()+"dev..22222222222..."+fileBeingRestored);
					if (fileBeingRestored != null && NotificationHelper.isShowFileBeingRestored()) {
						currentFileBeingRestoredLabel.setVisible(true);
						progressBar.setVisible(true);
						progresslabel.setVisible(true);
						currentFileBeingRestoredLabel.setFont(fontsManager.getMediumNormalFont());
						currentFileBeingRestoredLabel.setToolTipText(NotificationHelper.getFileBeingRestored());
						
						final long totalSizeRestored=restoreElement.getTotalRestoredSize();
						logger.debug("totalSizeRestored:"+totalSizeRestored+"sssss"+(restoreElement.getTotalRestorableSize()*1000L));
						logger.debug("dev..1111111111..."+progresslabel.getText());
						// Both totals must be nonzero. Otherwise the bar and label keep whatever
						// value they last showed.
						if(totalSizeRestored!=0 && (restoreElement.getTotalRestorableSize()!=0)){
						// The restorable size is scaled by 1000 before dividing, so the two totals
						// are expected to differ by that factor. For example, 2,500,000 restored
						// against 5,000 restorable gives 2,500,000 / 5,000,000 = 50%.
						float per=((float)totalSizeRestored/(restoreElement.getTotalRestorableSize()*1000L));
						// Clamped so the bar and label never pass 100%, even when more bytes are
						// counted than were expected.
						per=per*100;if(per>100)per=100;
						 progressBar.setSelection((int)per );
						 progressBar.setToolTipText(String.valueOf((int)per)+"%");
						 logger.debug("dev....."+per);						 
										
						 progresslabel.setText(String.valueOf((int)per)+"%");
						}
						// Names longer than 25 characters show their first 25 characters followed
						// by "...". The tooltip set above still holds the full name.
						if(fileBeingRestored.length() > lengthForFileName) {
							fileBeingRestored = new StringBuffer().append(fileBeingRestored.substring(0, lengthForFileName)).append("...").toString();
						}
						currentFileBeingRestoredLabel
								.setText(new StringBuilder("File being restored: ").append(fileBeingRestored).toString());
					}
				} else {
					
					closeButton.setEnabled(true);
					
					// In-place restore is offered only when the selected device is this machine.
					if (StringUtils.isNotEmpty(deviceuid) && deviceuid.equals(SettingHelper.getDeviceUUId())) {
						inplaceCheckBox.setEnabled(true);
					}

					if (PointInTimeRestoreSelected) {
						calender.setEnabled(true);
						refresh.setEnabled(true);
					}
					refresh.setEnabled(true);
					pointInTimeCheckBox.setEnabled(true);
					checkBox.setEnabled(true);
					suspendBackupButton.setEnabled(true);
					restoreDeletedFilesButton.setEnabled(true);
					overwriteNewerFilesButton.setEnabled(true);
					if(NotificationHelper.successfulRestore != 3) {
						restoreButton.setEnabled(true);
						restoreableSizeButton.setEnabled(true);
						
					}
					currentFileBeingRestoredLabel.setVisible(false);
					progressBar.setVisible(false);
					progresslabel.setVisible(false);
					progressBar.setSelection(1);

					
					if (NotificationHelper.restoreFinished) {
						// device group
						restoreFolderGroup.setEnabled(true);
						restoreGroup.setEnabled(true);
						multiSelectRestoreGroup.setEnabled(true);
						
						if (StringUtils.isNotEmpty(deviceuid) && deviceuid.equals(SettingHelper.getDeviceUUId())) {
							inplaceCheckBox.setEnabled(true);
						}
						if (PointInTimeRestoreSelected) {
							calender.setEnabled(true);
							refresh.setEnabled(true);
						}
						refresh.setEnabled(true);
						pointInTimeCheckBox.setEnabled(true);
						suspendBackupButton.setEnabled(true);
						restoreDeletedFilesButton.setEnabled(true);
						overwriteNewerFilesButton.setEnabled(true);
						checkBox.setEnabled(true);
						// Codes 1, 2 and 9 report success, 5 an expired token, 6 a network abort,
						// 7 a plain abort. Any other code leaves the status text unchanged.
						if (NotificationHelper.successfulRestore == 1) {
							restoreStatus.setText("Restored successfully");
							restoreStatus1.setText("");
						} else if (NotificationHelper.successfulRestore == 2) {
							restoreStatus.setText("Restored successfully");
							restoreStatus1.setText("");
						}  else if (NotificationHelper.successfulRestore == 0
								) {
							// With code 0, a restore count of "0" is reported as a connection
							// failure rather than as zero files restored.
							if("0".equalsIgnoreCase(restoreElement.getRestoreCount())){
								restoreStatus.setText("Unable to connect to the server.");
								restoreStatus1.setText("");	
							}else{
								restoreStatus.setText("Restore completed - "
										+ restoreElement.getRestoreCount()
										+ " files restored.");
								restoreStatus1.setText("");
							}
						}
						 else if (NotificationHelper.successfulRestore == 5) {
							restoreStatus.setText("Error during restore. Token expired");
							restoreStatus1.setText("");
						} else if (NotificationHelper.successfulRestore == 6) {
							restoreStatus.setText("Restore aborted.  Please check your network connection and try again.");
							restoreStatus1.setText("If the problem persists, please contact your Administrator.");
						} else if (NotificationHelper.successfulRestore == 7) {
							restoreStatus.setText("Restore Aborted");
						} else if (NotificationHelper.successfulRestore == 9) {
							restoreStatus.setText("Restore completed - "
									+ restoreElement.getRestoreCount()
									+ " files restored.");
							restoreStatus1.setText("");
						}

					} else {
						// Code 3 keeps every control, including the query group, disabled. The
						// restore buttons stay off through the check further up.
						if (NotificationHelper.successfulRestore == 3) {
							restoreGroup.setEnabled(false);
							multiSelectRestoreGroup.setEnabled(false);
							restoreFolderGroup.setEnabled(false);
							queryGroup.setEnabled(false);
							inplaceCheckBox.setEnabled(false);
							calender.setEnabled(false);
							refresh.setEnabled(false);
							pointInTimeCheckBox.setEnabled(false);
							checkBox.setEnabled(false);
							suspendBackupButton.setEnabled(false);
							restoreDeletedFilesButton.setEnabled(false);
							overwriteNewerFilesButton.setEnabled(false);
							// Flipping this flag on each call alternates two and three dots, so
							// repeated updates animate the loading text.
							if (restoreLoadingStatus) {
								restoreStatus.setText("Loading information..");
							} else {
								restoreStatus.setText("Loading information...");
							}
							restoreLoadingStatus = !restoreLoadingStatus;
						} else {
							restoreGroup.setEnabled(true);
							multiSelectRestoreGroup.setEnabled(true);
							restoreFolderGroup.setEnabled(true);
							

							queryGroup.setEnabled(true);
							
							if (StringUtils.isNotEmpty(deviceuid)
									&& deviceuid.equals(SettingHelper.getDeviceUUId())) {
								inplaceCheckBox.setEnabled(true);
							}
							if (PointInTimeRestoreSelected) { 
								calender.setEnabled(true); 
								refresh.setEnabled(true); 
								} 
							refresh.setEnabled(true); 
							pointInTimeCheckBox.setEnabled(true);
							checkBox.setEnabled(true);
							suspendBackupButton.setEnabled(true);
							restoreDeletedFilesButton.setEnabled(true);
							overwriteNewerFilesButton.setEnabled(true);
							restoreStatus.setText("Click Restore to start restoration");
							restoreStatus.setFont(fontsManager.getSmallNormalFont());
						}
						// Code 4 replaces whatever status text was set just above it.
						if (NotificationHelper.successfulRestore == 4) {
							restoreStatus.setText("Select Device/Folder to restore");
							restoreStatus1.setText("");
							restoreStatus.setFont(fontsManager.getSmallNormalFont());
						}

					}
				}
				
				
				// The remove buttons are updated whatever the restore state is. Remove All needs
				// at least one row, and Remove needs a selected row.
				TableItem tableitems[]= multiSelectTable.getItems();
				if(tableitems.length > 0){
					btnRemoveAll.setEnabled(true);
				}else{
					btnRemoveAll.setEnabled(false);
				}
				
				if(multiSelectTable.getSelectionIndex() != -1){
					btnForRemove.setEnabled(true);
				}else{
					btnForRemove.setEnabled(false);
				}
				
				
			} catch (Exception e) {
				// Logged and swallowed, so a failed update never escapes the posted runnable.
				logger.error("error in restoreStatus toggle", e);	
			}
		};
		getDisplay().asyncExec(runnable);
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/**
	 * A batch still marked STARTED means the previous run ended without finishing. It is marked
	 * FAILED with code 909 and reported. When no record is found, nothing happens.
	 */
	public void validatePreviousBatchStatus(RestoreActivityHistoryDAOImpl restoreActivityHistoryDAOImpl,
			boolean getLatestRecord) {
		try {
			boolean isDeleteEvent = false;
			logger.debug("Inside validate previous restore batch status");
			RestoreActivityTO activityTO = restoreActivityHistoryDAOImpl
					.getCurrentStatusFromRestoreActivityHistoryTable(getLatestRecord);
			if (activityTO != null && (activityTO.getRestoreBatchStatus().equals(BackupLifeCycle.STARTED.toString()))) {
				logger.debug("User exit the app or network connection failed. so failed status to be sent");
				activityTO.setRestoreBatchStatus(BackupLifeCycle.FAILED.toString());
				String currentBatchId = activityTO.getRestoreBatchId();
				logger.debug("Batchid is" + currentBatchId);

				// A restore of type "Portal" is reported as a delete-restore event.
				if (activityTO.getRestoreType().equalsIgnoreCase("Portal")) {
					isDeleteEvent = true;
				}
				logger.debug("restore Type: " + isDeleteEvent);

				// The local history is updated before the server is notified. The record is
				// therefore marked FAILED even if the notification fails.
				activityTO.setRestoreStatusCode(909);
				restoreActivityHistoryDAOImpl.updateEventToRestoreActivityHistoryTable(activityTO);
				restoreBatchInitiated(activityTO.getRestoreBatchStatus(), currentBatchId,
						activityTO.getTotalRestoreCount(), activityTO.getTotalRestoredSize(),
						activityTO.getRestoreDeviceUUID(), isDeleteEvent, 909, SettingHelper.getDeviceUUId(),
						activityTO.getRestoredFolder(), activityTO.getSelectedDestinationPath());
			}
		} catch (Exception e) {
			// Any failure is only logged, so this check never stops the caller.
			logger.debug("error ...", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Sends the restore batch status to the server. Returns the adapter's result, or "-1" if
	 * building or sending the status throws.
	 */
	public String restoreBatchInitiated(String batchStatus, String batchId, String restoreCount,
			long totalSizeRestored, String restoreDeviceuid, boolean isDeleteRestoreEvent, int statusCode,
			String deviceUUID,String restoredFolder,String selectedDestinationPath) {
		String restoreBatchId = null;
		// A new adapter is built on every call from the current cloud name and keystore path.
		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(),
				SettingHelper.getKeystorePath());
		String jobType = "RESTORE";
		try {
			BackupOrRestoreStatusTo backupOrRestoreStatusTo = new BackupOrRestoreStatusTo();
			backupOrRestoreStatusTo.setStatus(batchStatus);
			backupOrRestoreStatusTo
					.setIp(SettingHelper.getCurrentCloudIpAddress());
			backupOrRestoreStatusTo.setToken(SettingHelper.readTokenFromFile());
			backupOrRestoreStatusTo.setBatchId(batchId);
			backupOrRestoreStatusTo.setJobType(jobType);
			backupOrRestoreStatusTo.setDeviceName(SettingHelper
					.getDeviceName());
			// The total count comes from the restoredCount field. The restoreCount argument goes
			// into the uploaded count instead.
			backupOrRestoreStatusTo.setTotalCount(restoredCount);
			backupOrRestoreStatusTo.setErrorCode(statusCode);
			backupOrRestoreStatusTo.setDeviceUUID(SettingHelper
					.getDeviceUUId());
			// Upload size, crawl count and crawl timestamp are zeroed, and full backup is set to
			// false, because this is a restore job.
			backupOrRestoreStatusTo.setTotalUploadSize(0L);
			backupOrRestoreStatusTo.setTotalUploadedCount(restoreCount);
			backupOrRestoreStatusTo.setCrawlCount(0);
			backupOrRestoreStatusTo.setCrawlTimeStamp("0");
			backupOrRestoreStatusTo.setFullBackup(false);
			backupOrRestoreStatusTo
					.setDiskSpaceDetails(new ZallaviaFileSystemUtils()
							.getSystemSpace());
			backupOrRestoreStatusTo.setPolicyConfiguredFolders("");
			backupOrRestoreStatusTo.setRestoreDeviceUUID(restoreDeviceuid);
			backupOrRestoreStatusTo.setTotalSizeRestored(totalSizeRestored);
			backupOrRestoreStatusTo
					.setDeleteRestoreEvent(isDeleteRestoreEvent);
			backupOrRestoreStatusTo.setRestoreFolder(restoredFolder);
			backupOrRestoreStatusTo.setSelectedDestinationPath(selectedDestinationPath);
			backupOrRestoreStatusTo.setDestPathChanged(isDestPathChanged);
			backupOrRestoreStatusTo.setActionBy(actionBy);
			restoreBatchId = backupAdapter
					.sendEmailNotification(backupOrRestoreStatusTo);

		} catch (Exception e) {
			restoreBatchId = "-1";
			logger.trace(e + "");
			logger.debug(" Exception inside send email notification  "
					+ e.getMessage());
		}
		return restoreBatchId;
	}

	private void setRestoreFolder(
			BackupOrRestoreStatusTo backupOrRestoreStatusTo) {

		if (isDeviceSelectedForRestore) {
			backupOrRestoreStatusTo.setRestoreFolder("All drives");
		} else {
			String selectedFolder = StringUtils.join(listofAddedFolder, " ,");
			backupOrRestoreStatusTo.setRestoreFolder(selectedFolder);
		}
	}
	
	/**
	 * Returns "All drives" when the whole device is selected. Otherwise the added folders are
	 * joined with " ,", so ["C:\a", "D:\b"] gives "C:\a ,D:\b" and an empty list gives "".
	 */
	private String getRestoreFolder() {
		String restoreFolder;
		if (isDeviceSelectedForRestore) {
			restoreFolder = "All drives";
		} else {
			String selectedFolder = StringUtils.join(listofAddedFolder, " ,");
			restoreFolder = selectedFolder;
		}
		return restoreFolder;
	}
	
	/**
	 * Flags are checked in the order shown, and the first one set decides the message. When none
	 * is set, the device list is reported as empty for the current user.
	 */
	private void showErrorMessageForDeviceListEmpty() {
		MessageBox msg = new MessageBox(getShell(), SWT.ICON_INFORMATION
				| SWT.OK);
		if(RestoreHelper.licenseExpired){
			msg.setText("License has Expired.  Please contact your Administrator.");
			msg.setMessage("License has Expired.  Please contact your Administrator.");						
		} else if(RestoreHelper.deviceBlocked){
			msg.setText(" User Device Blocked.");
			msg.setMessage(" User Device Blocked.");
		} else if(RestoreHelper.sessionExpired){
			msg.setText(" User Device Blocked.");
			msg.setMessage(" User Device Blocked.");
		} else if(RestoreHelper.serviceUnavailable){
			msg.setText("Service Unavailable");
			msg.setMessage("Service unavailable, please try again later");
			// Only this flag is cleared after being shown, so service unavailability is reported
			// once per occurrence.
			RestoreHelper.serviceUnavailable = false;
		} else {
			msg.setText("Device List is Empty");
			msg.setMessage("There is no device backed up for the user "+SettingHelper.getUserName());
		}
		msg.open();
	}
}
