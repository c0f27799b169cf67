package com.zallavia.epa.helper.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Operating system name as reported by the file system utilities. */
class ZallaviaFileSystemUtilsTest {

	@Test
	void osTypeIsTheOsNameOnWindows() {
		String saved = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
		try {
			assertEquals("Windows 10", ZallaviaFileSystemUtils.getOsType());
		} finally {
			System.setProperty("os.name", saved);
		}
	}
}
