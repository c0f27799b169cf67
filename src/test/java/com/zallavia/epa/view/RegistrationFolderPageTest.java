package com.zallavia.epa.view;

import static com.zallavia.epa.view.RegistrationUi.button;
import static com.zallavia.epa.view.SwtDriver.all;
import static com.zallavia.epa.view.SwtDriver.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.element.BackupElement;
import com.zallavia.epa.core.element.FileElement;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.testsupport.TestCloud;

/**
 * Behind the licence check (the test sets the licensed state itself): the folder page that
 * follows a registration, its pre-configured folders dialog (BackupManagerView adds a folder on
 * the stub), and "Launch Client", which leads to the tray.
 */
class RegistrationFolderPageTest {

	@Test
	@Timeout(value = 300, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void licensedDeviceAddsABackupFolderAndLaunchesTheClient() throws Throwable {
		TestCloud.freshHome();
		TestCloud.stub();
		Path home = Paths.get(System.getProperty("user.home"));
		File docs = Files.createDirectories(home.resolve("Documents")).toFile();
		Path projects = Files.createDirectories(home.resolve("Projects"));
		RegistrationUi ui = new RegistrationUi();
		ui.drive(() -> {
			Shell window = ui.shell("ZallaVia");
			ui.login(window, TestCloud.PASSWORD);
			ui.until("No Licenses", () -> button(window, "No Licenses"));
			TestCloud.licensed();
			String token = SettingHelper.readTokenFromFile();
			BackupAdapter adapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
			BackupElement base = new BackupElement();
			base.setBaseFolder(true);
			base.setFileName(docs.getName());
			base.setFileCompletePath(BackupManagerView.MAC + docs.getParent());
			base.setFolder(true);
			adapter.addFolderToBackup(TestCloud.CLOUD, null, CreateXmlObject.createBackupElementXml(base), token);

			// the page ProgressBarPaneView shows after a licensed registration
			ProgressBarPaneView pane = ui.onUi(() -> {
				Composite stack = all(window, Composite.class).stream()
						.filter(c -> c.getLayout() instanceof StackLayout).findFirst().get();
				return new ProgressBarPaneView(stack, TestCloud.CLOUD, "", TestCloud.USER, TestCloud.PASSWORD,
						button(window, "No Licenses"), (StackLayout) stack.getLayout(), (Composite) stack.getChildren()[0],
						new RegistrationView().registerSelectionAdapter);
			});
			pane.loadUI();
			Method page = ProgressBarPaneView.class.getDeclaredMethod("showFolderSelectionPage", Integer.class);
			page.setAccessible(true);
			page.invoke(pane, (Integer) null);
			Link preconfigured = ui.until("Pre-Configured Folders", () -> all(window, Link.class).stream()
					.filter(l -> l.getText().contains("Pre-Configured Folders")).findFirst().orElse(null));
			ui.run(() -> press(preconfigured));
			Shell manager = ui.shell("Backup Manager");
			ui.run(() -> {
				Table table = all(manager, Table.class).get(0);
				List<String> names = new ArrayList<>(List.of("/"));
				projects.forEach(p -> names.add(p.toString()));
				for (String name : names) {
					for (TableItem item : table.getItems()) {
						if (item.getText().equals(name)) {
							table.setSelection(item);
						}
					}
					if (!name.equals(projects.getFileName().toString())) {
						table.notifyListeners(SWT.MouseDoubleClick, new Event());
					}
				}
				press(button(manager, "ADD"));
				press(button(manager, "Save"));
			});
			ui.until("the Backup Manager to close", () -> manager.isDisposed());
			List<String> folders = new ArrayList<>();
			for (FileElement f : adapter.getListOfBackedUpFolders(TestCloud.CLOUD, null, token).getFileElementList()) {
				folders.add(f.getFileName());
			}
			assertEquals(List.of("Documents", "Projects"), folders);

			ui.run(() -> press(button(window, "Launch Client")));
			ui.until("the tray icon", () -> SystemTrayUI.getSystemtrayInstance().getSystrayItem().getToolTipText());
			// at start the stub refused the licence (group policy 416): the check stays in force
			assertFalse(SettingHelper.isLicenseActive());
			ui.run(() -> SystemTrayUI.getSystemtrayInstance().getSystrayShell().dispose());
		});
		BluSyncLauncher.startUI();
		ui.join();

		SettingHelper.readFromSharedPreferences();
		assertEquals(home.toString(), SettingHelper.getZallaviaSyncFolder());
		assertEquals(TestCloud.CLOUD, SettingHelper.getCloudName());
		assertTrue(Files.isDirectory(home.resolve("ZallaVia")));
	}
}
