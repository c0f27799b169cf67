/*
 * Builds an SWT panel that shows sync activity history as a paged, four-column table, with First,
 * previous, next and Last buttons below it, and keeps it current with a background timer. The
 * constructor builds the widgets and loads the first page. refreshActivityTable reads one page of
 * records, chosen by activityPageNumberIndex and pageToggle, from the activity database and
 * rebuilds the table rows. startActivityTimerTask runs refreshAsyncTask every ten seconds on a
 * timer thread, and that method hands the refresh to the display thread.
 * disposeAllActivityHistoryFields stops the timer before it releases the fonts, widgets and
 * images.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.dao.ActivityHistoryImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.to.ActivityTO;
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

public final class ActivityHistoryView extends BaseView {

	static Logger logger = LoggerFactory.getLogger(ActivityHistoryView.class);	
	/**
	 * Logged after each refresh that the timer posts and that completes without an exception.
	 */
	private static final String FINISHED_REFRESHED = "Finished Refreshed";
	/**
	 * Rows per page: this is the query's record count, the table's initial blank row count, and
	 * the multiplier that turns a page index into a start offset.
	 */
	private static final int TOTAL_ITEM_COUNT = 13;	
	
	/**
	 * Passed to the history query and also chooses whether rows are appended or inserted at index
	 * 0; it is package-visible and is not changed in this file.
	 */
	boolean pageToggle = true;

	// Polling timer panel Fields

	int activityPageNumberIndex = 0;
	/**
	 * Created lazily by startActivityTimerTask and set back to null by stopActivityTimerTask, so
	 * the timer can be started again after it is stopped.
	 */
	private Timer activityTimer = null;
	private TimerTask activityTimerTask = null;

	// Refresh Tables
	private Label horizontalLine = null;
	private Composite refreshPanel = null;
	private Button firstButton = null, nextButton = null, previousButton = null,
			lastButton = null;

	private Composite activityHistoryPanel = null;
	private Table activityHistoryTable = null;
	private TableColumn[] column = null;

	/**
	 * Created from this view's display in generateUI; its fonts are released in
	 * disposeAllActivityHistoryFields.
	 */
	private FontsManager fontsManager;

	/**
	 * Base added to every computed page offset; at 0 the first page starts at record 0.
	 */
	private static final int  CURRENT_OFFSET = 0;	

	private Image nextImage = null;
	private ImageData nextImageData = null;
	private ImageData previousImageData = null;
	private Image previousImage = null;
	public static final String RESOURCE ="resource";
	private static final String IMG ="img";
	
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	/**
	 * The icon files are read when generateUI builds ImageData from these paths, so a missing file
	 * fails during construction.
	 */
	public static final String BLUSYNC_NEXT_ICON_PATH = MacSettingsHelper.baseResourceFolder+RESOURCE+FILE_SEPARATOR+IMG+FILE_SEPARATOR+"next.png";
	public static final String BLUSYNC_PREVIOUS_ICON_PATH = MacSettingsHelper.baseResourceFolder+RESOURCE+FILE_SEPARATOR+IMG+FILE_SEPARATOR+"previous.png";

	/**
	 * The parent must be stored before generateUI runs, because generateUI takes the display and
	 * the base composite's parent from mainParentComposite.
	 */
	public ActivityHistoryView(Composite mainParent) {
		mainParentComposite = mainParent;		
		generateUI();
	}
	
	private void generateUI() {
		GridData activityHistoryPanelGridData = new GridData(GridData.FILL_BOTH);
		activityHistoryPanelGridData.heightHint = 400;
		activityHistoryPanelGridData.widthHint = 400;
		GridLayout settingsGroupGridLayout = new GridLayout();
		GridLayout activityHistoryPanelCompositeLayout = new GridLayout();		
		GridLayout refreshPanelGridLayout = new GridLayout();

		Display display = mainParentComposite.getDisplay();
		fontsManager = new FontsManager(display);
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
		// Column order here matches the text indices in refreshActivityTable: 0 holds the start
		// time, 1 the status name, 2 the upload count and 3 the download count.
		column = new TableColumn[4];
		column[0] = new TableColumn(activityHistoryTable, SWT.LEFT);
		column[0].setText("Sync start time");
		column[0].setWidth(130);
		column[0].setMoveable(true);
		column[1] = new TableColumn(activityHistoryTable, SWT.LEFT);
		column[1].setText("Status");
		column[1].setWidth(130);
		column[1].setMoveable(true);
		column[2] = new TableColumn(activityHistoryTable, SWT.LEFT);
		column[2].setText("Upload");
		column[2].setWidth(65);
		column[2].setMoveable(true);
		column[3] = new TableColumn(activityHistoryTable, SWT.LEFT);
		column[3].setText("Download");
		column[3].setWidth(75);
		column[3].setMoveable(true);
		activityHistoryTable.setHeaderVisible(true);
		activityHistoryTable.setParent(activityHistoryPanel);
		activityHistoryTable.setLinesVisible(false);		
		activityHistoryTable.setFont(fontsManager.getMediumNormalFont());
		// Pre-creates 13 empty rows so the table shows a full page height; the first refresh that
		// finds records clears them.
		activityHistoryTable.setItemCount(TOTAL_ITEM_COUNT);

		horizontalLine = new Label(baseGroup, SWT.SEPARATOR | SWT.HORIZONTAL);
		horizontalLine.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// REFRESH PANEL STARTS

		refreshPanel = new Composite(baseGroup, SWT.NONE);
		// One grid column for each of the four navigation buttons, so they sit on one row.
		refreshPanelGridLayout.numColumns = 4;
		refreshPanelGridLayout.makeColumnsEqualWidth = false;
		refreshPanelGridLayout.horizontalSpacing = 30;

		refreshPanelGridLayout.marginLeft = 30;
		refreshPanelGridLayout.marginRight = 30;
		refreshPanel.setLayout(refreshPanelGridLayout);
		firstButton = new Button(refreshPanel, SWT.PUSH);
		firstButton.setText("First");
		firstButton.setLayoutData(new GridData());
		firstButton.setFont(fontsManager.getMediumNormalFont());
		// Each navigation listener gets this view so it can act on the paging state.
		firstButton.addSelectionListener(new ActivityHistoryRefreshListener(this));
		previousButton = new Button(refreshPanel, SWT.PUSH);
		previousButton.setLayoutData(new GridData());
		previousButton.setImage(previousImage);

		previousButton.addSelectionListener(new ActivityHistoryPreviousListener(this));
		nextButton = new Button(refreshPanel, SWT.PUSH);
		nextButton.setLayoutData(new GridData());		
		nextButton.setImage(nextImage);		
				
		nextButton.addSelectionListener(new ActivityHistoryNextListener(this));
		
		lastButton = new Button(refreshPanel, SWT.PUSH);
		lastButton.setText("Last");
		lastButton.setLayoutData(new GridData());
		lastButton.setFont(fontsManager.getMediumNormalFont());
		lastButton.addSelectionListener(new ActivityHistoryLastListener(this));

	
		// Loads page 0 once all the widgets exist.
		refreshActivityTable();

	}	
	
	/**
	 * Synchronized with refreshAsyncTask. It rebuilds the table only when the query returns at
	 * least one record; otherwise the rows shown stay as they are.
	 */
	protected synchronized void refreshActivityTable() {
		logger.debug("entering refreshActivityTable");
		
		TableItem item = null;
		int columnCount = 0;
		ActivityHistoryImpl activity = new ActivityHistoryImpl(SettingHelper.getActivityDBUrl());
		int endCount = TOTAL_ITEM_COUNT;
		// For example, page index 2 gives a start of 0 + 2 * 13 = 26 and asks for 13 records.
		int begginCount = CURRENT_OFFSET + (activityPageNumberIndex * TOTAL_ITEM_COUNT);
		List<ActivityTO> listOfActivityRecords = activity.getSelectRecordsFromHistoryActivityHistoryTable(pageToggle, begginCount, endCount);		
		if (listOfActivityRecords != null && !listOfActivityRecords.isEmpty()) {		
			if ( activityHistoryTable != null && !activityHistoryTable.isDisposed()) {
				int itemCount = activityHistoryTable.getItemCount();
				if (itemCount > 0) {
					// Removes both old data rows and the initial blank placeholder rows, so the
					// table holds only the current page.
					activityHistoryTable.removeAll();
				}
				for (ActivityTO activityType : listOfActivityRecords) {
					columnCount = 0;

					// newest-first pages append rows, oldest-first pages insert at the top
					if (pageToggle) {
						item = new TableItem(activityHistoryTable, SWT.NONE);						
						item.setFont(fontsManager.getSmallNormalFont());
					} else {
						item = new TableItem(activityHistoryTable, SWT.NONE, 0);
						item.setFont(fontsManager.getSmallNormalFont());
					}				
					String crawlStartTime = null;
					
					crawlStartTime = getHumanReadableDate(activityType.getActivityTimeStamp());					
					// For EXITED and UNEXPECTED_TERMINATION rows the start-time column is skipped
					// and left empty, while the status name still lands in column 1.
					if ((activityType.getActivityName().equals(CrawlLifecycle.EXITED.name())) || (activityType.getActivityName().equals(CrawlLifecycle.UNEXPECTED_TERMINATION.name()))) {
						++columnCount;
					} else {
						// A null timestamp yields a null formatted string, which is shown as "0".
						item.setText(columnCount++, (crawlStartTime == null) ? "0" : crawlStartTime);
					}					
					item.setText(columnCount++, String.valueOf(activityType.getActivityName()));	
					
					String uploadCount = activityType.getUploadCount();
					String downloadCount = activityType.getDownloadCount();
					// A stored literal "null" string is shown as "0/0", the same as a real null.
					if (uploadCount != null && ("null").equals(uploadCount)) {
						uploadCount = "0/0";
					}

					if (downloadCount != null && ("null").equals(downloadCount)) {
						downloadCount = "0/0";
					}
					// The row for a running upload/download takes the live counts from
					// NotificationHelper instead of the stored values.
					if (activityType.getActivityName().equals(CrawlLifecycle.UPLOAD_DOWNLOAD_RUNNING.name())) {
						uploadCount = NotificationHelper.getUploadCount();
						downloadCount = NotificationHelper.getDowloadCount();				
					}					
					item.setText(columnCount++,	(uploadCount == null) ? "0/0" : uploadCount);					
					item.setText(columnCount,	(downloadCount == null) ? "0/0" : downloadCount);					
				}
			} else {
				logger.debug("activityHistoryTable is null");
			}

		} else {
		
			logger.debug("listOfActivityRecords is null");
			// With no records the index steps back one page; for example, moving from index 3 to
			// an empty page leaves the index at 2, so the next refresh reloads the last page that
			// had data.
			if (activityPageNumberIndex > 0) {
				activityPageNumberIndex--;
			}
		}
	}
	

	/**
	 * Calling this again while the task exists schedules nothing new. The first run comes after 10
	 * ms and later runs every 10 000 ms.
	 */
	public void startActivityTimerTask() {

		if (activityTimer == null)
			activityTimer = new Timer();

		if (activityTimerTask == null) {
			activityTimerTask = new TimerTask() {

				@Override
				public void run() {
					logger.info("refreshing ActivityTimerTask");
					refreshAsyncTask();

				}
			};
			activityTimer.schedule(activityTimerTask, 10L, 10000L);
		}

	}

	/**
	 * Runs on the timer thread, which may not touch SWT widgets, so the refresh is queued with
	 * asyncExec and runs later on the display thread.
	 */
	protected synchronized void refreshAsyncTask() {
		Display display = mainParentComposite.getDisplay();
		
		// With no display there is nowhere to queue the refresh, so this tick is skipped.
		if (display == null)
		{
			logger.debug("Current Display is null");
			return;
		}

		Runnable runnable = () -> {
			try {
				logger.debug("Trying To Refresh Activity History");
				refreshActivityTable();
				logger.debug(FINISHED_REFRESHED);
			} catch (Exception exception) {

				logger.error("Exception in activityhistoryview; refreshAsyncTask: "+exception);
			}	
		};
		
		display.asyncExec(runnable);
	}
	
	/**
	 * A cancelled Timer cannot schedule again, so both fields are cleared to let
	 * startActivityTimerTask build a fresh timer and task.
	 */
	private void stopActivityTimerTask() {
		if (activityTimer != null)
			activityTimer.cancel();
		activityTimer = null;
		activityTimerTask = null;
	}

	/**
	 * Formats the time as hour:minute:second, then the abbreviated month and day of month,
	 * followed by a trailing space. A null input returns null.
	 */
	private String getHumanReadableDate(Date crawlStartTime) {
		if (crawlStartTime != null) {
			SimpleDateFormat activityLogdateFmt = new SimpleDateFormat("HH:mm:ss MMM d ");					
			return activityLogdateFmt.format(crawlStartTime);
		}
		return null;
	}

	/**
	 * The timer is stopped first so that no new refreshes are queued. A refresh that runs after
	 * the table is cleared finds it null and only logs.
	 */
	public void disposeAllActivityHistoryFields() {
		stopActivityTimerTask();
		fontsManager.disposeFonts();		
		disposeRefreshFields();
		disposeMainActivityFields();
		if (refreshPanel != null)
			refreshPanel.dispose();
		if (activityHistoryPanel != null)
			activityHistoryPanel.dispose();
		// Images built from ImageData hold operating-system resources that disposing their buttons
		// does not free, so they are disposed here.
		if (nextImage != null && !nextImage.isDisposed())
			nextImage.dispose();
		if (previousImage != null  && !previousImage.isDisposed())
			previousImage.dispose();			
		previousImage = null;
		nextImage = null;
		nextImageData = null;
		previousImageData = null;
		refreshPanel = null;
		activityHistoryPanel = null;
	}

	private void disposeMainActivityFields() {
		// The reference is cleared only when the table was still live; a table that is already
		// disposed keeps its reference.
		if (activityHistoryTable != null && !activityHistoryTable.isDisposed()) {
			activityHistoryTable.dispose();
			activityHistoryTable = null;
		}
	}

	private void disposeRefreshFields() {

		// The buttons are disposed and cleared one by one before their refreshPanel is disposed by
		// the caller.
		if (nextButton != null)
			nextButton.dispose();
		if (previousButton != null)
			previousButton.dispose();
		if (firstButton != null)
			firstButton.dispose();
		if (lastButton != null)
			lastButton.dispose();
		previousButton = null;
		nextButton = null;
		lastButton = null;
		firstButton = null;
	}	

}
