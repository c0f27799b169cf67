package com.zallavia.epa.core.adapter.tcp;

import com.zallavia.epa.core.service.proxy.ProxyDetector;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.helper.utils.RegistryUtils;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpStatus;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zeromq.ZMQ;

public class ListnerAdapter {

	private Logger logger = LoggerFactory.getLogger(ListnerAdapter.class);

	// CHECKSTYLE:OFF
	private String action = "action";
	// CHECKSTYLE:ON

	private static final String EXCEPTION = "Exception : ";

	/**
	 * 5 × 60 × 1000 = 300000 ms, the wait used by deleteVsnapshot's poll and as the receive
	 * timeout of the update check, log copy, password and domain calls.
	 */
	private static final int FIVE_MIN_IN_MILLI = 5 * 60 * 1000;
	/**
	 * Resolved once when the adapter is created and reused for the port lookup on every call.
	 */
	private String osType = ProxyDetector.getOsType();

	/**
	 * Asks the service to delete snapshot folders by sending action "deletevss" with a
	 * "folderPaths" array holding each folder's path. The reply is only logged and nothing is
	 * returned; exceptions from the port lookup or socket calls reach the caller, though the
	 * finally block still tears down the socket and context.
	 */
	public void deleteVsnapshot(List<BackupFolderTO> listOfFolder) {
		// A context with one I/O thread; it and the socket belong to this call only and are
		// released in the finally block.
		ZMQ.Context context = ZMQ.context(1);
		ZMQ.Socket socket = null;
		try {
		socket = context.socket(ZMQ.REQ);
		String port = RegistryUtils.getServicePortNumberFromReg(osType);
		socket.connect(new StringBuilder().append("tcp://localhost:").append(port).toString());
		JSONObject obj = new JSONObject();
		// CHECKSTYLE:OFF
		obj.put(action, "deletevss");
		JSONArray list = new JSONArray();

		// An empty list still sends the request, with an empty "folderPaths" array; a null list
		// throws before anything is sent.
		for (BackupFolderTO folder : listOfFolder) {

			list.add(folder.getFolderPath());
			logger.debug(new StringBuilder().append("snapfolders to delete : ").append(folder.getFolderPath()).toString());
		}

		obj.put("folderPaths", list);
		logger.debug("calling to delete");
		int requestNbr = 0;
		String request = obj.toJSONString();
		// CHECKSTYLE:ON
		socket.send(request.getBytes(), 0);
		// Poll socket for a reply, with timeout
		ZMQ.PollItem[] items = { new ZMQ.PollItem(socket, ZMQ.Poller.POLLIN) };
		// Waits up to five minutes for the reply to become readable instead of blocking in recv,
		// so a silent service cannot hold the caller indefinitely.
		int rc = ZMQ.poll(items, FIVE_MIN_IN_MILLI);

		// -1 means the poll failed or was interrupted; the method returns without reading, and the
		// finally block still closes the socket and terminates the context.
		if (rc == -1) {
			// Interrupted
			return;
		}
		if (items[0].isReadable()) {
			// We got a reply from the server
			String reply = socket.recvStr();
			logger.debug(new StringBuilder().append("Received ").append(new String(reply)).append(" ").append(requestNbr).toString());
		} else {
			logger.debug("Service TIME OUT");
		}
		} finally {
			terminateConnetion(context, socket);
		}
	}

	/**
	 * Liveness check: sends action "ping" and returns true only if a reply arrives within 5000 ms
	 * and equals "200" ignoring case. A timeout, another reply, a poll error or any exception
	 * gives false, and exceptions are logged at debug level only.
	 */
	public boolean checkForService() {
		boolean serviceAlive = false;
		try {
			ZMQ.Context context = ZMQ.context(1);
			ZMQ.Socket socket = context.socket(ZMQ.REQ);
			String port = RegistryUtils.getServicePortNumberFromReg(osType);
			socket.connect(new StringBuilder().append("tcp://localhost:").append(port).toString());
			JSONObject obj = new JSONObject();
			// CHECKSTYLE:OFF
			obj.put(action, "ping");
			logger.debug("calling to check for update");
			String request = obj.toJSONString();
			// CHECKSTYLE:ON
			socket.send(request.getBytes(), 0);
			ZMQ.PollItem[] items = { new ZMQ.PollItem(socket, ZMQ.Poller.POLLIN) };
			int rc = ZMQ.poll(items, 5000);
			if (rc == -1) {
				terminateConnetion(context, socket);
				return serviceAlive;
			}
			if (items[0].isReadable()) {
				String reply = socket.recvStr();
				// The reply is read only after the poll reported it readable, so recvStr does not
				// block here.
				if (reply.equalsIgnoreCase(String.valueOf(HttpStatus.SC_OK))) {
					serviceAlive = true;
				}
			} else {
				logger.debug("TIME OUT");
			}
			terminateConnetion(context, socket);
		} catch (Exception e) {
			logger.debug(new StringBuilder().append(EXCEPTION).append(e).toString());
		}
		return serviceAlive;
	}

	/**
	 * Asks the service to check the cloud for an update, passing cloud address, cloud name,
	 * product version, device id and user profile. Returns "true" only for the reply "200"; "203",
	 * any other reply, a timeout or an exception leave the default "false".
	 */
	public String initiateUpdateCheckFromService(String cloudIpAddress, String cloudName, String productVersion, String deviceUUID, String userProfile) {
		String updateAvailable = String.valueOf(false);
		ZMQ.Context context = null;
		ZMQ.Socket socket = null;
		try {
			context = ZMQ.context(1);
			socket = context.socket(ZMQ.REQ);
			String port = RegistryUtils.getServicePortNumberFromReg(osType);
			socket.connect(new StringBuilder().append("tcp://localhost:").append(port).toString());
			JSONObject obj = new JSONObject();
			// CHECKSTYLE:OFF
			obj.put(action, "checkUpdate");
			obj.put("updateIp", cloudIpAddress);
			obj.put("cloudName", cloudName);
			obj.put("productVersion", productVersion);
			obj.put("deviceUUID", deviceUUID);
			obj.put("userProfile", userProfile);
			logger.debug("calling to check for update");
			String request = obj.toJSONString();
			// CHECKSTYLE:ON
			socket.setReceiveTimeOut(FIVE_MIN_IN_MILLI);
			// Sent after the five-minute receive timeout is set, so the blocking recvStr below
			// waits at most that long.
			socket.send(request.getBytes(), 0);
			String reply = socket.recvStr();
			// The constant is on the left so a null reply compares false instead of throwing.
			if (String.valueOf(HttpStatus.SC_OK).equalsIgnoreCase(reply)) {
				logger.debug("update is available");
				updateAvailable = String.valueOf(true);
			} else if (String.valueOf(HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION).equalsIgnoreCase(reply)) {
				// Sets the same value as the default, so "203" and unrecognised replies give the
				// same result.
				updateAvailable = String.valueOf(false);
			}
		} catch (Exception e) {
			logger.debug(new StringBuilder().append(EXCEPTION).append(e).toString());
		} finally {
			// Runs on every exit, so the socket and context are released even after an exception.
			terminateConnetion(context, socket);
		}
		return updateAvailable;
	}

	/**
	 * Sends action "GetVersion_StartUpdateTimer" with userAppdata and returns the reply as the
	 * service version. An empty reply, "400", no reply within 10000 ms, a poll error or an
	 * exception all return the empty string.
	 */
	public String getServiceVersion(String userAppdata) {
		String serviceVersion = "";
		try {
			ZMQ.Context context = ZMQ.context(1);
			ZMQ.Socket socket = context.socket(ZMQ.REQ);
			String port = RegistryUtils.getServicePortNumberFromReg(osType);
			socket.connect(new StringBuilder().append("tcp://localhost:").append(port).toString());
			JSONObject obj = new JSONObject();
			// CHECKSTYLE:OFF
			obj.put(action, "GetVersion_StartUpdateTimer");
			obj.put("userAppdata", userAppdata);
			logger.debug("calling get service version and start service update");
			String request = obj.toJSONString();
			// CHECKSTYLE:ON
			socket.send(request.getBytes(), 0);
			ZMQ.PollItem[] items = { new ZMQ.PollItem(socket, ZMQ.Poller.POLLIN) };
			int rc = ZMQ.poll(items, 10000);
			if (rc == -1) {
				terminateConnetion(context, socket);
				return serviceVersion;
			}
			if (items[0].isReadable()) {
				String reply = socket.recvStr();
				// Example: a reply "2.1.0" is returned as is, while "400" in any letter case is
				// discarded.
				if (StringUtils.isNotEmpty(reply) && !(reply.equalsIgnoreCase(String.valueOf(HttpStatus.SC_BAD_REQUEST)))) {
					serviceVersion = reply;
				}
			} else {
				logger.debug("TIME OUT");
			}
			terminateConnetion(context, socket);
		} catch (Exception e) {
			logger.debug(new StringBuilder().append(EXCEPTION).append(e).toString());
		}
		return serviceVersion;
	}

	/**
	 * Closes the socket before terminating the context; either may be null, so callers with a
	 * finally block can call it even when setup failed part way.
	 */
	public void terminateConnetion(ZMQ.Context context, ZMQ.Socket socket) {
		logger.debug("before closing the socket..");
		if (socket != null) {
			// Linger 0 drops any unsent message on close, so context.term below does not wait on a
			// peer that never answers.
			socket.setLinger(0);
			socket.close();
		}
		logger.debug("After closing the socket..");
		if (context != null) {
			// ZeroMQ's term blocks until every socket of the context is closed, which is why the
			// socket is closed first.
			context.term();
		}
		logger.debug("After terminating the context..");
	}

	/**
	 * Sends action "copysetuplogs" with cloud address, cloud name, device id and user profile,
	 * waits up to five minutes, and returns true only for the reply "200"; "203", other replies, a
	 * timeout or an exception give false.
	 */
	public boolean copySetupLogs(String cloudIpAddress, String cloudName, String deviceUUID, String userProfile) {
		boolean result = false;
		try {
			ZMQ.Context context = ZMQ.context(1);
			ZMQ.Socket socket = context.socket(ZMQ.REQ);
			String port = RegistryUtils.getServicePortNumberFromReg(osType);
			socket.connect(new StringBuilder().append("tcp://localhost:").append(port).toString());
			JSONObject obj = new JSONObject();
			// CHECKSTYLE:OFF
			obj.put(action, "copysetuplogs");
			obj.put("updateIp", cloudIpAddress);
			obj.put("cloudName", cloudName);
			obj.put("deviceUUID", deviceUUID);
			obj.put("userProfile", userProfile);
			logger.debug("calling to copy files");
			String request = obj.toJSONString();
			// CHECKSTYLE:ON
			socket.setReceiveTimeOut(FIVE_MIN_IN_MILLI);
			socket.send(request.getBytes(), 0);
			String reply = socket.recvStr();
			if (String.valueOf(HttpStatus.SC_OK).equalsIgnoreCase(reply)) {
				logger.debug("Files copied successufully from temp to prablu");
				result = true;
			} else if (String.valueOf(HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION).equalsIgnoreCase(reply)) {
				result = false;
			}
			terminateConnetion(context, socket);
		} catch (Exception e) {
			logger.debug(new StringBuilder().append(EXCEPTION).append(e).toString());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends action "AgentUninstallationPassword" with the password, a file path and the check
	 * flag, with the same five-minute reply wait, and returns true only for the reply "200".
	 */
	public boolean setAgentUninstallationPassword(String password, String filePath, boolean isPswdCheckEnabled) {
		boolean result = false;
		try {
			ZMQ.Context context = ZMQ.context(1);
			ZMQ.Socket socket = context.socket(ZMQ.REQ);
			String port = RegistryUtils.getServicePortNumberFromReg(osType);
			socket.connect(new StringBuilder().append("tcp://localhost:").append(port).toString());
			JSONObject obj = new JSONObject();
			// CHECKSTYLE:OFF
			obj.put(action, "AgentUninstallationPassword");
			obj.put("password", password);
			obj.put("filePath",filePath);
			// The flag travels as the string "true" or "false" rather than a JSON boolean.
			obj.put("isPswdCheckEnabled", String.valueOf(isPswdCheckEnabled));
			logger.debug("calling to copy files");
			String request = obj.toJSONString();
			// CHECKSTYLE:ON
			socket.setReceiveTimeOut(FIVE_MIN_IN_MILLI);
			socket.send(request.getBytes(), 0);
			String reply = socket.recvStr();
			if (String.valueOf(HttpStatus.SC_OK).equalsIgnoreCase(reply)) {
				logger.debug("Files copied successufully from temp to prablu");
				result = true;
			} else if (String.valueOf(HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION).equalsIgnoreCase(reply)) {
				result = false;
			}
			terminateConnetion(context, socket);
		} catch (Exception e) {
			logger.debug(new StringBuilder().append(EXCEPTION).append(e).toString());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends action "validateDomain" with the cloud details, user profile and domain name and
	 * returns true only when the service replies "200"; "203" is logged as a failed validation
	 * and, like a timeout, another reply or an exception, gives false.
	 */
	public boolean validateConnectedDomain(String cloudIpAddress, String cloudName, String deviceUUID, String userProfile, String domainName) {
		boolean result = false;
		try {
			ZMQ.Context context = ZMQ.context(1);
			ZMQ.Socket socket = context.socket(ZMQ.REQ);
			String port = RegistryUtils.getServicePortNumberFromReg(osType);
			socket.connect(new StringBuilder().append("tcp://localhost:").append(port).toString());
			JSONObject obj = new JSONObject();
			// CHECKSTYLE:OFF
			obj.put(action, "validateDomain");
			obj.put("updateIp", cloudIpAddress);
			obj.put("cloudName", cloudName);
			obj.put("deviceUUID", deviceUUID);
			obj.put("userProfile", userProfile);
			obj.put("domainName", domainName);
			logger.debug("calling to validateConnectedDomain");
			String request = obj.toJSONString();
			// CHECKSTYLE:ON
			socket.setReceiveTimeOut(FIVE_MIN_IN_MILLI);
			socket.send(request.getBytes(), 0);
			String reply = socket.recvStr();
			if (String.valueOf(HttpStatus.SC_OK).equalsIgnoreCase(reply)) {
				logger.debug("validated successfully...");
				result = true;
			} else if (String.valueOf(HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION).equalsIgnoreCase(reply)) {
				logger.debug("validateConnectedDomain failed ...");
				result = false;
			}
			terminateConnetion(context, socket);
		} catch (Exception e) {
			logger.debug(new StringBuilder().append(EXCEPTION).append(e).toString());
			e.printStackTrace();
		}
		return result;
	}
}
