/*
 * Builds an SWT panel that shows backup activity records one page at a time in a three-column
 * table, with First, previous, next and Last buttons whose listeners each receive this view. Each
 * refresh fetches one page from a backup-history DAO and rebuilds the table rows. The page index
 * and the pageToggle flag are shared state: both decide which page is requested, and pageToggle
 * also decides the row order. An optional java.util.Timer re-runs the refresh every ten seconds by
 * posting it to the SWT display thread. disposeAllActivityHistoryFields stops the timer, then
 * releases the fonts, widgets and images.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.service.settings.MacSettingsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackupActivityHistoryView extends BaseView {
	static Logger logger = LoggerFactory.getLogger(BackupActivityHistoryView.class);

	/**
	 * Page size: it is both the row limit passed to the DAO and the number of blank rows the table
	 * starts with.
	 */
	private final static int TOTAL_ITEM_COUNT = 13;
	/**
	 * Passed to the DAO with every query; true appends rows in list order, false inserts each row
	 * at the top, which reverses the list on screen.
	 */
	boolean pageToggle = true;
	/**
	 * Zero-based page number; the DAO offset is this times the page size, and an empty result
	 * steps it back by one.
	 */
	int activityPageNumberIndex = 0;
	private Timer activityTimer = null;
	private TimerTask activityTimerTask = null;
	private Label horizontalLine = null;
	private Composite refreshPanel = null;
	private Button firstButton = null;
	private Button nextButton = null;
	private Button previousButton = null;
	private Button lastButton = null;
	private Composite activityHistoryPanel = null;
	private Table activityHistoryTable = null;
	private TableColumn[] column = null;
	private FontsManager fontsManager;
	/**
	 * Base offset for the page computation, and the row index used when rows are inserted at the
	 * top.
	 */
	private final static int CURRENT_OFFSET = 0;
	private Image nextImage = null;
	private ImageData nextImageData = null;
	private ImageData previousImageData = null;
	private Image previousImage = null;
	public static final String RESOURCE = "resource";
	private static final String IMG = "img";
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	/**
	 * Resolves to the base resource folder followed by resource, img and next.png, joined with the
	 * platform file separator.
	 */
	public static final String BLUSYNC_NEXT_ICON_PATH = MacSettingsHelper.baseResourceFolder + RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "next.png";
	public static final String BLUSYNC_PREVIOUS_ICON_PATH = MacSettingsHelper.baseResourceFolder + RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "previous.png";
	private static final String FINISHED_REFRESH = "Finished Refreshed";


	/**
	 * method responsible for setting up the activity history panel configuration
	 */
	public BackupActivityHistoryView(Composite composite) {
		// Must be assigned before generateUI, which takes the Display from this composite.
		mainParentComposite = composite;
		generateUI();
	}

	/**
	 * this method is responsible for setting up the activity history panel UI
	 */
	private void generateUI() {
		GridData activityHistoryPanelGridData = new GridData(GridData.FILL_BOTH);
		activityHistoryPanelGridData.heightHint = 280;
		activityHistoryPanelGridData.widthHint = 320;
		GridLayout settingsGroupGridLayout = new GridLayout();
		GridLayout activityHistoryPanelCompositeLayout = new GridLayout();
		GridLayout refreshPanelGridLayout = new GridLayout();
		Display display=mainParentComposite.getDisplay();
		fontsManager = new FontsManager(display);
		// Loaded from the file path at construction; the Images built from this data are OS
		// resources and are released in disposeAllActivityHistoryFields.
		nextImageData = new ImageData(BLUSYNC_NEXT_ICON_PATH);
		previousImageData = new ImageData(BLUSYNC_PREVIOUS_ICON_PATH);
		nextImage = new Image(display, nextImageData);
		previousImage = new Image(display, previousImageData);
		baseGroup = new Composite(mainParentComposite, 16);
		baseGroup.setLayoutData(new GridData());
		settingsGroupGridLayout.numColumns = 1;
		settingsGroupGridLayout.marginTop = 0;
		settingsGroupGridLayout.marginLeft = 0;
		settingsGroupGridLayout.marginHeight = 0;
		settingsGroupGridLayout.marginWidth = 0;
		settingsGroupGridLayout.marginRight = 0;
		baseGroup.setLayout(settingsGroupGridLayout);
		activityHistoryPanel = new Composite(baseGroup, 4);
		activityHistoryPanelCompositeLayout.numColumns = 1;
		activityHistoryPanelCompositeLayout.marginTop = 0;
		activityHistoryPanelCompositeLayout.marginWidth = 0;
		activityHistoryPanelCompositeLayout.marginHeight = 0;
		activityHistoryPanelCompositeLayout.marginRight = 0;
		activityHistoryPanel.setLayout(activityHistoryPanelCompositeLayout);
		activityHistoryPanelGridData.horizontalSpan = 1;
		activityHistoryPanel.setLayoutData(activityHistoryPanelGridData);
		activityHistoryTable = new Table(activityHistoryPanel, SWT.FULL_SELECTION);
		activityHistoryTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		column = new TableColumn[4];
		column[0] = new TableColumn(activityHistoryTable, SWT.LEFT);
		column[0].setText("Backup Start Time");
		column[0].setWidth(100);
		column[0].setMoveable(true);
		column[1] = new TableColumn(activityHistoryTable, SWT.LEFT);
		column[1].setText("Status");
		column[1].setWidth(100);
		column[1].setMoveable(true);
		column[2] = new TableColumn(activityHistoryTable, SWT.LEFT);
		column[2].setText("Upload Count");
		column[2].setWidth(100);
		column[2].setMoveable(true);
		activityHistoryTable.setHeaderVisible(true);
		activityHistoryTable.setParent(activityHistoryPanel);
		activityHistoryTable.setLinesVisible(false);
		activityHistoryTable.setFont(fontsManager.getMediumNormalFont());
		// Pre-creates 13 blank rows so the table has its full height before data arrives; the
		// first refresh that returns records removes them.
		activityHistoryTable.setItemCount(TOTAL_ITEM_COUNT);
		horizontalLine = new Label(baseGroup, SWT.SEPARATOR | SWT.HORIZONTAL);
		horizontalLine.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		refreshPanel = new Composite(baseGroup, SWT.NONE);
		refreshPanelGridLayout.numColumns = 4;
		refreshPanelGridLayout.makeColumnsEqualWidth = false;
		refreshPanelGridLayout.horizontalSpacing = 30;
		refreshPanelGridLayout.marginLeft = 15;
		refreshPanelGridLayout.marginRight = 15;
		refreshPanel.setLayout(refreshPanelGridLayout);
		firstButton = new Button(refreshPanel, SWT.PUSH);
		firstButton.setText("First");
		firstButton.setLayoutData(new GridData());
		firstButton.setFont(fontsManager.getMediumNormalFont());
		// The First button is wired to the refresh listener, and every listener gets this view so
		// it can act on its paging state.
		firstButton.addSelectionListener(new BackupActivityHistoryRefreshListener(this));
		previousButton = new Button(refreshPanel, SWT.PUSH);
		previousButton.setLayoutData(new GridData());
		previousButton.setImage(previousImage);
		previousButton.addSelectionListener(new BackupActivityHistoryPreviousListener(this));
		nextButton = new Button(refreshPanel, SWT.PUSH);
		nextButton.setLayoutData(new GridData());
		nextButton.setImage(nextImage);
		nextButton.addSelectionListener(new BackupActivityHistoryNextListener(this));
		lastButton = new Button(refreshPanel, SWT.PUSH);
		lastButton.setText("Last");
		lastButton.setFont(fontsManager.getMediumNormalFont());
		lastButton.setLayoutData(new GridData());
		lastButton.addSelectionListener(new BackupActivityHistoryLastListener(this));
		// The first load runs during construction, so the view must be built on the UI thread.
		refreshActivityTable();
	}

	/**
	 * method responsible for loading the activity history from database and
	 * populate the table accordingly
	 */
	protected synchronized void refreshActivityTable() {
		logger.debug("entering refreshActivityTable");
		// A new DAO is created for each refresh, using the activity database URL from
		// SettingHelper.
		BackupActivityHistoryDAOImpl activity = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
		int endCount = TOTAL_ITEM_COUNT;
		// For example, page index 2 gives 0 + 2 * 13 = 26; the count argument is always 13.
		int begginCount = CURRENT_OFFSET + (activityPageNumberIndex * TOTAL_ITEM_COUNT);
		List<BackupActivityTO> listOfActivityRecords = activity.getSelectRecordsFromBackupHistoryActivityHistoryTable(pageToggle, begginCount, endCount);
		// The table is cleared only when records come back, so an empty page leaves the rows
		// already shown in place.
		if (listOfActivityRecords != null && !listOfActivityRecords.isEmpty()) {
			if (activityHistoryTable != null && !activityHistoryTable.isDisposed()) {
				int itemCount = activityHistoryTable.getItemCount();
				// Drops every existing row, including the initial blank rows, before the new page
				// is added.
				if (itemCount > CURRENT_OFFSET) {
					activityHistoryTable.removeAll();
				}
				for (BackupActivityTO activityType : listOfActivityRecords) {
					TableItem item;
					int columnCount = 0;
					if (pageToggle) {
						item = new TableItem(activityHistoryTable, SWT.NONE);
						item.setFont(fontsManager.getSmallNormalFont());
					} else {
						item = new TableItem(activityHistoryTable, SWT.NONE, CURRENT_OFFSET);
						item.setFont(fontsManager.getSmallNormalFont());
					}
					// The timestamp text is parsed as epoch milliseconds; non-numeric text throws
					// NumberFormatException, which the timer path catches and logs.
					Date date = new Date(Long.valueOf(activityType.getBackupActivityTimeStamp()));
					String crawlStartTime = getHumanReadableDate(date);
					item.setText(columnCount++, crawlStartTime == null ? "0" : crawlStartTime);
					item.setText(columnCount++, String.valueOf(activityType.getBackupActivityStatus()));
					String uploadCount = activityType.getBackupUploadCount();
					// The upload count is shown as stored, with 0/0 when it is absent.
					item.setText(columnCount++, uploadCount == null ? "0/0" : uploadCount);
				}
			} else {
				logger.debug("activityHistoryTable is null");
			}
		} else {
			logger.debug("listOfActivityRecords is null");
			// Steps back one page but never below zero; at index 3 with no rows the index becomes
			// 2, so the next refresh shows page 2 again.
			if (activityPageNumberIndex > 0) {
				activityPageNumberIndex--;
			}
		}
	}

	/**
	 * method responsible for handling the activitytimer task execution
	 */
	public void startActivityTimerTask() {
		// Created lazily; calling this again while a task is already scheduled does nothing.
		if (activityTimer == null) {
			activityTimer = new Timer();
		}
		if (activityTimerTask == null) {
			activityTimerTask = new TimerTask() {
				@Override
				public void run() {
					logger.info("refreshing ActivityTimerTask");
					refreshAsyncTask();
				}
			};
			// The first run comes after 10 ms, then one every 10,000 ms, all on the Timer's own
			// background thread.
			activityTimer.schedule(activityTimerTask, 10L, 10000L);
		}
	}

	/**
	 * Called from the timer thread, where SWT widgets cannot be touched, so the table refresh is
	 * handed to the display thread.
	 */
	protected synchronized void refreshAsyncTask() {
		Display display=mainParentComposite.getDisplay();
		if (display == null) {
			logger.debug("Current Display is null");
			return;
		}
		Runnable runnable = () -> {
			try {
				logger.debug("Trying To Refresh Activity History");
				refreshActivityTable();
				logger.debug("Finished Refreshed");
			} catch (Exception e) {
				// Logging here keeps a failed refresh, such as a bad timestamp, from being thrown
				// out of the display's event loop.
				logger.error("Exception in activityhistoryview; refreshAsyncTask: "+e);
			}
		};
		// asyncExec queues the refresh and returns at once; refreshActivityTable then runs on the
		// UI thread under this view's lock.
		display.asyncExec(runnable);
	}

	/**
	 * method responsible for stopping the ActivityTimerTask
	 */
	private void stopActivityTimerTask() {
		if (activityTimer != null) {
			// cancel stops future timer runs, but a refresh already queued with asyncExec can
			// still run; the null and isDisposed checks in refreshActivityTable cover that.
			activityTimer.cancel();
		}
		// A cancelled Timer cannot schedule again, so clearing both fields lets
		// startActivityTimerTask build a new one.
		activityTimer = null;
		activityTimerTask = null;
	}

	/**
	 * method used to fetch the human readable date format from the date object
	 */
	private String getHumanReadableDate(Date date) {
		if (date != null) {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe; it
			// uses the default locale and time zone and gives text such as "14:05:09 Mar 3 " with
			// a trailing space.
			SimpleDateFormat activityLogdateFmt = new SimpleDateFormat("HH:mm:ss MMM d ");
			return activityLogdateFmt.format(date);
		}
		return null;
	}

	/**
	 * The timer is stopped first so no new refresh is posted while widgets are being disposed; the
	 * buttons and table go before their parent panels.
	 */
	public void disposeAllActivityHistoryFields() {
		stopActivityTimerTask();
		fontsManager.disposeFonts();
		disposeRefreshFields();
		disposeMainActivityFields();
		if (refreshPanel != null) {
			refreshPanel.dispose();
		}
		if (activityHistoryPanel != null) {
			activityHistoryPanel.dispose();
		}
		// Images are OS resources that the buttons do not own, so they are released here; the
		// isDisposed check makes a second call harmless.
		if (nextImage != null && !nextImage.isDisposed()) {
			nextImage.dispose();
		}
		if (previousImage != null && !previousImage.isDisposed()) {
			previousImage.dispose();
		}
		previousImage = null;
		nextImage = null;
		nextImageData = null;
		previousImageData = null;
		refreshPanel = null;
		activityHistoryPanel = null;
	}

	private void disposeMainActivityFields() {
		// The null and isDisposed guard turns repeated calls into no-ops once the table has been
		// released.
		if (activityHistoryTable != null && !activityHistoryTable.isDisposed()) {
			activityHistoryTable.dispose();
			activityHistoryTable = null;
		} else {
			return;
		}

	}

	private void disposeRefreshFields() {

		if (nextButton != null) {
			nextButton.dispose();
		}

		if (previousButton != null) {
			previousButton.dispose();
		}

		if (firstButton != null) {
			firstButton.dispose();
		}

		if (lastButton != null) {
			lastButton.dispose();
		}
		// Clearing the references keeps later code from using buttons that have already been
		// disposed.
		previousButton = null;
		nextButton = null;
		lastButton = null;
		firstButton = null;
	}
}
