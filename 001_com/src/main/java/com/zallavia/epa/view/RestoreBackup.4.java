package com.zallavia.epa.view;

import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.DisplayTo;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Restore window: the restore selection buttons, the multi-select list, the
 * folder browser with its sortable columns and back navigation, and the search
 * helpers.
 */
public class RestoreBackup extends Shell {

	private Logger logger = LoggerFactory.getLogger(RestoreBackup.class);

	FontsManager fontsManager;
	private DeviceTo selectedItem;
	private DeviceTo selectedFolder;
	/**
	 * Selects which branch addRestoreItems takes. Values other than 0 and 1 add nothing.
	 */
	int restoreFolderorDevice=0; // 1 means selected device for restore, 0 means selected folder or file for restore.
	private List<DisplayTo> listFolders = null;
	String fullPath = null;
	private SearchDialog searchDialog; 
	Shell searchShell;
	
	Group restoreFolderGroup = null;
	Group multiSelectRestoreGroup = null;
	
	private Image imageBack=null;
	
	Label showPathLabel;
	Button backLabel=null;
	
	private Image imageFolder=null;
	private Image imageFile=null;
	private Image imageWindows=null;
	private Image imageMac=null;
	private Image imageAndroid=null;
	private Image imageUnknown=null;
	private Image imageO365=null;

	private Table multiSelectTable;
	private Button btnForAdd;
	private Button btnForRemove;
	private Button btnRemoveAll;
	
	private boolean isDeviceSelectedForRestore=false;
	private boolean isFolderFileSelectedForRestore=false;
	
	List<String> listofAddedFolder;
	
	private void createAddorRemoveButton(Composite composite, final Table foldertable)
	{
		Composite compositeForSelection = new Composite(composite, SWT.CENTER);
	    GridLayout multiSelectRestoreGroupGridLayout = new GridLayout();
	    multiSelectRestoreGroupGridLayout.numColumns = 1;
	    multiSelectRestoreGroupGridLayout.makeColumnsEqualWidth = false;
	    multiSelectRestoreGroupGridLayout.verticalSpacing =0;
	    multiSelectRestoreGroupGridLayout.marginHeight = 0;
	    multiSelectRestoreGroupGridLayout.marginBottom = 0;
	    multiSelectRestoreGroupGridLayout.marginTop = 0;
	    multiSelectRestoreGroupGridLayout.horizontalSpacing = 0 ;
	     
	    compositeForSelection.setLayout(multiSelectRestoreGroupGridLayout );
	    
	    GridData saveGridData = new GridData();
	    saveGridData.horizontalAlignment = GridData.HORIZONTAL_ALIGN_BEGINNING;
	    saveGridData.widthHint = 90;
	    
	    btnForAdd = new Button(compositeForSelection, SWT.PUSH | SWT.CENTER);
	    btnForAdd.setText("ADD->");
	    btnForAdd.pack();
	    btnForAdd.setLayoutData(saveGridData);
	    btnForAdd.setAlignment(SWT.CENTER);
	    btnForAdd.setEnabled(false);
	    
	    // listofAddedFolder is created here, so this method must run before any add or remove
	    // handler fires.
	    listofAddedFolder = new ArrayList<String>();
	    btnForAdd.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {
		    	  addRestoreItems(foldertable);
		    	  
		      }
		    });
	    
		btnForRemove = new Button(compositeForSelection, SWT.PUSH | SWT.CENTER);
		btnForRemove.setText("<-REMOVE");
		btnForRemove.pack();
		btnForRemove.setLayoutData(saveGridData);
		btnForRemove.setAlignment(SWT.CENTER);
		btnForRemove.setEnabled(false);
		
		btnForRemove.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {
   	    		if(multiSelectTable.getSelectionIndex() != -1) {
		    			removeRestoreItems();
		    	}
 		 }
		    });
		    
		btnRemoveAll = new Button(compositeForSelection, SWT.PUSH | SWT.CENTER);
		btnRemoveAll.setText("<-REMOVE ALL");
		btnRemoveAll.pack();
		btnRemoveAll.setLayoutData(saveGridData);
		btnRemoveAll.setAlignment(SWT.CENTER);
		btnRemoveAll.setEnabled(false);
		btnRemoveAll.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {

		    	  // The table, both flags and listofAddedFolder are reset together to keep them
		    	  // consistent.
		    	  multiSelectTable.removeAll();
		    	  isDeviceSelectedForRestore=false;
		    	  isFolderFileSelectedForRestore=false;
		    	  listofAddedFolder.clear();
		      }

		    });
	}
	
	
	/**
	 * The caller ensures a row is selected. Since at most one flag is set, exactly one block runs
	 * and one row is removed. When the table empties, the flag is cleared so the other kind can be
	 * added again.
	 */
	private void removeRestoreItems()
	{
		if(isDeviceSelectedForRestore){
			TableItem items = multiSelectTable.getItem(multiSelectTable.getSelectionIndex());
			listofAddedFolder.remove(items.getText());
			multiSelectTable.remove(multiSelectTable.getSelectionIndex());
			if(multiSelectTable.getItemCount()==0){
			isDeviceSelectedForRestore=false;
			}
		}
		if(isFolderFileSelectedForRestore){
			TableItem items = multiSelectTable.getItem(multiSelectTable.getSelectionIndex());
			listofAddedFolder.remove(items.getText());
			multiSelectTable.remove(multiSelectTable.getSelectionIndex());
			TableItem[] items1 = multiSelectTable.getItems();
			if(items1.length==0){
			isFolderFileSelectedForRestore=false;
			}
		}
	}
	
	
	/**
	 * Adds the current selection to the restore list. A device and folders/files can never be
	 * mixed: whichever kind is already listed blocks the other and shows an error. At most one of
	 * the two flags is therefore true at any time.
	 */
	private void addRestoreItems(Table foldertable)
	{
		if (restoreFolderorDevice==1) {

			if(isFolderFileSelectedForRestore){
				// The error dialog is posted with asyncExec so it opens after this selection
				// handler has returned.
				Runnable run=() -> showErrorMessageForMultiFolderRestore();
				getDisplay().asyncExec(run);
				return;
			}

			// Devices are de-duplicated by device name, the same text the table row shows and that
			// removeRestoreItems later removes from listofAddedFolder.
			if(listofAddedFolder!=null && !listofAddedFolder.isEmpty() && listofAddedFolder.contains(selectedItem.getDeviceName()))
				return;
			isDeviceSelectedForRestore=true;
			TableItem tableItem = new TableItem(multiSelectTable, SWT.NONE);
			tableItem.setText(0, selectedItem.getDeviceName());
			tableItem.setData(selectedItem);
			listofAddedFolder.add(selectedItem.getDeviceName());
			setIconToselecteditems(tableItem);

		} else if(restoreFolderorDevice==0){
		logger.debug(selectedFolder.getFilePath());
				logger.debug(selectedFolder.getFileName());
						if(isDeviceSelectedForRestore){
							Runnable run=() -> showErrorMessageForMultiFolderRestore();
							getDisplay().asyncExec(run);
							return;
						}
						// An empty file name marks a folder entry. Folders are de-duplicated by
						// path alone.
						if(StringUtils.isEmpty(selectedFolder.getFileName())){
							
							if(listofAddedFolder.contains(selectedFolder.getFilePath()))
							return;
							TableItem tableItem = new TableItem(multiSelectTable, SWT.NONE);
							tableItem.setText(0,selectedFolder.getFilePath());
							listofAddedFolder.add(selectedFolder.getFilePath());
							tableItem.setImage(0, imageFolder);
							tableItem.setData(selectedFolder);
							isFolderFileSelectedForRestore=true;
						}
						
						// File entries are de-duplicated by backupId against every row's data
						// rather than by the displayed text. This relies on every row carrying a
						// DeviceTo in its data.
						if (StringUtils.isNotEmpty(selectedFolder.getFileName())
								&& StringUtils.isNotEmpty(selectedFolder.getFilePath())) {
							TableItem[] tableItems = multiSelectTable.getItems();
							for (TableItem item : tableItems) {
								DeviceTo data = (DeviceTo) item.getData();
								if (StringUtils.isNotEmpty(data.getBackupId())
										&& data.getBackupId().equals(selectedFolder.getBackupId())) {
									logger.debug("**************");
									return;
								}
							}
							
							final TableItem tableItem = new TableItem(multiSelectTable, SWT.NONE);
							// The row text and the listofAddedFolder entry must stay identical,
							// because removal matches on the row text.
							tableItem.setText(0, selectedFolder.getFileName() + "/" + selectedFolder.getFilePath());
							listofAddedFolder.add(selectedFolder.getFileName() + "/" + selectedFolder.getFilePath());
							tableItem.setImage(0, imageFile);
							if (selectedFolder.getFolder().equals("true"))
								tableItem.setImage(0, imageFolder);
							tableItem.setData(selectedFolder);
							isFolderFileSelectedForRestore=true;
						}

					}
					// Columns are re-packed only when a row was actually added. The early returns
					// skip this.
					for (int i = 0; i < multiSelectTable.getColumnCount(); i++) {
						multiSelectTable.getColumn(i).pack();
					}
			}
	


	/**
	 * Icons are chosen by case-insensitive substring tests on the OS type, checked in the order
	 * win, ios/mac, android, onedrive. An empty type gets the unknown icon. A non-empty type
	 * matching none of them gets no image.
	 */
	private void setIconToselecteditems(TableItem tableItem)
	{
		if (!StringUtils.isEmpty(selectedItem.getDeviceOsType())) {
			if (selectedItem.getDeviceOsType().toLowerCase().contains("win")) {
				tableItem.setImage(0, imageWindows);
			} else if (selectedItem.getDeviceOsType().toLowerCase().contains("ios")
					|| selectedItem.getDeviceOsType().toLowerCase().contains("mac")) {
				tableItem.setImage(0, imageMac);
			} else if (selectedItem.getDeviceOsType().toLowerCase().contains("android")) {
				tableItem.setImage(0, imageAndroid);
			}
			else if (selectedItem.getDeviceOsType().toLowerCase().contains("onedrive")) {
				tableItem.setImage(0, imageO365);
			}
		} else {
			tableItem.setImage(0, imageUnknown);
		}
	}
	
	private  Table createMultiSelectTable(Composite composite)
	{
		  multiSelectRestoreGroup = new Group(composite, SWT.CENTER);
		    GridLayout multiSelectRestoreGroupGridLayout = new GridLayout();
		    multiSelectRestoreGroupGridLayout.numColumns = 1;
		    multiSelectRestoreGroupGridLayout.makeColumnsEqualWidth = false;
		    multiSelectRestoreGroupGridLayout.verticalSpacing =0;
		    multiSelectRestoreGroupGridLayout.marginHeight = 0;
		    multiSelectRestoreGroupGridLayout.marginBottom = 0;
		    multiSelectRestoreGroupGridLayout.marginTop = 0;
		    multiSelectRestoreGroupGridLayout.horizontalSpacing = 0 ;
		    
		     
		    multiSelectRestoreGroup.setLayout(multiSelectRestoreGroupGridLayout);
		    GridData restoreGroupGridData = new GridData(
		        GridData.FILL_HORIZONTAL);
		    restoreGroupGridData.horizontalSpan = 1;
		    restoreGroupGridData.heightHint = 270;
		    restoreGroupGridData.widthHint = 350;
		    restoreGroupGridData.verticalIndent =45;
		    
		    GridData contactGroupGridData = new GridData(
		        GridData.FILL_HORIZONTAL);
		    contactGroupGridData.horizontalSpan = 1;
		    multiSelectRestoreGroup.setLayoutData(restoreGroupGridData);
		    multiSelectRestoreGroup.setText("Items to Restore");
		    multiSelectRestoreGroup.setFont(fontsManager.getSmallNormalFont());
		    
		     
		     
		    // SWT.SINGLE allows only one selected row, so removal works on a single selection
		    // index.
		    multiSelectTable = new Table(multiSelectRestoreGroup, SWT.BORDER
		        | SWT.SINGLE | SWT.FULL_SELECTION |SWT.V_SCROLL| SWT.H_SCROLL);
		    
		    multiSelectTable.setLayoutData(contactGroupGridData);
		    multiSelectTable.setHeaderVisible(true);
		    
		    TableColumn selectedItemsColumn = new TableColumn(multiSelectTable, 16);
		    selectedItemsColumn.setText("Selected Items");
		    
		    return multiSelectTable;

	}
	
	
	/**
	 * Searches the table starting next to the current selection, downward or upward, and selects
	 * the first match. With no selection the downward search starts at row 0 and the upward search
	 * checks nothing. Returns false and leaves the selection unchanged when no row matches.
	 * searchShell and searchDialog must already be set.
	 */
	private boolean findEntry(Table table) {
		final Cursor oldCursor = new Cursor(searchShell.getDisplay(),
				SWT.CURSOR_WAIT);
		searchShell.setCursor(oldCursor);
		boolean found = false;
		boolean matchCase = searchDialog.getMatchCase();
		boolean matchWord = searchDialog.getMatchWord();
		String searchString = searchDialog.getSearchString();
		int column = searchDialog.getSelectedSearchArea();
		// Without match case, both the search string and each cell are lowercased, so the
		// comparison ignores case.
		searchString = (matchCase) ? searchString : searchString.toLowerCase();
		if (searchDialog.getSearchDown()) {
			for (int i = table.getSelectionIndex() + 1; i < table.getItemCount(); i++) {
				// The assignment records the result of the last row tried, so found is true only
				// when the loop stops on a match.
				if (found = findMatch(searchString, table.getItem(i), column,
						matchWord, matchCase)) {
					table.setSelection(i);
					break;
				}
			}
		} else {
			for (int i = table.getSelectionIndex() - 1; i > -1; i--) {
				if (found = findMatch(searchString, table.getItem(i), column,
						matchWord, matchCase)) {
					table.setSelection(i);
					break;
				}
			}
		}

		// The wait cursor is restored and disposed on the normal return path.
		searchShell.setCursor(null);
		if (oldCursor != null)
			oldCursor.dispose();
		return found;
	}

	/**
	 * With match word, the whole cell text must equal the search string. Otherwise a substring
	 * match is enough.
	 */
	private boolean findMatch(String searchString, TableItem item, int column,
			boolean matchWord, boolean matchCase) {
		String tableText = (matchCase) ? item.getText(column) : item.getText(column)
				.toLowerCase();
		if (matchWord) {
			if (tableText != null && tableText.equals(searchString)) {
				return true;
			}
		} else if (tableText != null) {
			if (tableText.indexOf(searchString) != -1) {
				return true;
			}
		}
		return false;
	}
	
	
	private Table createFolderRestoreInUI(Composite composite)
	{
		
	    restoreFolderGroup = new Group(composite, SWT.CENTER);
	    GridLayout groupFolderGridLayout = new GridLayout();
	    groupFolderGridLayout.numColumns = 1;
	    groupFolderGridLayout.makeColumnsEqualWidth = false;
	    groupFolderGridLayout.verticalSpacing =0;
	    groupFolderGridLayout.marginHeight = 0;
	    groupFolderGridLayout.marginBottom = 0;
	    groupFolderGridLayout.marginTop = 0;
	    groupFolderGridLayout.verticalSpacing =0;
	    groupFolderGridLayout.horizontalSpacing = 5;
	    restoreFolderGroup.setLayout(groupFolderGridLayout);
	    
	    restoreFolderGroup.setText("Select a folder or a file to restore");
	    
	    GridData contactGroupFolderGridData = new GridData(
	        GridData.FILL_HORIZONTAL);
	    contactGroupFolderGridData.horizontalSpan = 1;
	    
	    GridData restoreGroupGridData = new GridData(
		        GridData.FILL_HORIZONTAL);
	    restoreGroupGridData.horizontalSpan = 1;
	    restoreGroupGridData.heightHint = 310;
	    restoreGroupGridData.widthHint = 450;
	    restoreFolderGroup.setLayoutData(restoreGroupGridData);
	    
	    restoreFolderGroup.setFont(fontsManager.getSmallNormalFont());
	    
	    Label showFolderHelpLabel = new Label(restoreFolderGroup, SWT.NONE);
	    showFolderHelpLabel.setText("Selecting a folder will result in restoring all sub-folders and files under it.");
	    showFolderHelpLabel.setFont(fontsManager.getSmallNormalFont());
	     
	    Composite restorePathGroup = new Composite(restoreFolderGroup,SWT.CENTER);
	    GridLayout groupRestorePathGridLayout = new GridLayout();
	    groupRestorePathGridLayout.numColumns = 2;
	    groupRestorePathGridLayout.makeColumnsEqualWidth = false;
	    groupRestorePathGridLayout.horizontalSpacing =0;
	    groupRestorePathGridLayout.verticalSpacing = 0;
	    
	    GridData groupRestorePathGridLayoutGridData = new GridData(
	        GridData.FILL_HORIZONTAL);
	    groupRestorePathGridLayoutGridData.horizontalSpan = 2;
	    
	    restorePathGroup.setLayout(groupRestorePathGridLayout);
	    restorePathGroup.setLayoutData(groupRestorePathGridLayoutGridData);

	    
	    GridData gdBtnNewButton3 = new GridData(
	    GridData.FILL_HORIZONTAL);
	    gdBtnNewButton3.heightHint = 17;
	    gdBtnNewButton3.widthHint= 70;
	    backLabel = new Button(restorePathGroup, SWT.NONE);
	    backLabel.setLayoutData(gdBtnNewButton3);
	    backLabel.setText("");
	    backLabel.setImage(imageBack);
	    

	    GridData gdBtnNewButton41 = new GridData(
		    		GridData.FILL_HORIZONTAL);
		     gdBtnNewButton41.heightHint = 16;
		     gdBtnNewButton41.widthHint= 448;
		     showPathLabel = new Label(restorePathGroup, SWT.BORDER);
		     showPathLabel.setLayoutData(gdBtnNewButton41);
		     showPathLabel.setText("");
		     
		     
	    
		    GridData groupRestorePathGridLayoutGridData1 = new GridData(
			        GridData.FILL_HORIZONTAL);
			    groupRestorePathGridLayoutGridData1.horizontalSpan = 2;
		   
	    final Table foldertable = new Table(restoreFolderGroup, SWT.BORDER
		        | SWT.SINGLE | SWT.FULL_SELECTION |SWT.V_SCROLL| SWT.H_SCROLL);
	    foldertable.setHeaderVisible(true);
	    foldertable.setLayoutData(groupRestorePathGridLayoutGridData1);
	    
	    TableColumn fileColumn = new TableColumn(foldertable, 16);
	    fileColumn.setText("Folders/Files");
	    
	    fileColumn.addListener(SWT.Selection, new Listener() {
	    	
	        public void handleEvent(Event e) {
	         TableColumn column=(TableColumn) e.widget;
	         foldertable.removeAll();
	       
	         // The toggle works as follows: if the column is currently sorted UP it switches to
	         // descending, otherwise it sorts ascending. The first click on an unsorted column
	         // therefore sorts ascending. The rows are cleared first and then refilled from the
	         // re-sorted listFolders.
	         if((SWT.DOWN != foldertable.getSortDirection())&&(foldertable.getSortDirection()!= SWT.None))
	         {
	        	 sortListForRestore(listFolders,"Folders/Files", false);
	        	 foldertable.setSortDirection(SWT.DOWN);
	         }
	         else
	         {
	        	 sortListForRestore(listFolders,"Folders/Files", true);
	        	 foldertable.setSortDirection(SWT.UP);
	         }
	         
	         setDataToFolderTable(foldertable,1);
	         foldertable.setSortColumn(column);
	         }});
	    
	    	    
	    TableColumn timestampColumn = new TableColumn(foldertable, 16);
	    timestampColumn.setText("Modified Time");
	    
	    timestampColumn.addListener(SWT.Selection, new Listener() {
	    	
	        public void handleEvent(Event e) {
	         TableColumn column=(TableColumn) e.widget;
	         foldertable.removeAll();
	       
	         if((SWT.DOWN != foldertable.getSortDirection())&&(foldertable.getSortDirection()!= SWT.None))
	         {
	        	 sortListForRestore(listFolders,"Modified Time", false);
	        	 foldertable.setSortDirection(SWT.DOWN);
	         }
	         else
	         {
	        	 sortListForRestore(listFolders,"Modified Time", true);
	        	 foldertable.setSortDirection(SWT.UP);
	         }
	         
	         setDataToFolderTable(foldertable,1);
	         foldertable.setSortColumn(column);
	         }});
	    
	    
	    	    
	    TableColumn sizeColumn = new TableColumn(foldertable, 16);
	    sizeColumn.setText("Size(KB)");
	    
	    sizeColumn.addListener(SWT.Selection, new Listener() {
	    	
	        public void handleEvent(Event e) {
	         TableColumn column=(TableColumn) e.widget;
	         foldertable.removeAll();
	       
	         if((SWT.DOWN != foldertable.getSortDirection())&&(foldertable.getSortDirection()!= SWT.None))
	         {
	        	 sortListForRestore(listFolders,"Size(KB)", false);
	        	 foldertable.setSortDirection(SWT.DOWN);
	         }
	         else
	         {
	        	 sortListForRestore(listFolders,"Size(KB)", true);
	        	 foldertable.setSortDirection(SWT.UP);
	         }
	         
	         setDataToFolderTable(foldertable,1);
	         foldertable.setSortColumn(column);
	         }});
	    
	    
	    // Back moves one level up. A path without "/" returns to the server's base listing with
	    // fullPath set to null. A null fullPath means the view is already at the top, so nothing
	    // happens. The button is disabled after either move.
	    backLabel.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent arg0) {
				 
		    	  try {
		    		  String tmpPath=null;
			    	  if(fullPath == null ) {
			    		  return;
			    	  }
		    		  if(fullPath.contains("/")) {
		    			  tmpPath = getPreviousPathforBackButton();
		    			  fullPath = tmpPath;
		    			  logger.debug("Temp Path in back function is:"+tmpPath);
				    	  showPathLabel.setText(fullPath);
				    	  showPathLabel.setToolTipText(fullPath);
					   	  getBasePathFromServer(foldertable,fullPath);
					   	backLabel.setEnabled(false);
		    		  }else {
		    			  fullPath=null;
		    			  getBasePathFromServer(foldertable,fullPath);
			    		  showPathLabel.setText("");
			    		  backLabel.setEnabled(false);
		    		  }
			   	  }

		    	  catch (Exception e) {
		    		  logger.trace(""+e);
		    		  logger.error("Exception :"+e.getMessage());
				}
				
		      }
		    });
		return foldertable;
				
	}
	
	/**
	 * Returns the parent of fullPath by dropping its last "/"-separated segment:
	 * "docs/2020/report" gives "docs/2020". A path with no "/" yields no segments to keep, so the
	 * result is null, which the back button treats as the root. Trailing empty segments are
	 * discarded by split, so "docs/a/" gives "docs".
	 */
	String getPreviousPathforBackButton() {
		String delimiter="\\/";
		String [] tmpArray = fullPath.split(delimiter);
		StringBuilder tmpPath=null;
		for(int i=0; i<(tmpArray.length-1);i++) {
			if(tmpPath==null) {
				tmpPath=new StringBuilder(tmpArray[i]);
			}else {
				tmpPath=tmpPath.append("/").append(tmpArray[i]);
			}
		}
		if(tmpPath!=null) {
			return tmpPath.toString();
		}else {
			return null;
		}
	}

}
