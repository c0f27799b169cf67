/*
 * Builds the help and about panel: a bordered two-column grid with a wrapped label holding the
 * text of the about file, then two links side by side. The Support Request link opens a
 * SupportDialog unless SupportHelper reports that a request has already started. The Help link
 * asks the system browser to open a URI taken from PropertyHelper. Fonts come from a FontsManager
 * made for the parent's display and are released in disposeAllAboutZallaviaFields along with the
 * widgets.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.service.support.SupportHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.helper.PropertyHelper;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AboutZallavia View
 */
public final class HelpAndAboutView extends BaseView {
	
	private static Logger logger = LoggerFactory.getLogger(HelpAndAboutView.class);

	FontsManager fontsManager;

	private Composite aboutZallaviaPanel = null;
	private Label aboutZallaviaLabel = null;
	private Link websiteHelpLink = null;
	private Link helpHyperlink = null;

	/**
	 * <p>
	 * Constructor for this class
	 * </p>
	 * 
	 * @param composite
	 *            Composite
	 * 
	 */
	public HelpAndAboutView(final Composite composite) {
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
		StringBuilder aboutDisplayLabelText = new StringBuilder();
		// The file is read before any widget exists. If it cannot be read, the label just shows
		// whatever was appended, which may be nothing.
		readAboutStringFromFile(aboutDisplayLabelText);
		final GridLayout aboutZallaviaPanelGridLayout = new GridLayout();

		aboutZallaviaPanelGridLayout.marginTop = 2;
		aboutZallaviaPanelGridLayout.marginLeft = 5;
		aboutZallaviaPanelGridLayout.verticalSpacing = 3;
		aboutZallaviaPanelGridLayout.numColumns = 2;
		aboutZallaviaPanelGridLayout.horizontalSpacing = 8;

		Display display = mainParentComposite.getDisplay();
		fontsManager = new FontsManager(display);

		baseGroup = new Composite(mainParentComposite, SWT.NONE);
		final GridLayout helpGridLayout = new GridLayout();
		helpGridLayout.numColumns = 1;
		helpGridLayout.marginTop = 2;
		helpGridLayout.marginBottom = 0;
		helpGridLayout.marginRight = 1;
		helpGridLayout.marginLeft = 1;
		helpGridLayout.verticalSpacing = 1;
		baseGroup.setLayout(helpGridLayout);
		baseGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		aboutZallaviaPanel = new Composite(baseGroup, SWT.BORDER);
		aboutZallaviaPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		aboutZallaviaPanel.setLayout(aboutZallaviaPanelGridLayout);
		aboutZallaviaLabel = new Label(aboutZallaviaPanel, SWT.HORIZONTAL | SWT.WRAP);
		final GridData gridData = new GridData(GridData.GRAB_HORIZONTAL);
		// Spanning both columns puts the label on a row of its own, so the two links share the row
		// below it.
		gridData.horizontalSpan = 2;
		aboutZallaviaLabel.setLayoutData(gridData);
		aboutZallaviaLabel.setText(aboutDisplayLabelText.toString());
		aboutZallaviaLabel.setFont(fontsManager.getMediumNormalFont());

		websiteHelpLink = new Link(aboutZallaviaPanel, 4);
		websiteHelpLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		websiteHelpLink.setText("<a>Support Request</a>");
		websiteHelpLink.setFont(fontsManager.getMediumNormalFont());
		Listener listener = event -> {
			// While SupportHelper reports a request in progress, a click only logs and no second
			// dialog is opened.
			boolean isSupportRequestInitiated = SupportHelper.isSupportRequestInitiated();
			if (isSupportRequestInitiated) {
				logger.debug("Support Request Initiated = " + SupportHelper.isSupportRequestInitiated());
			} else {
				SupportDialog supportDialog = new SupportDialog(mainParentComposite.getShell());
				supportDialog.setText("Support Request");
				supportDialog.open();
			}
	
		};
		websiteHelpLink.addListener(SWT.Selection, listener);	
		
		// help hyperlink 
		

		helpHyperlink = new Link(aboutZallaviaPanel, SWT.NONE);
		helpHyperlink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		helpHyperlink.setText("<a>Help</a>");
		helpHyperlink.setFont(fontsManager.getMediumNormalFont());
		Listener listener2 = event -> {

			logger.debug("Clicked on Help Hyperlink");
			// Runs on the SWT thread. A browser that cannot be launched or a malformed link
			// constant is only logged, and the user sees no message.
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.browse(new URI(PropertyHelper.HELP_LINK_SEND_MAIL));
			} catch (IOException e) {
				logger.trace(e + "");
				logger.error("IOException" + e.getMessage());
			} catch (URISyntaxException e) {
				logger.trace(e + "");
				logger.error("URISyntaxException" + e.getMessage());
			}
		};
		helpHyperlink.addListener(SWT.Selection, listener2);
	}

	/**
	 * Appends every line followed by "\n", so a file with lines a and b yields "a\nb\n". The
	 * builder is filled in place rather than returned. try-with-resources closes both readers, and
	 * a missing or unreadable file is logged, leaving whatever was appended before the failure.
	 */
	public void readAboutStringFromFile(StringBuilder aboutDisplayLabelText) {
		File aboutZallaviaFile = new File(SyncConstants.ABOUT_ZALLAVIA_FILE);
		try (FileReader fr = new FileReader(aboutZallaviaFile); 
				BufferedReader br = new BufferedReader(fr);) {
			String line = br.readLine();
			while (line != null) {
				aboutDisplayLabelText.append(line).append("\n");
				line = br.readLine();
			}
		} catch (FileNotFoundException e) {
			logger.error("FileNotFoundException while reading about zallavia file"+e);
		} catch (IOException e) {
			logger.error("IOException while reading about zallavia file"+e);
		}
	}
	
	
	/**
	 * helpHyperlink is not disposed on its own; it goes with aboutZallaviaPanel, whose disposal
	 * also disposes its children.
	 */
	public void disposeAllAboutZallaviaFields() {

		fontsManager.disposeFonts();
		disposeAllAboutZallaviaPanelFields();
		if (aboutZallaviaPanel != null && !aboutZallaviaPanel.isDisposed()) {
			aboutZallaviaPanel.dispose();
		}
		aboutZallaviaPanel = null;
	}

	private void disposeAllAboutZallaviaPanelFields() {
		if (aboutZallaviaLabel != null && !aboutZallaviaLabel.isDisposed()) {
			aboutZallaviaLabel.dispose();
		}
		if (websiteHelpLink != null && !websiteHelpLink.isDisposed()) {
			websiteHelpLink.dispose();
		}
		aboutZallaviaLabel = null;
		websiteHelpLink = null;
		
	}
}
