/*
 * Builds an SWT panel that shows activity history records thirteen to a page in a four-column
 * table, with first, previous, next and last buttons beneath it. The buttons adjust a shared page
 * index and direction flag before calling refreshActivityTable, which a periodic timer also
 * triggers. That method fetches one page from the activity database and rewrites the table rows.
 * The timer runs on its own thread and hands each refresh to the display thread through asyncExec.
 * disposeAllActivityHistoryFields stops the timer before it releases widgets, fonts and images.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.dao.ActivityHistoryImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.to.ActivityTO;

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
 * Keeps widget and image handles in fields so that disposeAllActivityHistoryFields can release
 * them later.
 */
public final class ActivityHistoryView extends BaseView {

    //---------------LOGGING-OBJECT-----------------------//
    private static Logger logger = LoggerFactory.getLogger(ActivityHistoryView.class);

    FontsManager fontsManager;
    /**
     * Page size: the number of rows asked for per query, the factor that turns a page index into a
     * record offset, and the table's initial blank row count.
     */
    private static final int TOTAL_ITEM_COUNT = 13;
    /**
     * Direction flag passed to the query. It is true at first and after the first button, and
     * false after the last button. It also decides whether rows are appended or inserted at the
     * top, and it swaps what previous and next do to the page index.
     */
    private boolean pageToggle = true;
    /**
     * Zero-based page index counted from the end chosen by pageToggle; the listeners and
     * refreshActivityTable keep it at zero or above.
     */
    private int activityPageNumberIndex = 0;
    
    

    /**
     * Created lazily by startActivityTimerTask and cleared by stopActivityTimerTask, so null means
     * no periodic refresh is scheduled.
     */
    private Timer activityTimer = null;
    private TimerTask activityTimerTask = null;

    // ---------- Composites --------------------------------
    private Label horizontalLine = null;
    private Composite refreshPanel = null;
    private Button firstButton = null;
    private Button nextButton = null;
    private Button previousButton = null;
    private Button lastButton = null;
    private Composite activityHistoryPanel = null;
    private Table activityHistoryTable = null;
    private TableColumn column[] = null;
    /**
     * Added to each page offset, and also used as the insert position for reverse-direction rows,
     * which places them at the top of the table.
     */
    private static final int CURRENT_OFFSET = 0;
    private Image nextImage = null;
    private ImageData nextImageData = null;
    private ImageData previousImageData = null;
    private Image previousImage = null;
    private ImageData imageFirstData = null;
    private ImageData imageLastData = null;
    private Image imageFirst = null;
    private Image imageLast = null;
    
    //--------------------------RESOURCE--------------------//             
   
    public static final String RESOURCE = "resource";
    private static final String IMG = "img";
    /**
     * Paths built from these parts are relative, so ImageData resolves them against the process
     * working directory.
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    public static final String BLUSYNC_NEXT_ICON_PATH = RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "next.png";
    public static final String BLUSYNC_PREVIOUS_ICON_PATH = RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "previous.png";
    public static final String BLUSYNC_FIRST_ICON_PATH = RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "first.png";
    public static final String BLUSYNC_LAST_ICON_PATH = RESOURCE + FILE_SEPARATOR + IMG + FILE_SEPARATOR + "last.png";
  
    private static final String FINISHED_ACTIVITY_REFRESH = "Activity Refreshed";
  
    

    /**
     * constructor to initialize the parent composite and trigger the initiation
     * method
     * 
     * @param comp
     */
    public ActivityHistoryView(Composite comp) {
        // Must be set before generateUI, which takes its Display from this composite.
        mainParentComposite = comp;
       
        generateUI();
    }

    /**
     * To Generate the Composite, GridLayout, Buttons and their listeners.
     */
    private void generateUI() {
        GridData activityHistoryPanelGridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.VERTICAL_ALIGN_FILL);
        activityHistoryPanelGridData.heightHint = 400;
        activityHistoryPanelGridData.widthHint = 400;
        
        GridLayout settingsGroupGridLayout = new GridLayout();
        GridLayout activityHistoryPanelCompositeLayout = new GridLayout();
        GridLayout refreshPanelGridLayout = new GridLayout();

        Display display = mainParentComposite.getDisplay();
        // Fonts from this manager are released by disposeAllActivityHistoryFields.
        fontsManager = new FontsManager(display);

        
        // The four images are native resources tied to this display, so they stay in fields and
        // are disposed explicitly at teardown; the ImageData objects serve only to build them.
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

        // ---------------- Activity History Table Composite
        // --------------------------------//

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

        activityHistoryTable.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.VERTICAL_ALIGN_FILL));

        // This column order fixes the indices that refreshActivityTable writes: 0 start time, 1
        // status, 2 upload, 3 download.
        column = new TableColumn[4];

        column[0] = new TableColumn(activityHistoryTable, SWT.LEFT);//SyncStartTime
        column[0].setText("Sync start time");
        column[0].setWidth(130);
        column[0].setMoveable(true);

        column[1] = new TableColumn(activityHistoryTable, SWT.LEFT);//Status
        column[1].setText("Status");
        column[1].setWidth(130);
        column[1].setMoveable(true);

        column[2] = new TableColumn(activityHistoryTable, SWT.LEFT);//Upload
        column[2].setText("Upload");
        column[2].setWidth(65);
        column[2].setMoveable(true);

        column[3] = new TableColumn(activityHistoryTable, SWT.LEFT);//Download
        column[3].setText("Download");
        column[3].setWidth(75);
        column[3].setMoveable(true);

        activityHistoryTable.setHeaderVisible(true);
        activityHistoryTable.setParent(activityHistoryPanel);
        activityHistoryTable.setLinesVisible(false);
        activityHistoryTable.setFont(fontsManager.getSmallNormalFont());

        // Pre-sizes the table with thirteen empty rows so it has a page's height before the first
        // query; refreshActivityTable removes them because the item count is then above zero.
        activityHistoryTable.setItemCount(TOTAL_ITEM_COUNT);

        // Horizontal separator line between the table and the buttons panel
        horizontalLine = new Label(baseGroup, SWT.SEPARATOR | SWT.HORIZONTAL);
        horizontalLine.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // ------------------------------- Refresh Panel
        // -----------------------------------------//

        // 4 buttons First, Previous, Next and Last
        refreshPanel = new Composite(baseGroup, SWT.NONE);
        refreshPanelGridLayout.numColumns = 4;
        refreshPanelGridLayout.makeColumnsEqualWidth = false;
        refreshPanelGridLayout.horizontalSpacing = 30;
        refreshPanelGridLayout.marginLeft = 75;
        refreshPanel.setLayout(refreshPanelGridLayout);

        firstButton = new Button(refreshPanel, SWT.PUSH);
        
        firstButton.setLayoutData(new GridData());
        firstButton.setImage(imageFirst);
        firstButton.setToolTipText("Click to see the first page");
        firstButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                
                // Jumps to the first page in the forward direction, whatever the current index or
                // direction.
                activityPageNumberIndex = 0;
                pageToggle = true;
                logger.info("Refreshing Activity Table");
                refreshActivityTable();

            }
        });

        previousButton = new Button(refreshPanel, SWT.PUSH);
        
        previousButton.setLayoutData(new GridData());
        previousButton.setImage(previousImage);
        previousButton.setToolTipText("Click to see the previous page");
        previousButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {

                logger.debug("Trying To Refresh Activity History on Previous click");
                
                // In forward mode, previous means a lower index and stops at zero. In reverse mode
                // pages are counted from the end, so moving back means a higher index, for example
                // 1 becomes 2. If that page is empty, refreshActivityTable steps the index back
                // again.
                if(pageToggle){
                    if(activityPageNumberIndex>0){
                        activityPageNumberIndex--;
                        refreshActivityTable();
                    }
                }else{                
                    activityPageNumberIndex++;
                    refreshActivityTable();
                }
               
                logger.debug(FINISHED_ACTIVITY_REFRESH);

            }
        });

        nextButton = new Button(refreshPanel, SWT.PUSH);
        nextButton.setLayoutData(new GridData());
        nextButton.setImage(nextImage);
        nextButton.setToolTipText("Click to see the next page");
        nextButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {

                logger.debug("Trying To Refresh Activity History on Next click");
                
                // Mirrors the previous button. Forward mode increments with no upper bound, and
                // refreshActivityTable undoes the step when the page comes back empty. Reverse
                // mode decrements and stops at zero.
                if(pageToggle){                    
                    activityPageNumberIndex++;
                    refreshActivityTable();
                }else{
                    if(activityPageNumberIndex>0){
                        activityPageNumberIndex--;
                        refreshActivityTable();
                    }
                }
               logger.debug(FINISHED_ACTIVITY_REFRESH);
            }
        });

        lastButton = new Button(refreshPanel, SWT.PUSH);

        lastButton.setImage(imageLast);
        lastButton.setToolTipText("Click to see the last page");
        lastButton.setLayoutData(new GridData());
        lastButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                
                logger.debug("Trying To Refresh Activity History on Last click");
                
                // Index zero with pageToggle false selects the first page counted from the far
                // end.
                activityPageNumberIndex = 0;
                pageToggle = false;
                refreshActivityTable();                
                logger.debug("Finished Refresh on Last click");

            }
        });

        // Fills the table as soon as the widgets exist, so the view shows data before any click or
        // timer tick.
        refreshActivityTable();
    }

    /**
     * Synchronized on the view, so concurrent calls run one at a time. A new DAO is built on each
     * call from the configured activity database URL.
     */
    protected synchronized void refreshActivityTable() {
        
        logger.debug("Entering refresh Activity Table");   
                
        ActivityHistoryImpl activity = new ActivityHistoryImpl(
                SettingHelper.getActivityDBUrl());
        
        final int endCount = TOTAL_ITEM_COUNT;
        
        // Offset of the page's first record. With activityPageNumberIndex 2 it is 0 + 2 * 13 = 26,
        // and the query asks for up to 13 records from there, passing pageToggle along.
        final int begginCount = CURRENT_OFFSET+(activityPageNumberIndex * TOTAL_ITEM_COUNT);
        List<ActivityTO> listOfActivityRecords = activity
                            .getSelectRecordsFromHistoryActivityHistoryTable(pageToggle,begginCount,endCount);      

        // On a null or empty result the index is lowered when positive, and the method returns
        // before touching the table, so the rows already shown stay visible. For example, next
        // from index 3 to 4 with no records sets it back to 3.
        if(listOfActivityRecords==null || listOfActivityRecords.isEmpty()){
            logger.debug("List Of Activity Records is null");
            // no records on this page, step back to the previous one
            if(activityPageNumberIndex>0){
                --activityPageNumberIndex;
            }
            return;
        }
        
        // The table may already be disposed when a queued asynchronous refresh runs, so it is
        // checked here before any row changes.
        if (activityHistoryTable != null && !activityHistoryTable.isDisposed()) {
            int itemCount = activityHistoryTable.getItemCount();
            if (itemCount > 0) {
                // to clean all data before inserting fresh data on update
                activityHistoryTable.removeAll();
            }

            for (ActivityTO activityType : listOfActivityRecords) {
                int columnCount = 0;
                TableItem item;
                // Forward rows are appended in list order. Each reverse row is inserted at row 0,
                // so a list A, B, C shows as C, B, A.
                if (pageToggle) {
                    item = new TableItem(activityHistoryTable, SWT.NONE);
                } else {
                    item = new TableItem(activityHistoryTable, SWT.NONE, CURRENT_OFFSET);
                }
                
                String crawlStartTime = getHumanReadableDate(activityType
                                .getActivityTimeStamp());

                // For EXITED and UNEXPECTED_TERMINATION the first column stays empty and only the
                // index advances, so the status still lands in column 1. A missing timestamp on
                // any other row shows as "0".
                if (activityType.getActivityName().equals(CrawlLifecycle.EXITED.name()) 
                                || activityType.getActivityName().equals(CrawlLifecycle.UNEXPECTED_TERMINATION.name())) {
                    // Don't add start time for crawl exit and Unexpected termination stages
                    columnCount++;                    
                } else {
                    item.setText(columnCount++, (crawlStartTime == null) ? "0" : crawlStartTime);
                }
                item.setText(columnCount++, String.valueOf(activityType.getActivityName()));
                
                
                String uploadCount = activityType.getUploadCount();
                String downloadCount = activityType.getDownloadCount();

               // The count arrives as a string and may hold the literal text "null"; that is shown
               // as "0/0", as is a real null further down.
               if(uploadCount!=null && "null".equals(uploadCount)){
                   uploadCount="0/0";
               }
               
               if(downloadCount!=null && "null".equals(downloadCount)){
                   downloadCount="0/0";
               }
            
               // A row whose activity is UPLOAD_DOWNLOAD_RUNNING takes the live counts from
               // NotificationHelper instead of the stored ones, so its figures change from one
               // refresh to the next.
               if(activityType.getActivityName().equals(CrawlLifecycle.UPLOAD_DOWNLOAD_RUNNING.name())){
                    uploadCount = NotificationHelper.getUploadCount();
                    downloadCount = NotificationHelper.getDowloadCount();                  
               }
               
               item.setText(columnCount++, uploadCount == null ? "0/0" : uploadCount);
               // columnCount is 3 here, the download column.
               item.setText(columnCount, downloadCount == null ? "0/0" : downloadCount);

            }
        }else {
            logger.debug("Activity History Table is null");
        }

    }

    /**
     * Calling this while a task is already scheduled changes nothing, since the timer and task are
     * created only when null. The first run comes 10 ms after scheduling, then one every 10
     * seconds.
     */
    public void startActivityTimerTask() {
        if (activityTimer == null) {
            activityTimer = new Timer();
        }

        if (activityTimerTask == null) {
            activityTimerTask = new TimerTask() {
                @Override
                public void run() {
                    logger.info("refreshing ActivityTimerTask");
                    // This runs on the timer thread, which may not touch SWT widgets, so the
                    // refresh is passed on to the display thread.
                    refreshAsyncTask();
                }
            };
            activityTimer.schedule(activityTimerTask, 10, 10000);
        }
    }

    /**
     * Only queues the work with asyncExec and returns without waiting. Exceptions from the refresh
     * are caught and logged inside the runnable, so they do not reach the display's event loop.
     */
    protected synchronized void refreshAsyncTask() {
        
        Display display =mainParentComposite.getDisplay();
        
        if (display==null) {
            logger.debug("Current Display is null");
            return;
         }
        
        Runnable runnable =  () -> {                
                        try {
                            logger.debug("Trying To Refresh Activity History");
                            refreshActivityTable();
                            logger.debug(FINISHED_ACTIVITY_REFRESH);                            

                        } catch (Exception e) {
                            logger.error("Exception in activityhistoryview; refresh Async Task: " + e);
                        }
             };
         
         display.asyncExec(runnable);
     }

    /**
     * A cancelled Timer cannot schedule again, so both fields are nulled to let
     * startActivityTimerTask build a new timer and task.
     */
    private void stopActivityTimerTask() {
        if (activityTimer != null) {
            activityTimer.cancel();
        }
        activityTimer = null;
        activityTimerTask = null;
    }

    /**
     * Returns human readable date in this format Example: 2 Apr 12:22:30
     * 
     * @param crawlStartTime
     * @return the formatted date, or null if crawlStartTime is null
     */
    private String getHumanReadableDate(Date crawlStartTime) {
        if (crawlStartTime != null) {
            // The formatter is built on each call and uses the JVM default locale and time zone.
            SimpleDateFormat activityLogdateFmt = new SimpleDateFormat("d MMM HH:mm:ss");
            return activityLogdateFmt.format(crawlStartTime);
        }
        return null;
    }

    /**
     * Stops the timer first so that no further refreshes are scheduled; a refresh already queued
     * finds the table disposed or null and skips the row update. Buttons and the table go before
     * their parent panels, then the images, which are not freed along with the widgets.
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

        if (nextImage != null && !nextImage.isDisposed()) {
            nextImage.dispose();
        }
        if (previousImage != null && !previousImage.isDisposed()) {
            previousImage.dispose();
        }

        if (imageFirst != null && !imageFirst.isDisposed()) {
            imageFirst.dispose();
        }
        if (imageLast != null && !imageLast.isDisposed()) {
            imageLast.dispose();
        }
        imageFirst = null;
        imageLast = null;
        imageFirstData = null;
        imageLastData = null;
        previousImage = null;
        nextImage = null;
        nextImageData = null;
        previousImageData = null;
        refreshPanel = null;
        activityHistoryPanel = null;   

    }

    /**
     * Disposes the table only while it is live; setting it to null lets later refresh checks see
     * it as gone.
     */
    private void disposeMainActivityFields() {

        if (activityHistoryTable != null && !activityHistoryTable.isDisposed()) {
            activityHistoryTable.dispose();
            activityHistoryTable = null;
        }else{
            return;
        }

    }

    /**
     * Disposes the four paging buttons and clears their fields.
     */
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
        previousButton =null;
        nextButton =null;
        lastButton =null;
        firstButton =null;
    }

}
