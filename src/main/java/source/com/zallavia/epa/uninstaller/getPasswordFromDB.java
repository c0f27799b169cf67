/*
 * Reads the agent password from the local backup-policy database in the user's roaming
 * application-data folder and writes it, with a status code, to a plain "conf" file in that same
 * folder. main first configures log4j, then passes the result of getBackupPolicy to
 * savePasswordToFile. Both helpers set the shared static status field, and savePasswordToFile sets
 * it last before writing.
 */
package source.com.zallavia.epa.uninstaller;

import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.service.settings.VersionHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.PropertyConfigurator;

public class getPasswordFromDB {

	/**
	 * Holds "200", "201" or "500", depending on which helper last set it.
	 */
	public static String status = null;

	public getPasswordFromDB() {

	}

	public static void main(String args[]) {
		System.out.println("111111111111111");
		String logPath = VersionHelper.getRegistryValueForUserProfile()
				+ StringLiterals.FILE_SEPARATOR + "AppData"
				+ StringLiterals.FILE_SEPARATOR + "Roaming"
				+ StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaVia"
				+ StringLiterals.CONSTANTS_FILE_SEPARATOR + "Blusync";

		String log4jFilePath = logPath + StringLiterals.FILE_SEPARATOR
				+ "ZallaVia-log4j.properties";

		// Configures log4j from the properties file in the Blusync folder before any database
		// access.
		PropertyConfigurator.configure(log4jFilePath);

		String password = getBackupPolicy();
		
		savePasswordToFile(password);

		System.out.println("44444444444444444444444");

	}

	private static void savePasswordToFile(String password) {
		try {
			System.out.println("222222222222222222222");
			String appdataPath = VersionHelper.getRegistryValueForUserProfile()
					+ StringLiterals.FILE_SEPARATOR + "AppData"
					+ StringLiterals.FILE_SEPARATOR + "Roaming";

			StringBuilder builder = new StringBuilder();
			builder.append(appdataPath)
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
					.append("ZallaVia")
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
					.append("Blusync")
					.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
					.append("conf");
			File file = new File(builder.toString());
			// Does nothing if the file already exists; newBufferedWriter below creates or
			// truncates it either way, so earlier content is replaced.
			file.createNewFile();
			System.out.println("111111111111111" + builder.toString());
			StringBuilder fileContent = new StringBuilder();
			// Gives "201" for any null password (no policy, switch off, or no stored password) and
			// "200" otherwise, even for an empty string; this replaces any "500" set by
			// getBackupPolicy.
			if (password == null) {
				status = "201";
			} else {
				status = "200";
			}
			fileContent.append("status=").append(status);
			// StringBuilder appends null as text, so a missing password writes "status=201" then
			// "password=null".
			fileContent.append("\npassword=").append(password);

			try (BufferedWriter outputWriter = Files.newBufferedWriter(Paths
					.get(file.getAbsolutePath()))) {
				outputWriter.write(fileContent.toString());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			// Exceptions other than those of the write, such as from the profile lookup, are
			// printed and the method returns normally.
			e.printStackTrace();
		}
		System.out.println("333333333333");
	}

	private static String getBackupPolicy() {
		String password = null;
		String appDataPath = VersionHelper.getRegistryValueForUserProfile()
				+ StringLiterals.FILE_SEPARATOR + "AppData"
				+ StringLiterals.FILE_SEPARATOR + "Roaming";

		// Connect to backup DB
		StringBuilder constantsBuilder = new StringBuilder();
		constantsBuilder.append(appDataPath)
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
				.append("ZallaVia")
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
				.append("Blusync");
		String backupDBURL = new StringBuffer()
				.append(constantsBuilder.toString())
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
				.append("databases")
				.append(StringLiterals.CONSTANTS_FILE_SEPARATOR)
				.append("BackupDB").toString();

		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
				backupDBURL);
		List<BackupPolicyTO> backupPolicyTOs = backupPolicyDAOImpl
				.getBackupPolicyDetails();
		BackupPolicyTO backupPolicy = null;
		// Only the first policy row is read; an empty but non-null list makes get(0) throw, and
		// main does not catch it.
		if (backupPolicyTOs != null) {
			backupPolicy = backupPolicyTOs.get(0);
			if (backupPolicy.isSwitchAgentPassword()
					&& backupPolicy.getAgentPassword() != null) {
				System.out.println("..................");

				password = backupPolicy.getAgentPassword();

				// An empty stored password is returned without decoding.
				if (StringUtils.isNotEmpty(password)) {
					password = decodeBase64UTFString(password);

					System.out.println("..................");

				}
			}

		}
		// Stays null only when the DAO returned a null list.
		if (backupPolicy == null) {
			status = "500";
		}
		return password;

	}
	/**
	 * Decodes Base64 text as UTF-8, so "YWJj" yields "abc"; if UTF-8 is unsupported, the input is
	 * returned unchanged.
	 */
	static String decodeBase64UTFString (String encryptedString) {
		String decryptedData = encryptedString;

		try {
			byte[] dataBytes = Base64.decodeBase64(encryptedString);
			decryptedData = new String(dataBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			System.out.println("UnsupportedEncodingException"+e );
		}
		return decryptedData;
	}
}
