/*
 * Shows backup activity history in a paged SWT table of 13 rows per page, read from the activity
 * database through BackupActivityHistoryDAOImpl. generateUI builds the table and four navigation
 * buttons, then loads the first page. Each button changes the shared page index and direction
 * flag, then calls refreshActivityTable, which turns them into a query offset and row limit and
 * rebuilds the rows. A java.util.Timer can reload the table every ten seconds by posting the
 * reload onto the display thread. disposeAllActivityHistoryFields stops that timer first, then
 * releases fonts, widgets and images.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.to.BackupActivityTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

/**
 * Backup Activity History view
 */
public class BackupActivityHistoryView extends BaseView {
	private static Logger logger = LoggerFactory
	.getLogger(BackupActivityHistoryView.class);
	
	FontsManager fontsManager;
	
	/**
	 * Rows per page. It is the DAO row limit, the number of blank rows the table starts with, and
	 * the multiplier that turns the page index into a query offset.
	 */
	private static final int TOTAL_ITEM_COUNT = 13;
	/**
	 * Direction flag passed to the DAO. It is true after construction or First and false after
	 * Last. When false, rows are inserted at the top of the table, and Previous and Next swap
	 * roles so that Previous moves the index away from page 0.
	 */
	private boolean pageToggle = true;
	/**
	 * Zero-based page index, counted from whichever end pageToggle selects. refreshActivityTable
	 * steps it back by one when a page comes back empty, so it cannot stay past the data.
	 */
	private int activityPageNumberIndex = 0;
	/**
	 * Both fields stay null until startActivityTimerTask runs and are reset to null by
	 * stopActivityTimerTask. That is how start tells whether a task is already scheduled.
	 */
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
	private static final int CURRENT_OFFSET = 0;
	
	private Image nextImage =  null;
	private ImageData nextImageData = null;
	private ImageData previousImageData = null;
	private Image previousImage = null;
	private ImageData imageFirstData = null;
	private ImageData imageLastData = null;
	private Image imageFirst = null;
	private Image imageLast = null;
	
	private static final String IMG = "img";
	public static final String RESOURCE = "resource";
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * These are relative paths, so ImageData resolves them against the process working directory;
	 * with '/' as the separator this gives resource/img/next.png.
	 */
	public static final String BLUSYNC_NEXT_ICON_PATH = RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "next.png";
	public static final String BLUSYNC_PREVIOUS_ICON_PATH = RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "previous.png";
	public static final String BLUSYNC_FIRST_ICON_PATH = RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "first.png";
	public static final String BLUSYNC_LAST_ICON_PATH = RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "last.png";
	/**
	 * <p>
	 * Constructor for this class
	 * </p>
	 * 
	 * @param composite
	 *            Composite
	 * 
	 */
	public BackupActivityHistoryView(Composite composite) {
		// The parent must be set before generateUI, which takes the display from it and creates
		// baseGroup under it.
		mainParentComposite = composite;
		generateUI();
	}

	/**
	 * <p>
	 * creates and lays components on layout
	 * </p>
	 * 
	 */
	private void generateUI() {
		final GridData activityHistoryPanelGridData = new GridData(
				GridData.FILL_BOTH);
		activityHistoryPanelGridData.heightHint = 280;
		activityHistoryPanelGridData.widthHint = 320;
		final GridLayout settingsGroupGridLayout = new GridLayout();
		final GridLayout activityHistoryPanelCompositeLayout = new GridLayout();
		final GridLayout refreshPanelGridLayout = new GridLayout();

		Display display = mainParentComposite.getDisplay();
		fontsManager = new FontsManager(display);
		
		// Each Image holds a native resource for this display and is released in
		// disposeAllActivityHistoryFields.
		nextImageData = new ImageData(BLUSYNC_NEXT_ICON_PATH);
		previousImageData = new ImageData(BLUSYNC_PREVIOUS_ICON_PATH);
		nextImage = new Image(display, nextImageData);
		previousImage = new Image(display, previousImageData);
	
		imageFirstData = new ImageData(BLUSYNC_FIRST_ICON_PATH);
		imageLastData = new ImageData(BLUSYNC_LAST_ICON_PATH);
		imageFirst = new Image(display, imageFirstData);
		imageLast = new Image(display, imageLastData);
		
		baseGroup = new Composite(mainParentComposite, 65600);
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

		// table
		activityHistoryTable = new Table(activityHistoryPanel, SWT.FULL_SELECTION);
		activityHistoryTable
				.setLayoutData(new GridData(GridData.FILL_BOTH));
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
		column[2].setWidth(55);
		column[2].setMoveable(true);

		activityHistoryTable.setHeaderVisible(true);
		activityHistoryTable.setParent(activityHistoryPanel);
		activityHistoryTable.setLinesVisible(false);
		activityHistoryTable.setFont(fontsManager.getSmallNormalFont());
		// Fills the table with 13 blank rows so it has its full height before data arrives;
		// refreshActivityTable removes them once records are found.
		activityHistoryTable.setItemCount(TOTAL_ITEM_COUNT);

		// End of table
		horizontalLine = new Label(baseGroup, SWT.SEPARATOR | SWT.HORIZONTAL);
		horizontalLine.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		refreshPanel = new Composite(baseGroup, 0);
		refreshPanelGridLayout.numColumns = 4;
		refreshPanelGridLayout.makeColumnsEqualWidth = false;
		refreshPanelGridLayout.horizontalSpacing=30;
		refreshPanelGridLayout.marginLeft=30;
		refreshPanel.setLayout(refreshPanelGridLayout);
		
		firstButton = new Button(refreshPanel, SWT.PUSH);
		firstButton.setImage(imageFirst);
		firstButton.setLayoutData(new GridData());
		firstButton.setToolTipText("Click to see the first page");

		firstButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent selectionEvent) {
				// First goes back to page 0 in forward direction.
				activityPageNumberIndex = 0;
				pageToggle = true;
				refreshActivityTable();
			}

		});

		previousButton = new Button(refreshPanel, SWT.PUSH);
		previousButton.setLayoutData(new GridData());
		previousButton.setImage(previousImage);
		
		previousButton.setToolTipText("Click to see the previous page");

		previousButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent selectionEvent) {

				// In forward mode Previous moves toward page 0 and stops there. In reverse mode
				// page 0 is what Last shows, so Previous moves away from it by raising the index.
				if (pageToggle) {

					if (activityPageNumberIndex > 0) {
						activityPageNumberIndex = (activityPageNumberIndex - 1);
						refreshActivityTable();
					}
				} else {
					activityPageNumberIndex = (activityPageNumberIndex + 1);
					refreshActivityTable();
				}
				logger.debug("Finished Refreshed");
			}

		});

		nextButton = new Button(refreshPanel, SWT.PUSH);
		nextButton.setLayoutData(new GridData());
		nextButton.setImage(nextImage);
		nextButton.setToolTipText("Click to see the next page");

		nextButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent selectionEvent) {

				// This mirrors Previous. Forward mode raises the index with no upper bound,
				// relying on refreshActivityTable to undo the step when the page is empty; reverse
				// mode lowers it toward page 0.
				if (pageToggle) {
					activityPageNumberIndex = activityPageNumberIndex + 1;
					refreshActivityTable();

				} else {

					if (activityPageNumberIndex > 0) {
						activityPageNumberIndex = (activityPageNumberIndex - 1);
						refreshActivityTable();

					}
				}
				logger.debug("Finished Refreshed activity history");
			}

		});

		lastButton = new Button(refreshPanel, SWT.PUSH);
		lastButton.setImage(imageLast);
		lastButton.setToolTipText("Click to see the last page");
		lastButton.setLayoutData(new GridData());
		lastButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent selectionEvent) {
				logger.debug("Trying To Refresh Activity History on Last click");
				// Last is page 0 of the reversed query, not a computed final page number.
				activityPageNumberIndex = 0;
				pageToggle = false;
				refreshActivityTable();
				logger.debug("Finished Refresh on Last click");
			}

		});
		// Loads the first page once every widget exists.
		refreshActivityTable();
	}

	/**
	 * <p>
	 * Method used to re-load all the records from database for to see activity
	 * history
	 * 
	 */
	protected synchronized void refreshActivityTable() {
		logger.debug("entering refreshActivityTable");
		BackupActivityHistoryDAOImpl activity = new BackupActivityHistoryDAOImpl(
				SettingHelper.getActivityDBUrl());
		int endCount;
		int begginCount;
		endCount = TOTAL_ITEM_COUNT;
		// Offset is page index times page size. For example, page 2 gives 0 + 2 * 13 = 26 rows
		// skipped and up to 13 returned.
		begginCount = CURRENT_OFFSET + (activityPageNumberIndex * TOTAL_ITEM_COUNT);

		List<BackupActivityTO> listOfActivityRecords = activity.getSelectRecordsFromBackupHistoryActivityHistoryTable(pageToggle, begginCount, endCount);

		if (listOfActivityRecords != null && !listOfActivityRecords.isEmpty()) {

			// Guards against a queued timer refresh that arrives after the table was disposed.
			if (activityHistoryTable != null
					&& !activityHistoryTable.isDisposed()) {
				int itemCount = activityHistoryTable.getItemCount();
				if (itemCount > 0) {
					activityHistoryTable.removeAll();
				}
				for (BackupActivityTO activityType : listOfActivityRecords) {
					int columnCount = 0;
					TableItem item;
					// In reverse mode each row is inserted at index 0, which flips the list order
					// on screen: records A, B, C are shown as C, B, A.
					if (pageToggle) {
						item = new TableItem(activityHistoryTable, SWT.NONE);
					} else {
						item = new TableItem(activityHistoryTable, SWT.NONE, 0);
					}
					// The stored timestamp is taken as epoch milliseconds and shown as day, short
					// month and time, with no year.
					Date date = new Date(Long.valueOf(activityType
							.getBackupActivityTimeStamp()).longValue());
					String crawlStartTime = getHumanReadableDate(date);
					item.setText(columnCount++,
							(crawlStartTime == null ? "0" : crawlStartTime));

					item.setText(columnCount++,
							String.valueOf(activityType
									.getBackupActivityStatus()));
					
					String uploadCount = activityType
							.getBackupUploadCount();
					// A missing upload count is shown as "0/0".
					item.setText(columnCount,
							(uploadCount == null ? "0/0" : uploadCount));

				}
			} else {
				logger.debug("activityHistoryTable is null");
			}
		} else {
			logger.debug("listOfActivityRecords is null");
			// An empty page undoes the step that led to it. For example, Next on the final forward
			// page moves the index from 3 to 4, gets nothing back, and returns it to 3.
			if (activityPageNumberIndex > 0) {
				--activityPageNumberIndex;
			}
		}
	}

	/**
	 * A second call schedules nothing while a task is set. The first run comes 10 ms after
	 * scheduling, then one every 10000 ms, on the Timer's own background thread.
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
			activityTimer.schedule(activityTimerTask, 10, 10000);
		}
	}


	/**
	 * Called on the timer thread, where SWT widgets may not be touched. The reload is therefore
	 * handed to the display with asyncExec and runs later on the UI thread, and exceptions there
	 * are logged instead of propagating out of the runnable.
	 */
	protected synchronized void refreshAsyncTask() {
		Display display = mainParentComposite.getDisplay();
		if(display== null){
			logger.debug("Current Display is null");
			return;
		}
		Runnable runnable = () -> {
			try {
				logger.debug("Trying To Refresh Activity History");
				refreshActivityTable();
				logger.debug("Finished Refreshed");
			} catch (Exception e) {
				logger.error("Exception in activityhistoryview; refreshAsyncTask: "+e);
			}
		};
		display.asyncExec(runnable);
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so both fields are cleared to let
	 * startActivityTimerTask create new ones.
	 */
	private void stopActivityTimerTask() {
		if (activityTimer != null) {
			activityTimer.cancel();
		}
		activityTimer = null;
		activityTimerTask = null;
	}

	/**
	 * Returns null for a null date. Otherwise it gives a result such as "5 Mar 14:07:09 " with a
	 * trailing space, in the default locale and time zone.
	 */
	private String getHumanReadableDate(Date string) {
		if (string != null) {
			SimpleDateFormat activityLogdateFmt = new SimpleDateFormat(
					"d MMM HH:mm:ss ");
			return activityLogdateFmt.format(string);
		}
		return null;
	}

	public void disposeAllActivityHistoryFields() {

		// The timer is stopped before any widget is disposed so that no new refresh gets queued. A
		// refresh already queued finds the table disposed and skips it.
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
		
		// Images are disposed only after the buttons that display them.
		if(nextImage != null && !nextImage.isDisposed()){
			nextImage.dispose();
		} if(previousImage != null && !previousImage.isDisposed()){
			previousImage.dispose();
		} if(imageFirst != null && !imageFirst.isDisposed()){
			imageFirst.dispose();
		}if(imageLast != null && !imageLast.isDisposed()){
			imageLast.dispose();
		}
		
		imageFirst = null;
		imageLast = null;
		imageFirstData = null;
		imageLastData = null;
		
		previousImage  = null;
		nextImage = null;
		nextImageData = null;
		previousImageData = null;

		refreshPanel = null;
		activityHistoryPanel = null;

	}

	private void disposeMainActivityFields() {

		if (activityHistoryTable != null && !activityHistoryTable.isDisposed()) {
			activityHistoryTable.dispose();
			activityHistoryTable = null;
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
		previousButton = null;
		nextButton = null;
		lastButton = null;
		firstButton = null;

	}

}
