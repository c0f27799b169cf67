/*
 * Builds the help and about panel inside a parent composite: a wrapped label showing text read
 * from a resource file, a Support Request link that opens a SupportDialog, and a Help link that
 * opens PropertyHelper.HELP_LINK_SEND_MAIL through the desktop. The constructor runs generateUI at
 * once, which reads the file before creating any widget and takes all its fonts from its own
 * FontsManager. disposeAllAboutZallaviaFields tears the view down by releasing the fonts, then the
 * widgets, then the panel.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.constants.SyncConstants;
import com.zallavia.epa.common.service.support.SupportHelper;
import com.zallavia.epa.common.view.BaseView;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.service.settings.MacSettingsHelper;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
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

@SuppressWarnings("unused")
public final class HelpAndAboutView extends BaseView {

	private static Logger logger = LoggerFactory.getLogger(HelpAndAboutView.class);
	/**
	 * aboutZallaviaPanel
	 */
	private Composite aboutZallaviaPanel = null;

	/**
	 * aboutZallaviaLabel
	 */
	private Label aboutZallaviaLabel = null;

	/**
	 * websiteHelpLink
	 */
	@SuppressWarnings("unused")
	private Link websiteHelpLink = null;

	/**
	 * helpHyperlink
	 */
	private Link helpHyperlink = null;
	
	@SuppressWarnings("unused")
	private FontsManager fontsManager;
	
	/**
	 * mainParentComposite must be set before generateUI, which reads its display and creates
	 * baseGroup under it.
	 */
	public HelpAndAboutView(Composite mainParentComposite) {
		this.mainParentComposite = mainParentComposite;
		generateUI();
	}

	/**
	 * 
	 * @wbp.parser.entryPoint
	 */
	private void generateUI() {
		// Filled by readAboutStringFromFile. If the file cannot be read, the label shows only
		// whatever was appended before the failure, possibly nothing.
		StringBuilder aboutDisplayLabelText = new StringBuilder();

		readAboutStringFromFile(aboutDisplayLabelText);

		GridLayout aboutZallaviaPanelGridLayout = new GridLayout();
		aboutZallaviaPanelGridLayout.marginTop = 20;
		aboutZallaviaPanelGridLayout.marginLeft = 20;
		aboutZallaviaPanelGridLayout.verticalSpacing = 30;
		// Two columns let the two links sit side by side, while the label spans both columns
		// through its horizontalSpan of 2.
		aboutZallaviaPanelGridLayout.numColumns = 2;
		aboutZallaviaPanelGridLayout.horizontalSpacing = 80;
		
		Display display = mainParentComposite.getDisplay();
		// This view owns its FontsManager, and disposeAllAboutZallaviaFields releases it.
		fontsManager = new FontsManager(display);
		
		baseGroup = new Composite(mainParentComposite, SWT.NO_SCROLL);
		baseGroup.setLayout(new GridLayout());
		GridData baseGroupGD = new GridData(GridData.FILL_BOTH);
		baseGroup.setLayoutData(baseGroupGD);

		aboutZallaviaPanel = new Composite(baseGroup, SWT.BORDER);
		GridData aboutZallaviaPanelGD = new GridData(GridData.FILL_HORIZONTAL);
		aboutZallaviaPanel.setLayoutData(aboutZallaviaPanelGD);
		aboutZallaviaPanel.setLayout(aboutZallaviaPanelGridLayout);

		aboutZallaviaLabel = new Label(aboutZallaviaPanel, SWT.WRAP | SWT.HORIZONTAL);
		GridData aboutZallaviaLabelGD = new GridData(GridData.GRAB_HORIZONTAL);
		aboutZallaviaLabelGD.horizontalSpan = 2;
		aboutZallaviaLabel.setLayoutData(aboutZallaviaLabelGD);
		aboutZallaviaLabel.setText(aboutDisplayLabelText.toString());
		aboutZallaviaLabel.setFont(fontsManager.getMediumNormalFont());

		websiteHelpLink = new Link(aboutZallaviaPanel, SWT.H_SCROLL);
		GridData websiteLinkGD = new GridData(GridData.FILL_HORIZONTAL);
		websiteHelpLink.setLayoutData(websiteLinkGD);
		websiteHelpLink.setText("<a>Support Request</a>");
		websiteHelpLink.setFont(fontsManager.getMediumNormalFont());
		// The SupportHelper check keeps a second SupportDialog from opening while a request is
		// already under way; in that case the click is only logged.
		Listener websiteLinkListener = event ->{
			if(SupportHelper.isSupportRequestInitiated()){					
				logger.debug("isSupportRequestInitiated = "+SupportHelper.isSupportRequestInitiated());
				return;
			}
			SupportDialog supportDialog = new SupportDialog(mainParentComposite.getShell());
			supportDialog.setText("Support Request");
			
			supportDialog.open();
		};
		websiteHelpLink.addListener(SWT.Selection, websiteLinkListener);
		
		helpHyperlink = new Link(aboutZallaviaPanel, SWT.NONE);
		GridData helpHyperlinkGD = new GridData(GridData.FILL_HORIZONTAL);
		helpHyperlink.setLayoutData(helpHyperlinkGD);
		helpHyperlink.setText("<a>Help</a>");
		helpHyperlink.setFont(fontsManager.getMediumNormalFont());
		// Uses java.awt.Desktop to hand the URI to the system's default handler. A malformed URI
		// or a failed launch is only logged, and the view stays as it is.
		Listener helpHyperlinkListener = event -> {
			logger.debug("clicked on Help Hyperlink");
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.browse(new URI(PropertyHelper.HELP_LINK_SEND_MAIL));
			} catch (IOException e) {
				logger.error("IOException:"+e);
			} catch (URISyntaxException e) {
				logger.error("URISyntaxException"+e);
			}
		};
		helpHyperlink.addListener(SWT.Selection, helpHyperlinkListener);
	}

	/**
	 * @param aboutDisplayLabelText
	 */
	public void readAboutStringFromFile(StringBuilder aboutDisplayLabelText) {

		File aboutZallaviaFile = new File(
				MacSettingsHelper.baseResourceFolder+ SyncConstants.ABOUT_ZALLAVIA_FILE);

		try (FileReader fr = new FileReader(aboutZallaviaFile);	
		BufferedReader br = new BufferedReader(fr);) {
			
			String line = br.readLine();
			while (line != null) {
				aboutDisplayLabelText.append(line).append("\n");
				line = br.readLine();
			}

		} catch (IOException e) {
			logger.error("IOException while reading about examplesoft file"+e);
		}
	}
	
	/**
	 * Releases the fonts first, then the label and support link, then the panel. The panel field
	 * is nulled so a second call skips the panel dispose, and disposeFonts itself skips fonts
	 * already released.
	 */
	public void disposeAllAboutZallaviaFields(){
		fontsManager.disposeFonts();
		disposeAllAboutZallaviaPanelFields();
		if ( aboutZallaviaPanel != null && ! aboutZallaviaPanel.isDisposed()){
			aboutZallaviaPanel.dispose();
		}
		aboutZallaviaPanel = null;
	}

	/**
	 * Each widget is disposed only if it exists and is still live, and both fields are cleared
	 * afterwards.
	 */
	private void disposeAllAboutZallaviaPanelFields() {
		if (aboutZallaviaLabel != null && !aboutZallaviaLabel.isDisposed()){
			aboutZallaviaLabel.dispose();
		}
		if (websiteHelpLink != null && !websiteHelpLink.isDisposed()){
			websiteHelpLink.dispose();
		}
		aboutZallaviaLabel = null;
		websiteHelpLink = null;
	}
}
