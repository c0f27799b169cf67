package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * The proxy settings window used as a user would, its Save button pressed through its listener.
 */
class ProxySettingsViewTest {

	/** The proxy is on; the window is opened and saved without a change: the proxy stays on. */
	@Test
	void savingWithoutAChangeKeepsTheProxyOn() throws Exception {
		TestCloud.freshHome();
		TestCloud.initClient();
		Display.getDefault();
		PropertyHelper.changeConfigProperty("Proxy-Enabled", "true", 1);
		ProxySettingsView view = new ProxySettingsView();
		view.openShell();
		Button save = SwtDriver.all(view.shell, Button.class).stream()
				.filter(b -> b.getText().trim().equals("Save")).findFirst().get();

		SwtDriver.press(save);

		assertEquals("true", PropertyHelper.getMessageResourceString("Proxy-Enabled"));
	}
}
