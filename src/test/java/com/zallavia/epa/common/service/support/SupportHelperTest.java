package com.zallavia.epa.common.service.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.testsupport.TestCloud;

class SupportHelperTest {

	/** The server refuses the log upload (session no longer valid): no request is made, no id kept. */
	@Test
	void aRefusedLogUploadRaisesNoRequest() throws Exception {
		TestCloud.freshHome();
		TestCloud.register(TestCloud.USER, TestCloud.PASSWORD);
		SettingHelper.createTokenFile("expired-session");
		assertEquals(1, SupportHelper.sendNewSupportLogs(TestCloud.CLOUD, TestCloud.USER, "test-device", true, false,
				false, false, "PULL_AGENTLOGS"));
		assertNull(SupportHelper.getSupportRequestId());
		assertFalse(SupportHelper.isSupportRequestInitiated());
		assertFalse(Files.exists(TestCloud.stubData().resolve("support")));
	}
}
