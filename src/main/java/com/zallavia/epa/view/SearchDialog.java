package com.zallavia.epa.view;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Find dialog of the restore tables: a search text, the column to search, match case, whole word
 * and direction. "Find" hands the search on to the registered find listeners; the dialog is only
 * hidden on close, so it can be opened again with the values the caller sets.
 */
public class SearchDialog {

	/**
	 * Runs one search with the values of the dialog.
	 */
	public interface FindListener {
		/**
		 * @return true if a match was found
		 */
		boolean find();
	}

	private Shell shell;
	private Text searchText;
	private Combo searchArea;
	private Label searchAreaLabel;
	private Button matchCase;
	private Button matchWord;
	private Button down;
	private Button up;
	private List<FindListener> findListeners = new ArrayList<>();

	public SearchDialog(Shell parent) {
		shell = new Shell(parent, SWT.DIALOG_TRIM);
		shell.setText("Search");
		shell.setLayout(new GridLayout(2, false));
		shell.addShellListener(new ShellAdapter() {
			public void shellClosed(ShellEvent e) {
				// hide only, so the dialog can be opened again
				e.doit = false;
				shell.setVisible(false);
			}
		});

		new Label(shell, SWT.NONE).setText("Find what:");
		searchText = new Text(shell, SWT.BORDER);
		searchText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		searchAreaLabel = new Label(shell, SWT.NONE);
		searchArea = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		searchArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		matchCase = new Button(shell, SWT.CHECK);
		matchCase.setText("Match case");
		matchWord = new Button(shell, SWT.CHECK);
		matchWord.setText("Match whole word");

		Group direction = new Group(shell, SWT.NONE);
		direction.setText("Direction");
		direction.setLayout(new GridLayout(2, true));
		GridData directionData = new GridData(GridData.FILL_HORIZONTAL);
		directionData.horizontalSpan = 2;
		direction.setLayoutData(directionData);
		up = new Button(direction, SWT.RADIO);
		up.setText("Up");
		down = new Button(direction, SWT.RADIO);
		down.setText("Down");
		down.setSelection(true);

		Button find = new Button(shell, SWT.PUSH);
		find.setText("Find");
		find.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		find.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean found = false;
				for (FindListener listener : findListeners) {
					found |= listener.find();
				}
				if (!found) {
					MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
					box.setText(shell.getText());
					box.setMessage("Search string not found: " + getSearchString());
					box.open();
				}
			}
		});
		shell.setDefaultButton(find);

		Button close = new Button(shell, SWT.PUSH);
		close.setText("Close");
		close.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shell.setVisible(false);
			}
		});
		shell.pack();
	}

	/**
	 * Shows the dialog, or brings it to the front if it is shown already.
	 */
	public void open() {
		if (!shell.isVisible()) {
			shell.pack();
			shell.open();
		}
		shell.setActive();
		searchText.setFocus();
	}

	public void addFindListener(FindListener listener) {
		findListeners.add(listener);
	}

	public void setSearchAreaNames(String[] names) {
		searchArea.setItems(names);
		if (names.length > 0) {
			searchArea.select(0);
		}
	}

	public void setSearchAreaLabel(String label) {
		searchAreaLabel.setText(label + ":");
	}

	public boolean getMatchCase() {
		return matchCase.getSelection();
	}

	public void setMatchCase(boolean match) {
		matchCase.setSelection(match);
	}

	public boolean getMatchWord() {
		return matchWord.getSelection();
	}

	public void setMatchWord(boolean match) {
		matchWord.setSelection(match);
	}

	public boolean getSearchDown() {
		return down.getSelection();
	}

	public void setSearchDown(boolean searchDown) {
		down.setSelection(searchDown);
		up.setSelection(!searchDown);
	}

	public String getSearchString() {
		return searchText.getText();
	}

	public void setSearchString(String searchString) {
		searchText.setText(searchString);
	}

	public int getSelectedSearchArea() {
		return searchArea.getSelectionIndex();
	}

	public void setSelectedSearchArea(int index) {
		searchArea.select(index);
	}
}
