/*
 * Polls the cloud server for the list of files it wants backed up again, and hands each batch to a
 * subclass. run loops on sendWebRequest, which reads the current address and port from
 * SettingHelper and asks BackupAdapter for the list. A null, 400, 404 or 503 first reply goes
 * through retryUsingUpdatedIp, which tries other addresses. Every non-200 outcome becomes a
 * CrawlAdapterException, some after setting an inherited status flag, and run logs it and ends the
 * job. currentIP and currentPort are shared by the request and retry paths, and an accepted
 * fallback writes them back to the settings.
 */
package com.zallavia.epa.common.service.backup;

import com.zallavia.epa.common.dao.BackupCrawlDAOImpl;
import com.zallavia.epa.common.dao.BackupStatisticsDAOImpl;
import com.zallavia.epa.common.dao.NewBackUpCrawlDAOImpl;
import com.zallavia.epa.common.dao.NewBackupImageDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.element.BackupListResponseElement;
import com.zallavia.epa.core.element.BackupStatusElement;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.service.sync.BaseJob;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.GzipTO;
import com.zallavia.epa.helper.exceptions.BaseException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply the platform-specific work: processing each batch, pausing, snapshots, scripts
 * and the tray image.
 */
public abstract class ReSendFilesJob extends BaseJob {

	private Logger logger = LoggerFactory.getLogger(ReSendFilesJob.class);
	private BackupAdapter backupAdapter = null;
	/**
	 * Refreshed from the settings before every request; retryUsingUpdatedIp may replace it with a
	 * fallback address.
	 */
	protected String currentIP = SettingHelper.getCurrentCloudIpAddress();
	boolean manual = false;
	/**
	 * Keeps its previous value when the settings hold no HTTPS port; each fallback attempt resets
	 * it to null.
	 */
	protected Integer currentPort = null;
	BackupCrawlDAOImpl backupCrawlDAOImpl = new BackupCrawlDAOImpl(SettingHelper.getBackUpCrawlDbUrl());
	BackupStatisticsDAOImpl backupStatisticsDAOImpl = new BackupStatisticsDAOImpl(SettingHelper.getBackUpDbUrl());
	NewBackUpCrawlDAOImpl newBackUpCrawlDAOImpl = new NewBackUpCrawlDAOImpl(SettingHelper.getBackUpCrawlDbUrl());
	NewBackupImageDAOImpl newBackupImageDAOImpl = new NewBackupImageDAOImpl(SettingHelper.getBackUpDbUrl());
	BackupStatusElement backupStatusElement = null;
	
	/**
	 * run asks again only when a reply held at least this many entries, so a shorter reply ends
	 * the loop.
	 */
	private static final int BATCH_LIMIT_FOR_WEB_REQUEST = 500;

	public ReSendFilesJob(boolean manualVal) {
		// Built once here; afterwards it is only rebuilt through resetClientConnection during
		// fallbacks.
		backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		manual = manualVal;
	}

	public abstract void updateSystrayImageAccordingToStage(String backupNow);

	protected abstract void scanFileSystemByType(BackupFolderTO backupFolder);

	@Override
	public void run() {
		List<BackupTO> backUpList;
		try {

			do {

				logger.debug("start receiving resend files request.");
				// Any non-200 outcome throws, so the loop only continues with a converted list; a
				// null list ends it without error.
				backUpList = sendWebRequest();
				if (backUpList != null) {
					logger.debug("received resend files request. backup file list..>" + backUpList.size());
				} else {
					break;
				}

				// Keep requesting while the server returns a full batch
				
				if (!backUpList.isEmpty()) {
					// Waits ten seconds before each non-empty batch is handed on; an empty batch
					// skips both the wait and the hand-off.
					Thread.sleep(10000);
					startBackUpThread(backUpList);
				}

			} while (backUpList.size() >= BATCH_LIMIT_FOR_WEB_REQUEST);
			
						
			// Reached after a reply with fewer than 500 entries, an empty one included, or after a
			// null list.
			logger.debug("BACKUP FINISHED");

		} catch (BaseException baseException) {
			// Every failure, including the status-code exceptions from sendWebRequest, is logged
			// here and ends this run; run itself makes no further attempt.
			logger.error("baseException ", baseException);
		} catch (RuntimeException e) {
			logger.trace("" + e);
			logger.error("Exception :", e);
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Unkown Exception :", e);
		}

	}

	/**
	 * Receives each non-empty batch; any of the declared checked exceptions falls into run's final
	 * catch.
	 */
	public abstract void startBackUpThread(List<BackupTO> backUpList) throws InterruptedException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException;

	public abstract void pauseBackup(boolean asyncExecution);

	/**
	 * Makes one request for the resend list and returns it as BackupTO objects or throws. After
	 * the fallback step, codes are tested in this order: 400 or 404, 416, 420, 417, 421, 401, 200,
	 * and any other code becomes a server error.
	 */
	private List<BackupTO> sendWebRequest()
			throws CrawlAdapterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		GzipTO gzipResponse = null;
		BackupListResponseElement backupListResponseElement = null;

		// Get current working httpsCloudServer Ip and Port
		currentIP = SettingHelper.getCurrentCloudIpAddress();
		if (SettingHelper.getCurrentHttpsPort() != null) {
			currentPort = Integer.valueOf(SettingHelper.getCurrentHttpsPort());
		}

		gzipResponse = backupAdapter.validateResendFilesForBackUp(currentIP, currentPort,
				SettingHelper.readTokenFromFile(), SettingHelper.getDeviceUUId(), SettingHelper.getUserName());

		// For example, a 503 goes to retryUsingUpdatedIp, which only retries on null, 400 or 404,
		// so it comes back unchanged and ends as "Server Error: 503".
		if (gzipResponse == null || gzipResponse.getResponseCode() == 404 || gzipResponse.getResponseCode() == 400 || gzipResponse.getResponseCode() == 503) {
			gzipResponse = retryUsingUpdatedIp(gzipResponse);
		}
		// Null here means the first address and every fallback attempt got no reply.
		if (gzipResponse == null) {
			throw new CrawlAdapterException(" null gzipResponse (connection error)");
		}
		int responseCode = gzipResponse.getResponseCode();

		// After fallbacks these codes mean the last address tried still rejected the request.
		if (responseCode == 400 || responseCode == 404) {
			throw new CrawlAdapterException(" HTTP_DEVICE_SESSION_EXPIRED or HTTP_BAD_REQUEST or HTTP_NOT_FOUND:"
					+ responseCode);
		} else if (responseCode == 416) {
			// The flag is set before throwing, so it stays visible after run has logged the
			// exception.
			licenseExpired = true;
			throw new CrawlAdapterException(" License Expired");
		} else if (responseCode == 420) {
			deviceBlocked = true;
			throw new CrawlAdapterException(" User Device Blocked");
		} else if (responseCode == 417) {
			throw new CrawlAdapterException("User Limit Reached");
		} else if (responseCode == 421) {
			sessionExpired = true;
			throw new CrawlAdapterException("Session Expired");
		} else if (responseCode == 401) {
			throw new CrawlAdapterException("Unauthorized");
		} else if (responseCode == 200) {
			byte[] responseByte = gzipResponse.getResponse();
			backupListResponseElement = Xmlparser.parseBackupListResponse(responseByte);
			if (backupListResponseElement == null) {
				// the response could not be parsed
				throw new CrawlAdapterException(" backupListResponseElement; parsed response null");
			}
			// Builds the result from the parsed response's files-not-to-add list only, passing "0"
			// as the converter's second argument.
			return ObjectUtils
					.convertFileElementToBackupTO(backupListResponseElement.getFilesNotToAddList().getFileElementList(),
							"0");

		} else {
			throw new CrawlAdapterException(" Server Error: " + responseCode);
		}
	}

	/**
	 * Tries up to three more addresses and returns the last reply. It first calls
	 * SettingHelper.checkAndUpdateIpAddress, then tries the local address, the public address, and
	 * the public address again. Each attempt uses a null port and a rebuilt client connection, and
	 * runs only while the reply is still null, 400 or 404.
	 */
	private GzipTO retryUsingUpdatedIp(GzipTO gzipRes)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		// Repeat same for GAE local address if the connection failed
		SettingHelper.checkAndUpdateIpAddress();
		GzipTO gzipResponse = gzipRes;
		if (gzipResponse == null || gzipResponse.getResponseCode() == 404 || gzipResponse.getResponseCode() == 400) {

			currentIP = SettingHelper.getGaeLocalIpAddress();
			currentPort = null;
			backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());

			gzipResponse = backupAdapter.validateResendFilesForBackUp(currentIP, currentPort,
					SettingHelper.readTokenFromFile(), SettingHelper.getDeviceUUId(), SettingHelper.getUserName());
		}
		// If GAE fails then repeat the same with Public IP
		if (gzipResponse == null || gzipResponse.getResponseCode() == 404 || gzipResponse.getResponseCode() == 400) {

			currentIP = SettingHelper.getPublicIpAddress();
			currentPort = null;
			backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());

			gzipResponse = backupAdapter.validateResendFilesForBackUp(currentIP, currentPort,
					SettingHelper.readTokenFromFile(), SettingHelper.getDeviceUUId(), SettingHelper.getUserName());
		}

		// If that fails too, retry once more with the Public IP
		if (gzipResponse == null || gzipResponse.getResponseCode() == 404
				|| gzipResponse.getResponseCode() == 400 && SettingHelper.getHttpsPort() != null) {
			// Entered on null or 404, but on 400 only when getHttpsPort is non-null, because the
			// port test is joined to the 400 test alone.
			currentIP = SettingHelper.getPublicIpAddress();
			currentPort = null;
			backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());

			gzipResponse = backupAdapter.validateResendFilesForBackUp(currentIP, currentPort,
					SettingHelper.readTokenFromFile(), SettingHelper.getDeviceUUId(), SettingHelper.getUserName());
		}

		// A 503 handed in from sendWebRequest skips all three attempts yet passes this test, so
		// the original address and port are written back.
		if (gzipResponse != null && gzipResponse.getResponseCode() != 404 && gzipResponse.getResponseCode() != 400) {
			// okay we got the IP address so lets update it in the settings
			SettingHelper.setCurrentHttpsPort((currentPort == null) ? null : String.valueOf(currentPort));
			SettingHelper.setCurrentCloudIpAddress(currentIP);
			ProxyElement.setIp(currentIP);
			SettingHelper.applyChangesToSharedPreferences(false);
		}

		// Can still be null or a 400 or 404 reply; sendWebRequest turns those into exceptions.
		return gzipResponse;

	}

	public abstract void deleteVsnapshot(List<BackupFolderTO> backupFolderListByType);

	public abstract void createVsnapshot(List<BackupFolderTO> backupFolderListByType);

	public abstract boolean runScripts(String scriptPath, boolean b);

}
