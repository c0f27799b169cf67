package com.zallavia.epa.view;

import static com.zallavia.epa.view.RegistrationUi.button;
import static com.zallavia.epa.view.RegistrationUi.tokens;
import static com.zallavia.epa.view.SwtDriver.all;
import static com.zallavia.epa.view.SwtDriver.answerBox;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.service.registration.CloudRegistrationUtility;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * The registration job: on a first start the launcher opens the registration window, the user
 * logs in, and ProgressBarPaneView registers the device through CloudRegistrationUtility with the
 * stub cloud, which refuses the licence.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 300, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class RegistrationJobTest {

	private static String host;

	@BeforeAll
	static void start() throws Exception {
		TestCloud.freshHome();
		TestCloud.stub();
		host = InetAddress.getLocalHost().getHostName();
	}

	@Test
	@Order(1)
	void newUserRegistersAndEndsAtNoLicenses() throws Throwable {
		RegistrationUi ui = new RegistrationUi();
		ui.drive(() -> {
			Shell window = ui.shell("ZallaVia");
			ui.login(window, TestCloud.PASSWORD);
			ui.until("No Licenses", () -> !button(window, "No Licenses").getEnabled());

			String token = SettingHelper.readTokenFromFile();
			String uuid = SettingHelper.getDeviceUUId();
			assertEquals(TestCloud.USER + "|" + uuid, TestCloud.stubState().getProperty("token." + token));
			assertTrue(TestCloud.stubState().getProperty("device." + uuid).startsWith(TestCloud.USER + "|" + host + "|"));
			assertEquals(TestCloud.CLOUD, SettingHelper.getCloudName());
			assertEquals("false", SettingHelper.getBackupLicenced());
			assertEquals("false", SettingHelper.getSyncLicenced());
			ui.run(window::dispose);
		});
		BluSyncLauncher.startUI();
		ui.join();
		assertNull(SettingHelper.getZallaviaSyncFolder(), "no licence: no sync folder, no tray");
	}

	/**
	 * The answers the job branches on: an empty field stops before anything is sent, a wrong
	 * password shows the error box, and a device name another user holds asks for confirmation.
	 */
	@Test
	@Order(2)
	void emptyFieldWrongPasswordAndAnotherUsersDevice() throws Throwable {
		TestCloud.initClient();
		CloudRegistrationUtility bob = new CloudRegistrationUtility(TestCloud.CLOUD, host, "bob", "bob-pass2",
				SettingHelper.getKeystorePath());
		bob.setGaeCloudLocalIP(TestCloud.CLOUD);
		bob.setCloudPublicIP(TestCloud.CLOUD);
		assertEquals(30, bob.registerDeviceForCloud(null, "Linux", "false", "PB", "1", "false").getStatus());

		RegistrationUi ui = new RegistrationUi();
		ui.drive(() -> {
			Shell window = ui.shell("ZallaVia");
			Composite stack = ui.onUi(() -> all(window, Composite.class).stream()
					.filter(c -> c.getLayout() instanceof StackLayout).findFirst().get());
			long signIns = tokens();

			ui.login(window, "");
			answerBox("Return");
			assertEquals(1, (int) ui.onUi(() -> stack.getChildren().length), "no progress panel: nothing sent");
			assertEquals(signIns, tokens());

			ui.login(window, "wrong-password");
			answerBox("Return");
			ui.until("Login enabled again", () -> button(window, "Login").getEnabled());
			assertEquals(2, (int) ui.onUi(() -> stack.getChildren().length));
			assertEquals(signIns, tokens());

			ui.login(window, TestCloud.PASSWORD);
			answerBox("Tab Return");
			ui.until("No Licenses", () -> button(window, "No Licenses") != null);
			assertEquals(signIns + 1, tokens());
			ui.run(window::dispose);
		});
		BluSyncLauncher.startUI();
		ui.join();
	}

	/**
	 * The OS version the device registered with names the JVM's word size: amd64, x86_64 and
	 * aarch64 are 64 bit.
	 */
	@Test
	@Order(3)
	void registeredOsVersionNamesTheWordSize() throws Exception {
		String bits = System.getProperty("os.arch").endsWith("64") ? "(64 bit)" : "(32 bit)";
		String osVersion = TestCloud.stubState().getProperty("device." + SettingHelper.getDeviceUUId()).split("\\|")[3];
		assertTrue(osVersion.endsWith(bits), osVersion);
	}
}
