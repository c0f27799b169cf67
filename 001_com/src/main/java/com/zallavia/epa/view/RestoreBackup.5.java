package com.zallavia.epa.view;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreBackup extends Shell {
  private Logger logger = LoggerFactory.getLogger(RestoreBackup.class);

  private BackupAdapter backupAdapter = null;

  private DeviceTo selectedItem;

  private TimerTask restoreTimerTask = null;
  private Timer restoreTimer = null;

  Button restoreButton;
  Button restoreableSizeButton;

  private Integer port;

  private List<DisplayTo> listDevices = null;
  private List<DisplayTo> listFolders =null;
  /**
   * Holds the most recent non-empty folder listing and is used when a listing comes back empty.
   */
  private Stack<DisplayTo> listFoldersStack = new Stack<DisplayTo>();

  String fullPath = null;
  String previousFolderPath = null;

  Label showPathLabel;
  Button backLabel = null;

  private Image imageWindows = null;
  private Image imageMac = null;
  private Image imageAndroid = null;
  private Image imageUnknown = null;
  private Image imageProfile = null;

  private Image imageO365 = null;

  /**
   * Loads the folder list of the selected device in the background and shows it in the table.
   * 
   * @param foldertable
   * @param folderPath
   * @throws InvalidKeyException
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeySpecException
   * @throws NoSuchPaddingException
   * @throws InvalidAlgorithmParameterException
   * @throws IllegalBlockSizeException
   * @throws BadPaddingException
   * @throws UnsupportedEncodingException
   */

  public void getBasePathFromServer(Table foldertable,String folderPath)  throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
  NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
    foldertable.removeAll();
    restoreButton.setEnabled(false);
    restoreableSizeButton.setEnabled(false);
    // Held at 3 while the listing loads, and set to 8 on the UI thread once the table is filled.
    NotificationHelper.successfulRestore = 3;
    NotificationHelper.restoreFinished=Boolean.FALSE;

    // The server call runs off the UI thread. Every widget update is posted back through the
    // Display.
    new Thread(() -> {
      String deviceId = selectedItem.getDeviceId();

      listFolders = getListOfFolders(folderPath,deviceId);
      // The shell may have been closed while the fetch was running, so disposal is checked before
      // the Display is used.
      if (!RestoreBackup.this.isDisposed() && RestoreBackup.this.getDisplay() != null) {
        // A null list means the fetch failed. The error dialog is shown and the shell is closed.
        if(listFolders==null) {
          logger.debug("Restore default Closing shell cause of error");
          Runnable runbl = () -> {
            showErrorMessage();

            getShell().close();
          };
          getDisplay().asyncExec(runbl);
          return;
        }
        // The flag is cleared before closing, so the next load does not close straight away
        // because of it.
        if(RestoreHelper.serviceUnavailable)
        {
          RestoreHelper.serviceUnavailable=false;
          Runnable runbl = () -> {
            showErrorMessage();
            getShell().close();
          };
          getDisplay().asyncExec(runbl);
          return;
        }
        Runnable runn = () -> {
          // Only a non-empty listing replaces the stack, so the stack always keeps the last
          // listing that had entries; addFolderDevicesToTable refills from it when a folder comes
          // back empty.
          if(!listFolders.isEmpty()) {
            listFoldersStack.removeAllElements();
            listFoldersStack.addAll(listFolders);
          }
          logger.debug("addinggg:"+listFoldersStack.size());
          //sorting the folders....
          addFolderDevicesToTable(foldertable);
          restoreButton.setEnabled(true);
          restoreableSizeButton.setEnabled(true);
          NotificationHelper.successfulRestore = 8;
          backLabel.setEnabled(true);
        };
        // syncExec keeps the worker thread waiting until the table is filled and the buttons are
        // enabled again.
        getDisplay().syncExec(runn);
      }
      
    }).start();;
  }

  /**
   * Passed to the revisions query for a file.
   */
  long restoreTilldate;
  
  public void showupRevisions(Table foldertable,String fileName, String folderPath) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
  NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
    foldertable.removeAll();
    // addFolderDevicesToTable sets this header back to "Folders/Files".
    foldertable.getColumn(0).setText("Versions");
    restoreButton.setEnabled(false);
    restoreableSizeButton.setEnabled(false);
    NotificationHelper.successfulRestore = 3;
    NotificationHelper.restoreFinished=Boolean.FALSE;

    new Thread(() -> {

      // Reset first, so a failed call leaves null and leads to the error branch.
      listFolders = null;
      try {
        listFolders = backupAdapter.getAllRevisionsForAFile(SettingHelper.getCurrentCloudIpAddress(), null,
            this.selectedItem.getDeviceId(), SettingHelper.readTokenFromFile(), folderPath, fileName,restoreTilldate);
      } catch (Exception e) {
        logger.debug("Exception :",e);
      }
      logger.debug("Restore default Closing shell cause of error");
      if (!RestoreBackup.this.isDisposed() && RestoreBackup.this.getDisplay() != null) {
        if(listFolders==null) {
          logger.debug("Restore default Closing shell cause of error");
          Runnable runnable = () -> {
            showErrorMessage();
            getShell().close();
          };
          getDisplay().asyncExec(runnable);
          return;
        }
        Runnable runbl = () -> {         
          showRevisionsInTable(foldertable);
          restoreButton.setEnabled(true);
          restoreableSizeButton.setEnabled(true);
          NotificationHelper.successfulRestore = 8;
          backLabel.setEnabled(true);
        };
        getDisplay().syncExec(runbl);
      }
      
    }).start();;
  }
  
  
  /**
   * Pull devices list from server
   * 
   * @param table
   * @throws InvalidKeyException
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeySpecException
   * @throws NoSuchPaddingException
   * @throws InvalidAlgorithmParameterException
   * @throws IllegalBlockSizeException
   * @throws BadPaddingException
   * @throws UnsupportedEncodingException
   */
  private void pullRestoreDeviceListFromServer(Table table) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
  NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
    NotificationHelper.restoreFinished=Boolean.FALSE;
    NotificationHelper.successfulRestore = 3;

    new Thread(() -> {
      // The loading placeholder is posted before the fetch. In placeholder mode the list argument
      // is not read, so a null listDevices is fine here.
      Runnable runnable = () -> {
        logger.debug("Displaying loading info label..");
        this.addDevicesToTable(this.listDevices,table,true);
      };
      getDisplay().asyncExec(runnable);
      this.startBackupPolicyRefreshAndValidatedomain();
      this.listDevices = null;
      try {
        listDevices =
            backupAdapter.getAllRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(), null, SettingHelper.readTokenFromFile());

        // Retries once with the configured HTTPS port, but only when the first call returned null,
        // the current cloud address is the public address, and a port is set. An exception from
        // the first call goes to the catch and skips the retry.
        if(this.listDevices == null && SettingHelper.getCurrentCloudIpAddress().equals(SettingHelper.getPublicIpAddress()) && SettingHelper.getHttpsPort()!=null) {
          this.port = Integer.valueOf(SettingHelper.getHttpsPort());
          this.listDevices = backupAdapter.getAllRegisteredDevicesByUser(SettingHelper.getCurrentCloudIpAddress(), port, SettingHelper.readTokenFromFile());

        }
      } catch (Exception e) {
        logger.debug("Exception :",e);
      }
      if (!this.isDisposed() && this.getDisplay() != null) {

        // An empty device list is handled like a failed fetch: the shell closes with the
        // empty-list message.
        if (listDevices != null && !listDevices.isEmpty()) {
          Runnable runnable2 = () -> {
            logger.debug("Displaing list of devices");
            addDevicesToTable(listDevices,table,false);
            restoreButton.setEnabled(true);
            restoreableSizeButton.setEnabled(true);
            NotificationHelper.successfulRestore = 4;

          };
          getDisplay().asyncExec(runnable2);
        } else {
          logger.debug("Restore default Closing shell cause of error");
          Runnable runn = () -> {
            showErrorMessageForDeviceListEmpty();
            getShell().close();
          };
          getDisplay().asyncExec(runn);

        }
      } else {
        Runnable runbl = () -> {
          showErrorMessage();
          getShell().close();
        };
        getDisplay().asyncExec(runbl);
      }
      
    }).start();;
  }

  /**
   * Add Devices to table
   * 
   * @param listDevices
   * @param table
   * @param showLoadInfoLabel
   */
  private void addDevicesToTable(List<DisplayTo> listDevices, Table table, boolean showLoadInfoLabel) {
    if(showLoadInfoLabel)
    {
      logger.debug("Table showing loading info....");
      TableItem item = new TableItem(table, SWT.NONE);
      item.setText(0, "Loading information...");
      table.getColumn(0).setWidth((int) (table.getClientArea().width * .50));
      table.getColumn(1).setWidth((int)(table.getClientArea().width * .50));
    }else {
      table.removeAll();
      logger.debug("Table showing loading info...."+listDevices.size());
      // Build table and display devices
      for (DisplayTo deviceTo : listDevices) {
        TableItem item = new TableItem(table, SWT.NONE);
        item.setText(1, deviceTo.getDeviceName());
        if (!StringUtils.isEmpty(deviceTo.getUserName())) {
          item.setText(0, deviceTo.getUserName());
        } else {
          item.setText(0, "");
        }
        item.setData(deviceTo);
        item.setImage(0, imageProfile);
        if (!StringUtils.isEmpty(deviceTo.getDeviceOsType())) {
          // The checks run in order and the first substring match wins. A non-empty OS type that
          // matches none of them gets no OS image; only an empty type gets imageUnknown.
          if (deviceTo.getDeviceOsType().toLowerCase().contains("win"))
            item.setImage(1, imageWindows);
          else if (deviceTo.getDeviceOsType().toLowerCase().contains("ios") || deviceTo.getDeviceOsType().toLowerCase().contains("mac"))
            item.setImage(1, imageMac);
          else if (deviceTo.getDeviceOsType().toLowerCase().contains("android"))
            item.setImage(1, imageAndroid);
          else if(deviceTo.getDeviceOsType().toLowerCase().contains("onedrive"))
            item.setImage(1, imageO365);
        } else {
          item.setImage(1, imageUnknown);
        }

      }
      for (int i = 0; i < table.getColumnCount(); i++) {
        table.getColumn(i).pack();
      }
      // The widths are fixed at half of the client area each, whatever pack chose.
      table.getColumn(0).setWidth((int) (table.getClientArea().width * .50));
      table.getColumn(1).setWidth((int)(table.getClientArea().width * .50));
    }
  }

  /**
   * Add folders list to table.
   */

  private void addFolderDevicesToTable(Table foldertable) {
    logger.debug("Adding folders to the table");
    foldertable.getColumn(0).setText("Folders/Files");
    for(DisplayTo displayTo : listFolders) {
      if(displayTo != null && displayTo.getFilePath() == null) {
      }

    }
    
    // An empty listing keeps the user where they were: the path label and fullPath go back to
    // previousFolderPath, and the table is refilled from listFoldersStack. listFolders must be a
    // mutable list for this.
    if(listFolders.isEmpty()) {
      logger.debug("ListSet is Empty:"+listFolders.isEmpty());
      if(previousFolderPath == null) {
        showPathLabel.setText("");
        showPathLabel.setToolTipText("");
      } else {
        showPathLabel.setText(previousFolderPath);
        showPathLabel.setToolTipText(previousFolderPath);
      }
      fullPath = previousFolderPath;
      try {
        logger.debug("listFoldersStack:"+listFoldersStack.size());
        listFoldersStack.forEach(p -> listFolders.add(p));
      } catch (Exception e) {
        logger.trace(e+"");
        logger.error("Exception :"+e.getMessage());
      }
      
    }
    logger.debug("before sorting size"+listFolders.size());
    //SUBJECT.EML SORTING....and DISPLAY
    for(DisplayTo ll : listFolders) {
      if(StringUtils.isEmpty(ll.getFilePath())) {
        logger.debug("No subject.eml ....");
        ll.setFilePath("(No subject).eml");
      }
    }
    foldertable.removeAll();
    //sorting
    this.sortListForRestore(listFolders,"FilePath",true);
    this.setDataToFolderTable(foldertable,1);
    
    
  }

  /**
   * Add the versions of a file to the table.
   */

  private void showRevisionsInTable(Table foldertable) {
    logger.debug("Adding folders to the table");
    List<DisplayTo> vesionsList = new ArrayList<DisplayTo>();
    // count starts at the list size and drops once per entry, skipped or not. With three entries
    // where the second no longer exists, the labels are "Version 3" and "Version 1". After the
    // loop count is always 0.
    int count=listFolders.size();
    for(DisplayTo displayTo : listFolders) {
      if(displayTo.getFilePath()!=null && displayTo.isExists()) {
        displayTo.setDisplayName(" Version "+count);
        vesionsList.add(displayTo);
        count--;
      }else {
        count--;
      }
    }
    // If there are no versions and a parent folder is known, that folder is reloaded instead. With
    // no parent folder, an empty version list is shown.
    if(listFolders.isEmpty() && previousFolderPath!=null  ) {
      logger.debug("ListSet is Empty:"+listFolders.isEmpty());
      showPathLabel.setText(previousFolderPath);
      showPathLabel.setToolTipText(previousFolderPath);
      fullPath = previousFolderPath;
      try {
        logger.debug("Full Path is:"+previousFolderPath);
        getBasePathFromServer(foldertable,previousFolderPath);
      } catch (Exception e) {
        logger.trace(e+"");
        logger.error("Exception :"+e.getMessage());
      }
      
    } else {
      // listFolders is replaced in place, so later code sees only versions whose path is set and
      // that still exist.
      listFolders.clear();
      listFolders.addAll(vesionsList);
      this.setDataToFolderTable(foldertable,count);
    }
    
    
  }
  
  /**
   * Shows information message.
   */

  protected void showInfoMessage() {
    MessageBox msg = new MessageBox(getShell(), (SWT.ICON_INFORMATION | SWT.OK));
    msg.setText("Warning!");
    msg.setMessage("This operation may take some time, depending on the amount of data being restored.\n"
        + "Please ensure that the system is connected to a power source and doesn’t sleep or hibernate during this time.  \n"
        + "To get critical data back faster, you may consider doing multiple restores of smaller file sets.");
    msg.open();
  }

  /**
   * Shows error message.
   */

  private void showErrorMessage() {
    MessageBox msg = new MessageBox(getShell(), (SWT.ICON_INFORMATION | SWT.OK));
    msg.setText("Server unreachable");
    msg.setMessage("Cannot connect to the server. Please check the network connection and try again. If the problem persists, please contact your Administrator.");
    msg.open();
  }
  
  /**
   * Shows error message.
   */

  private void showErrorMessageForMultiFolderRestore() {
    MessageBox msg = new MessageBox(getShell(), (SWT.ICON_INFORMATION | SWT.OK));
    msg.setText("Restore Alert");
    msg.setMessage("Device cannot be mixed with files or folders");
    msg.open();
  }

  private void confiormationbeforeclearingselecteditems() {
    MessageBox msg = new MessageBox(getShell(), (SWT.ICON_INFORMATION));
    msg.setText("Restore Confirmation");
    msg.setMessage("Another device has been already selected.Please remove and try again.");
    msg.open();
  }

  /**
   * Create temporary file.
   * 
   * @throws IOException
   * @throws InterruptedException
   */
  protected void createTempFile(File oldTempFile) throws IOException, InterruptedException {
    // The parent directories are created and any existing file is deleted, so the file always
    // starts new and empty. deleteOnExit removes it when the JVM exits.
    if (!oldTempFile.getParentFile().exists()) {
      oldTempFile.getParentFile().mkdirs();
    }
    if (oldTempFile.exists()) {
      oldTempFile.delete();
    }
    oldTempFile.createNewFile();
    oldTempFile.deleteOnExit();
  }

  /**
   * Cancels the running timer.
   */
  public void cancelRestoreDisplayTimer(){
    logger.debug("canceling the update timemr.....");
    // The fields are not reset to null, so a later startRestoreBackup call finds them set and
    // schedules nothing.
    if (restoreTimerTask != null) {
      restoreTimerTask.cancel();
    }
    if (restoreTimer != null) {
      restoreTimer.cancel();
    }
  }

  /**
   * Starts the backup display with the automatic update of values.
   */
  public void startRestoreBackup(){
    // The null checks mean repeated calls schedule only one task.
    if(restoreTimer == null)
      restoreTimer = new java.util.Timer();
    if(restoreTimerTask == null) {
      restoreTimerTask = new TimerTask() {

        @Override
        public void run() {
            // Exceptions are caught so that one failed update does not end the Timer thread and
            // stop later updates.
            try {                                  
              updateRestoreDisplay();
            } catch (Exception e) {
              logger.error("Error in updateRestoreDisplay",e);
            }
          
        }

      };
      // Runs first after one second, then every second, on the Timer's own thread rather than the
      // SWT UI thread.
      restoreTimer.schedule(restoreTimerTask, 1 * 1000L, 1 * 1000L);
    }
    
  }
  
}
