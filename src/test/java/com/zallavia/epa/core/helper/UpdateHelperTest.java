package com.zallavia.epa.core.helper;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Whether "Check for Update" finds the installed version already the latest. */
class UpdateHelperTest {

	@Test
	void installedVersionEqualToTheServersIsLatest() {
		assertTrue(UpdateHelper.isInstalledversionLatest("2.4", "2.4.0"));
		assertTrue(UpdateHelper.isInstalledversionLatest("2.4", "2.5"));
		assertFalse(UpdateHelper.isInstalledversionLatest("2.4.1", "2.4"));
	}
}
