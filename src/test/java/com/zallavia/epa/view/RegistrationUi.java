package com.zallavia.epa.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.zallavia.epa.testsupport.TestCloud;

/**
 * The registration window, driven from a second thread while the test thread runs the program.
 */
final class RegistrationUi extends SwtDriver {

	/** The visible button with this text, or null (UI thread). */
	static Button button(Composite parent, String text) {
		for (Button b : all(parent, Button.class)) {
			if (b.isVisible() && b.getText().trim().equals(text)) {
				return b;
			}
		}
		return null;
	}

	/** Fills cloud, user and password (the computer name is the host name) and presses Login. */
	void login(Shell window, String password) throws Exception {
		until("Login enabled", () -> button(window, "Login").getEnabled());
		onUi(() -> {
			List<Text> fields = all(window, Text.class);
			assertEquals(InetAddress.getLocalHost().getHostName(), fields.get(3).getText());
			fields.get(0).setText(TestCloud.CLOUD);
			fields.get(1).setText(TestCloud.USER);
			fields.get(2).setText(password);
			press(button(window, "Login"));
			return null;
		});
	}

	/** How many sign-ins (tokens) the stub has issued. */
	static long tokens() throws IOException {
		return TestCloud.stubState().stringPropertyNames().stream().filter(k -> k.startsWith("token.")).count();
	}
}
