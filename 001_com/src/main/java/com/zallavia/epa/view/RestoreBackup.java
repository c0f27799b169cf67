package com.zallavia.epa.view;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.element.DeviceElement;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Restore window built as a Shell subclass. Every constructor except the no-argument one stops
 * Escape from closing it.
 */
public class RestoreBackup extends Shell {

	private Logger logger = LoggerFactory.getLogger(RestoreBackup.class);

	FontsManager fontsManager;

	private BackupAdapter backupAdapter = null;

	private DeviceTo selectedItem;

	private DeviceTo selectedFolder;
	private DeviceTo previousSelectedFolder;

	private String folderPath;

	private TimerTask restoreTimerTask = null;

	private Timer restoreTimer = null;

	private int lengthForFileName = 25;

	/**
	 * SWT images hold native resources, so each image created for this window must be disposed
	 * once it is no longer needed.
	 */
	private Image shellImage = null;
	private ImageData shellImageData = null;

	Button restoreButton;

	Button restoreableSizeButton;

	Label restoreStatus;
	Label currentFileBeingRestoredLabel;
	Label currentRestoreStatusLabel;
	private boolean restoreLoadingStatus = true;

	private Integer port;

	private Button closeButton;
	public String deviceuid;

	public String deviceOsType;

	String oldDeviceuid;

	int restoreFolderorDevice = 0;

	private List<DisplayTo> listDevices = null;

	private List<DisplayTo> listFolders = null;

	private List<DisplayTo> listSearchDevices = null;

	private Stack<DisplayTo> listFoldersStack = new Stack();

	String fullPath = null;

	String previousFolderPath = null;

	public int cnt = 1;

	public int restoredCount = 0;

	public int totalnoOfFilesToBeRestored = 0;

	public long totalSizeToBeRestored = 0;

	public long currentSizeRestored = 0;

	private Thread restoreThread = null;

	private FileLock fileLock = null;

	Button checkBox;
	Button checkBoxbtn;

	private boolean restoreAllVersionSelected = false;

	private static final String EXCEPTION = "Exception :";

	private static final String RESTORE_DEFAULT = "Restore default Closing shell cause of error";

	RestoreElement restoreElement = new RestoreElement();

	private SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

	private static final int WIDTH_HINT = 300;

	Label restoreStatus1;

	private SearchDialog searchDialog;
	
	private static final String[] columnNames = new String[] {"Device", "Username"};

	Shell searchShell;

	TableItem[] tableItemsForRestore = null;

	Thread restoreMultiThread = null;

	private boolean closeWindow = false;

	Group restoreFolderGroup = null;

	Group restoreGroup = null;

	Group multiSelectRestoreGroup = null;

	Group queryGroup = null;

	DeviceElement deviceElement;

	private Image imageBack = null;

	Label showPathLabel;

	Button backLabel = null;

	private static String backImageLocation = "resource\\img\\glyphicons_221_unshare.png";

	String batchId = "";

	String uploadIpForGateway = null;

	private Image imageFolder = null;

	private Image imageFile = null;

	private Image imageWindows = null;

	private Image imageMac = null;

	private Image imageAndroid = null;

	private Image imageUnknown = null;

	private Image imageDelete = null;

	private Image imageSearch = null;

	private Image imageProfile = null;

	private static String folderImageLocation = "resource\\img\\folder_img.png";
	private static String fileImageLocation = "resource\\img\\file_img.png";
	private static String winImageLocation = "resource\\img\\win_img.png";
	private static String macImageLocation = "resource\\img\\mac_img.png";
	private static String androidImageLocation = "resource\\img\\android_img.jpg";
	private static String unknownImageLocation = "resource\\img\\question_img.png";
	private static String calImageLocation = "resource\\img\\calender.png";
	private static String imageOdbLocation = "resource\\img\\onedrive_icon.png";
	private static String imageDeleteLocation = "resource\\img\\delete.png";
	private static String imageSearchLocation = "resource\\img\\magnifying-glass.png";
	private static String imageProfileLocation = "resource\\img\\profile.png";

	private boolean restoreInPlace = false;

	private static Button folderSelectButton;

	private static Text subtext = null;

	private static String oldfolder;

	private Set<String> selectedDrives = new HashSet<>();

	private static Button helpButton;

	private static String missingDrive = "";

	private List<DisplayTo> listOfDrives = null;

	private static Button checkBoxbutton;

	Button inplaceCheckBox;

	private static Button calender;

	private Image imageCalender = null;

	Calendar calendar = null;

	private static Button refresh;

	private static Button pointInTimeCheckBox;

	long restoreTilldate;

	private Date date = null;

	private static Shell dialog;

	private Image imageO365 = null;

	private Text labelForDate;

	private Button PointInTimeCheckBoxBtn;

	private boolean PointInTimeRestoreSelected = false;

	private boolean dialogAlive = false;

	private Table multiSelectTable;

	private Button btnForAdd;

	private Button btnForRemove;

	private Button btnRemoveAll;

	private boolean isDeviceSelectedForRestore = false;

	private boolean isFolderFileSelectedForRestore = false;

	List<String> listofAddedFolder;

	DeviceTo deviceto;

	private int selectedIndex;

	boolean kepPressed = false;

	Timer timer;

	private static Button suspendBackupButton;

	private static Button suspendBackupcheckBoxbutton;

	private ProgressBar progressBar;

	private Label progresslabel;

	Text inputText;

	Shell shell;

	public String selectedDestinationPath = "";

	private List<DisplayTo> listDevicesFromTable;

	/**
	 * Atomic so that one thread can set the stop request and another can read it without extra
	 * locking.
	 */
	AtomicBoolean stopRestore = new AtomicBoolean(false);

	private boolean suspendBackup = false;

	Text threadsCount;

	String threadsCountToUse;
	
	boolean isDestPathChanged = false;
	
	Button restoreDeletedFilesButton;
	Button overwriteNewerFilesButton;

	Button restoreDeletedFilescheckBoxbutton;
	Button overwriteNewerFilescheckBoxbutton;
	
	boolean restoreDeletedFiles = false;
	boolean overwriteNewerFiles = false;

	boolean restorablesizeinprogress = false;

	Button restoreToOnedrive;
	Button restoreToOnedrivebtn;

	private boolean restoreToOnedriveEnabled = false;
	
	String actionBy;

	/**
	 * Opens as an application-modal child placed at the parent's top-left corner, so other windows
	 * of the application take no input while it is open.
	 */
	public RestoreBackup(final Shell parent) throws Exception {
		super(parent, SWT.TITLE | SWT.CLOSE | SWT.APPLICATION_MODAL);
		setLocation(parent.getLocation());
		disableEscapeKey();
	}

	public RestoreBackup(final Shell parent, final int style) throws Exception {
		super(parent, style);
		setLocation(parent.getLocation());
		disableEscapeKey();
	}

	public RestoreBackup(final FileLock uiFileLock) throws Exception {
		// Parentless top-level window; SWT.MIN adds a minimize button that the parented forms
		// lack.
		super(SWT.TITLE | SWT.CLOSE | SWT.APPLICATION_MODAL | SWT.MIN);
		// For a Shell, getShell() returns the shell itself, so searchShell refers to this window.
		searchShell = getShell();
		this.fileLock = uiFileLock;
		// The position comes from the display client area using integer division. On 1920 by 1080
		// this gives x = 1920 / 17 - 70 = 42 and y = 1080 / 2 - 190 = 350.
		int xAxisLocation = (getShell().getDisplay().getClientArea().width) / 17 - 70;
		int yAxisLocation = ((getShell().getDisplay().getClientArea().height) / 2) - 190;
		getShell().setLocation(xAxisLocation, yAxisLocation);

		disableEscapeKey();
	}

	/**
	 * Java's implicit super() builds a shell on the default display. This form sets no location
	 * and adds no Escape handling.
	 */
	public RestoreBackup() {
	}

	/**
	 * Disable the escape key on the shell
	 */
	private void disableEscapeKey() {
		Listener filter = e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE) {
				// Setting doit to false stops the traversal, so the window stays open when Escape
				// is pressed.
				e.doit = false;
			}
		};
		getShell().addListener(SWT.Traverse, filter);
	}

}
