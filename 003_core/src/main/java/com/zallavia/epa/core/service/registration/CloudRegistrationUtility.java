/*
 * Registers this machine as a device with a cloud service and turns the server's reply into a
 * DeviceRegTo result code. A registration call builds a device id by MD5-hashing the host name,
 * the user name and an optional serial number, then wraps it in an XML request together with a
 * password hash and an encrypted password. It tries up to three endpoints taken from the
 * CloudIPHelper superclass, in order, and stops at the first one that answers without throwing.
 * When retryRegister is set, transport failures are retried with a doubling delay. Registration
 * changes shared fields (preferred IP and port, device UUID, token and user name) that later calls
 * and getters read.
 */
package com.zallavia.epa.core.service.registration;

import com.zallavia.epa.core.adapter.pcb.CloudAdapter;
import com.zallavia.epa.core.element.DeviceRegistrationElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.SymmetricEncryptionUtility;
import com.zallavia.epa.core.service.httpserver.HttpRequestHandler;
import com.zallavia.epa.core.service.httpserver.SimpleHttpServer;
import com.zallavia.epa.core.service.network.CloudIPHelper;
import com.zallavia.epa.core.service.transformer.CreateXmlObject;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.DeviceRegTo;
import com.zallavia.epa.core.to.ResponseTO;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudRegistrationUtility extends CloudIPHelper {

	private static final String ERROR_CODE = "Error code is :";
	private static final String EXCEPTION_IN_CLOUDREGISTRATION_SERVICE = "Exception in CloudRegistrationService :";
	private static final String EXCEPTION_THROWN = "Threw Exception???";
	private static final String EXCEPTION_IN_CLOUDREGISTRATION_SERVICE_DUE_TO_BAD_IP = "Exception in CloudRegistrationService :, Mostly due to Bad Ip or request";
	private static final String CONTEXT = "/app";
	/**
	 * Fixed port and context path used only by the local HTTP server in startHttpServer.
	 */
	private static final int PORT = 8967;
	

	private Logger logger = LoggerFactory
			.getLogger(CloudRegistrationUtility.class);

	private final String cloudName;

	private final String deviceName;

	private String userName;

	private final String password;

	/**
	 * Cleared at the start of each registration and set to whichever address produced a reply; if
	 * it is still blank after all endpoints are tried, the reply is discarded.
	 */
	private String prefferedIP = null;
	
	/**
	 * Set only when the third endpoint (public IP plus HTTPS port) answers; otherwise it keeps its
	 * earlier or setter-supplied value.
	 */
	private Integer prefferedPort = null;

	private String devicefinalUUID = null;

	/**
	 * Stays null until a reply gets past every error code in registerDeviceForCloud.
	 */
	private String token = null;

	/**
	 * Passed as-is on every adapter registration call; callers must set it before registering.
	 */
	public String productVersion = null;
	
	/**
	 * When false, a null, 404, 400 or 503 reply returns code 80 at once; when true,
	 * retryRegistering runs first.
	 */
	public boolean retryRegister = false;
	
	/**
	 * Set only by the keystore-path constructors and forwarded by the short registerDeviceForCloud
	 * overload.
	 */
	private String keystore;
	
	private SimpleHttpServer simpleHttpServer = null;

	public CloudRegistrationUtility(String userCloudName,
			String userDeviceName, String name, String userPassword,
			InputStream inputStream) {
		super(userCloudName, inputStream);
		this.cloudName = userCloudName;
		this.deviceName = userDeviceName;
		this.userName = name;
		this.password = userPassword;
	}

	public CloudRegistrationUtility(String userCloudName,
			String userDeviceName, String name, String userPassword,
			String keyStore) {
		super(userCloudName, keyStore);
		this.cloudName = userCloudName;
		this.deviceName = userDeviceName;
		this.userName = name;
		this.password = userPassword;
		this.keystore = keyStore;

	}

	/**
	 * Sets only the cloud name and leaves device name, user name and password null, so
	 * validateData returns false for this instance.
	 */
	public CloudRegistrationUtility(String userCloudName,
			InputStream inputStream) {
		super(userCloudName, inputStream);
		this.cloudName = userCloudName;
		this.deviceName = null;
		this.userName = null;
		this.password = null;
	}
	
	public CloudRegistrationUtility(String userCloudName,	String keyStore) {
		super(userCloudName, keyStore);
		this.keystore = keyStore;
		this.cloudName = userCloudName;
		this.deviceName = null;
		this.userName = null;
		this.password = null;
	}

	/**
	 * Leaves the password null, so registration sends a null hash and null encrypted password;
	 * validateDataForSilent can still pass while validateData cannot.
	 */
	public CloudRegistrationUtility(String userCloudName,
			String userDeviceName, String name,String keyStore) {
		super(userCloudName, keyStore);
		this.keystore = keyStore;
		this.cloudName = userCloudName;
		this.deviceName = userDeviceName;
		this.userName = name;
		this.password = null;
	}

	/**
	 * Returns true only when cloud name, user name, password and device name are all non-null and
	 * non-empty.
	 */
	public boolean validateData() {

		if ((this.cloudName == null) || (this.userName == null)) {
			return false;
		} else if ((this.password == null) || (this.deviceName == null)) {
			return false;
		} else if (StringUtils.isEmpty(this.cloudName)
				|| StringUtils.isEmpty(this.userName)
				|| StringUtils.isEmpty(this.password)
				|| StringUtils.isEmpty(this.deviceName)) {
			return false;
		}

		return true;

	}

	public DeviceRegTo registerDeviceForCloud(String uuid,String osType, String deviceAlreadyRegistered,
			String logiType, String osVersion,String forceRegCheck, String checkForToken) {
		// Passes a null stream so the adapter is built from the keystore path. The keystore
		// constructors set this.keystore; the stream constructors leave it null.
		return registerDeviceForCloud(uuid, null, osType, deviceAlreadyRegistered,
				this.keystore, osVersion, logiType,forceRegCheck, checkForToken);

	}

	/**
	 * Returns a DeviceRegTo with a client code: 80 for a missing cloud name or a transport
	 * failure, a mapped code for known server errors, and 30 with parsed device data on success.
	 */
	public DeviceRegTo registerDeviceForCloud(String uuid, InputStream inputStream, String osType,
			String deviceAlreadyRegistered, String keyStorePath, String osVersion, String loginType,
			String forceRegCheck, String checkForToken) {
		// Default failure code, logged on the failure paths and replaced by 30 only at the end of
		// a successful run.
		int errorCode = 80;
		if (this.cloudName == null) {
			return new DeviceRegTo(80); // if cloud name is not there
		}
		// Cleared so that an address from an earlier run cannot pass the blank-IP check in
		// useAppropriateIpAndCheckIfDeviceUnique.
		this.prefferedIP = null;
		String deviceUUIDTempUserName = null;
		try {
			// If the local host cannot be resolved, the host name stays null, and
			// StringBuilder.append then adds the text "null" to the device id.
			deviceUUIDTempUserName = InetAddress.getLocalHost()
					.getHostName().toLowerCase();
		} catch (UnknownHostException e) {
			logger.trace("" + e);
			logger.error("Exception while Device registering to Cloud :" + e.getMessage());
		}
		// The condition reduces to uuid == null, so only a null uuid takes the host-name-only
		// path. An empty or blank uuid is appended as a serial number. Both paths call
		// userName.toLowerCase(), so userName must be non-null here.
		if (!(StringUtils.isNotBlank(uuid)) && (uuid == null) ) {
			logger.debug("generating DeviceUIID Using MAC address :" + deviceUUIDTempUserName );
			this.devicefinalUUID = generateDeviceUIID(deviceUUIDTempUserName);
		}else{
			logger.debug( "generating DeviceUIID Using Serial Number &&deviceName" + deviceUUIDTempUserName );
			this.devicefinalUUID = generateDeviceUIIDUsingSerialNumber(deviceUUIDTempUserName, this.userName.toLowerCase() , uuid);
		}
		logger.debug("Registering device for cloud method");
		String req = CreateXmlObject.createXmlStringForDeviceRegistration(
				this.deviceName, this.devicefinalUUID, osType, osVersion);
		String passwordHash = null;
		String encPwd = null;
		// With no password, both passwordHash and encPwd stay null and are sent that way.
		if(this.password != null ){
			passwordHash = MD5Generator.getSHA512hash(this.password);
			encPwd = SymmetricEncryptionUtility.encrypt(this.password);
			logger.debug("MD5 generated");
		}
		ResponseTO responseTO = registerDevice(req, passwordHash,
				inputStream, deviceAlreadyRegistered, keyStorePath, encPwd,forceRegCheck, checkForToken);

		// Checked before the transport-failure test, so 1014 is returned unchanged even when retry
		// is enabled.
		if (responseTO != null && responseTO.getResponseCode() == 1014) {
			logger.error(ERROR_CODE + 1014);

			return new DeviceRegTo(1014);
		}
		// A null reply or 404, 400 or 503 counts as a transport failure. If the retries end in the
		// same state, the result is 80.
		if (responseTO == null || responseTO.getResponseCode() == 404
				|| responseTO.getResponseCode() == 400 || responseTO.getResponseCode() == 503) {
			logger.error("Response is null ,error code is :" + errorCode + " Retry enabled:" + retryRegister );
			if(!retryRegister){
				logger.debug("Inside retry disabled...");
				return new DeviceRegTo(80);
			}else{
				logger.debug("Inside retry enabled...");
				responseTO = retryRegistering(req,passwordHash,inputStream,deviceAlreadyRegistered,keyStorePath,encPwd, forceRegCheck, checkForToken);
				if(responseTO == null || responseTO.getResponseCode() == 404
						|| responseTO.getResponseCode() == 400 || responseTO.getResponseCode() == 503){
					return new DeviceRegTo(80);
				}
			}
		}

		// Maps server codes to client codes: some pass through (426, 425, 409, 403, 1014) and
		// others are renamed, e.g. 416 becomes 1005 and 418 becomes 1001 carrying the policy name
		// and device list.
		if (responseTO.getResponseCode() == 416) {
			logger.error(ERROR_CODE + 1005);
			return new DeviceRegTo(1005);
		} else if (responseTO.getResponseCode() == 426) {
			logger.error(ERROR_CODE + 426);
			return new DeviceRegTo(426);
		} else if (responseTO.getResponseCode() == 418) {
			logger.error(ERROR_CODE + 1001);
			return new DeviceRegTo(1001, responseTO.getPolicyName(),
					responseTO.getDeviceList());
		} else if (responseTO.getResponseCode() == 417) {
			logger.error(ERROR_CODE + 1004);
			return new DeviceRegTo(1004);
		} else if (responseTO.getResponseCode() == 401) {
			logger.error(ERROR_CODE + 8);
			return new DeviceRegTo(8);
		} else if (responseTO.getResponseCode() == 420) {
			logger.error(ERROR_CODE + 3);
			return new DeviceRegTo(3);
		} else if (responseTO.getResponseCode() == 425) {
			logger.error(ERROR_CODE + 425);
			return new DeviceRegTo(425);
		} else if (responseTO.getResponseCode() == 500) {
			logger.error(ERROR_CODE + 20);
			return new DeviceRegTo(20);
		} else if (responseTO.getResponseCode() == 422) {
			logger.error(ERROR_CODE + 120);
			return new DeviceRegTo(120);
		} else if (responseTO.getResponseCode() == 409) {
			logger.error(ERROR_CODE + 409);
			return new DeviceRegTo(409);
		} else if (responseTO.getResponseCode() == 403) {
			logger.error(ERROR_CODE + 403);
			return new DeviceRegTo(403);
		}  else if (responseTO.getResponseCode() == 901) {
			logger.error(ERROR_CODE + 901);
			return new DeviceRegTo(1013);
		} else if (responseTO.getResponseCode() == 450) {
			logger.error(ERROR_CODE + 450);
			return new DeviceRegTo(1016);
		} else if(responseTO.getResponseCode() == 444){
			logger.error(ERROR_CODE + 444);
			return new DeviceRegTo(1019, 
					responseTO.getClientId(),
					responseTO.getTenantName(),
					responseTO.getEndPointRedirectUri(),
					responseTO.getLoginMode(),
					responseTO.getAccessToken());
		} else if(responseTO.getResponseCode() == 432){
			logger.error(ERROR_CODE + 432);
			return new DeviceRegTo(1018, 
					null,
					null,
					null,
					null,
					responseTO.getAccessToken());
		} else if(responseTO.getResponseCode() == 431){
			logger.error(ERROR_CODE + 431);
			return new DeviceRegTo(1015, 
					null,
					null,
					null,
					null,
					responseTO.getAccessToken());
		} else if(responseTO.getResponseCode() == 433){
			logger.error(ERROR_CODE + 433);
			return new DeviceRegTo(1017, 
					null,
					null,
					null,
					null,
					responseTO.getAccessToken());
		} else if(responseTO.getResponseCode() == 436){
			logger.error(ERROR_CODE + 436);
			return new DeviceRegTo(1020);
		} else if(responseTO.getResponseCode() == 439){
			logger.error(ERROR_CODE + 439);
			return new DeviceRegTo(1021, 
					null,
					null,
					null,
					null,
					responseTO.getAccessToken());
		}

		// Any code not matched above falls through to here and is treated as success.
		this.token = responseTO.getToken();

		DeviceRegistrationElement deviceElement = Xmlparser
				.parseDeviceRegistrationResponse(responseTO.getResponse());

		// An unparsable response body gives code 20, the same client code as a server 500.
		if (deviceElement == null) {
			logger.error("Device element parsed is null ,error code is :" + errorCode);
			return new DeviceRegTo(20); // if device element
										// xml parsed is
										// null
		}

		// Replaces the user name with the one the server returns; later device ids and getUserName
		// use this value.
		this.userName = deviceElement.getDeviceElement().getUserName();
		errorCode = 30;
		logger.debug("Response code for registerCloud is :" + errorCode);

		// The last two constructor arguments are always null on this success path.
		return new DeviceRegTo(errorCode, deviceElement,
				responseTO.getSyncEnabled(), responseTO.getBackupEnabled(),
				responseTO.getIsLDAPEnabled(), deviceElement
						.getDeviceElement().getDeviceUUID(), responseTO.getRestoreEnabled(),
				deviceElement.getDeviceElement().getDecoupled(), responseTO.getCloudName(),
				responseTO.getIsExternalStorageSelected(),responseTO.getUiVersion(),
				responseTO.getServerBackupEnabled(), deviceElement.getBackupPolicyElement(),
				deviceElement.getSyncPolicyElement(),responseTO.isUserConsentGiven(),
				null , null);
	}
	
	
	/**
	 * Each call builds and starts a new server and overwrites the reference that stopHttpServer
	 * stops.
	 */
	public void startHttpServer(){
		this.simpleHttpServer = new SimpleHttpServer(PORT,CONTEXT,new HttpRequestHandler());
		this.simpleHttpServer.start();
		logger.debug("Server is started and listening on port "+PORT);
	}
	
	public void stopHttpServer(){
		if(this.simpleHttpServer != null){
			this.simpleHttpServer.stop();
			logger.debug("Server stopped successfully");
		}
	}

	/**
	 * Makes up to four calls and sleeps after each failed one, even the last. Trace: failures
	 * sleep 30 s, 60 s, 120 s and 240 s, a worst case of 450 s before the final reply is returned.
	 * An interrupt during a sleep ends the loop after that attempt.
	 */
	private ResponseTO retryRegistering(String req, String passwordHash,
			InputStream inputStream, String deviceAlreadyRegistered,
			String keyStorePath, String encPwd,
			String forceRegCheck, String checkForToken) {
		long sleepTime = 30000;
		boolean retry = false;
		int sleepMultiplier = 1;
		int retryCount = 0;
		sleepTime = sleepTime*sleepMultiplier;
		ResponseTO responseTO = null;
		do{
			logger.debug("Inside retry register device");
			retry=false;
			responseTO = registerDevice(req, passwordHash,
					inputStream, deviceAlreadyRegistered, keyStorePath, encPwd, forceRegCheck, checkForToken);

			if (responseTO == null || responseTO.getResponseCode() == 404
					|| responseTO.getResponseCode() == 400 || responseTO.getResponseCode() == 503) {
				logger.debug("response is null or empty Inside retry registration");
				retry = true;
				sleepTime = sleepForGivenTime(sleepTime,retry);				
			}
			// Counted whether or not the attempt failed, so a success on any attempt exits through
			// retry being false.
			retryCount++;
			// sleepForGivenTime restores the interrupt flag, and this check turns that flag into
			// an early exit.
			if (Thread.currentThread().isInterrupted()) {
				retry = false;
			}
		}while(retry && (retryCount<4));		
		return responseTO;
	}

	/**
	 * Doubles the delay only when the sleep finishes. If the thread is interrupted, the same delay
	 * is returned, the interrupt flag is restored and the retry loop stops.
	 */
	private long sleepForGivenTime(long sleepTime,boolean retry) {
		try {
			logger.debug("SleepTime is"+sleepTime);
			Thread.sleep(sleepTime);
			int sleepMultiplier = 2;
			sleepTime=sleepTime*sleepMultiplier;
		} catch (InterruptedException e1) {
			logger.error("Sleeper Thread interupted error");
			Thread.currentThread().interrupt();
		}
		return sleepTime;
	}

	/**
	 * Returns null when no endpoint connected, the reply was null, or no preferred IP was
	 * recorded.
	 */
	private ResponseTO registerDevice(String req, String passwordHash,
			InputStream input, String deviceAlreadyRegistered,
			String keyStorePath, String encPwd, String forceRegCheck, String checkForToken) {
		ResponseData data = useAppropriateIpAndCheckIfDeviceUnique(req,
				passwordHash, input, deviceAlreadyRegistered, keyStorePath, encPwd, productVersion, forceRegCheck, checkForToken);
		return data.response;
	}

	/**
	 * Builds a new adapter per call, from the stream when one is given and otherwise from the
	 * keystore path. It then chains the three endpoint tries through the shared ResponseData; each
	 * later try runs only while networkCon is still false.
	 */
	private ResponseData useAppropriateIpAndCheckIfDeviceUnique(
			String req, String passwordHash, InputStream input, String deviceAlreadyRegistered, String keyStorePath, String encPwd, String productVersion, String forceRegCheck, String checkForToken) {
		CloudAdapter pa;
		if(input == null){
			pa = new CloudAdapter(this.cloudName,keyStorePath);  
		}else{
			pa = new CloudAdapter(input, this.cloudName);
		}
		
		ResponseData data = new ResponseData();
		data = registerDeviceValidationWithGAELocal( pa, data, req, passwordHash, deviceAlreadyRegistered, encPwd, productVersion, forceRegCheck, checkForToken);
		data = registerDeviceValidationPublicIP(pa, data, req, passwordHash, deviceAlreadyRegistered, encPwd, productVersion, forceRegCheck, checkForToken);
		data = registerDeviceValidationPublicIPAndUpnpPort(pa, data, req, passwordHash, deviceAlreadyRegistered, encPwd, productVersion, forceRegCheck, checkForToken);
		// If the first endpoint connects but returns a null reply, networkCon is already true, so
		// the public IP is never tried and the result here is null.
		if (!data.networkCon || (data.response == null) || StringUtils.isBlank(this.prefferedIP)) {
			data.response = null;

		}
		return data;		
	}

	/**
	 * Both public-IP tries check the same non-blank address, so this one runs only when the
	 * port-less try threw. A non-numeric HTTPS port makes Integer.valueOf throw, and the generic
	 * catch logs it.
	 */
	private ResponseData registerDeviceValidationPublicIPAndUpnpPort(
			CloudAdapter pa, ResponseData data, String req,
			String passwordHash, String deviceAlreadyRegistered, String encPwd, String productVersion, String forceRegCheck, String checkForToken) {
		if (!(data.networkCon)) {
			try {
				if (StringUtils.isNotBlank(getCloudPublicIP())) {
					logger.debug("using cloudPublicIP ip address..");
					ResponseTO responseTO = pa.registerDevice(getCloudPublicIP(), Integer.valueOf(this
							.getHttpsPort()), req, getUserName(), passwordHash,
							deviceAlreadyRegistered, encPwd, productVersion, forceRegCheck, checkForToken);
					this.prefferedIP = getCloudPublicIP();
					data.response = responseTO;
					data.networkCon = true;
					this.prefferedPort = Integer
							.valueOf(getHttpsPort());
				}
			} catch (CrawlAdapterException e) {
				logger.error(EXCEPTION_IN_CLOUDREGISTRATION_SERVICE_DUE_TO_BAD_IP + e.getMessage());
				logger.trace(EXCEPTION_THROWN + e);
			} catch (Exception e) {
				logger.error(EXCEPTION_IN_CLOUDREGISTRATION_SERVICE + e);
			}
		}
		return data;
	}

	/**
	 * Second endpoint: the public IP with a null port. Exceptions are logged and leave networkCon
	 * false, so the next try runs.
	 */
	private ResponseData registerDeviceValidationPublicIP(CloudAdapter pa,
			ResponseData data, String req, String passwordHash, String deviceAlreadyRegistered, String encPwd, String productVersion,String forceRegCheck, String checkForToken) {
		if (!(data.networkCon)) {
			try {
				if (StringUtils.isNotBlank(getCloudPublicIP())) {
					logger.debug("using cloudPublicIP ip address..");
					ResponseTO responseTO = pa.registerDevice(getCloudPublicIP(), null, req,
							getUserName(), passwordHash, deviceAlreadyRegistered,encPwd, productVersion, forceRegCheck, checkForToken);
					this.prefferedIP = getCloudPublicIP();
					data.response = responseTO;
					data.networkCon = true;
				}
			} catch (CrawlAdapterException e) {
				logger.error(EXCEPTION_IN_CLOUDREGISTRATION_SERVICE_DUE_TO_BAD_IP + e.getMessage());
				logger.trace(EXCEPTION_THROWN + e);
			} catch (Exception e) {
				logger.error(EXCEPTION_IN_CLOUDREGISTRATION_SERVICE + e);
			}
		}
		return data;
	}

	/**
	 * First endpoint, always attempted when the local address is non-blank. A thrown exception
	 * leaves data untouched, so the public IP is tried next.
	 */
	private ResponseData registerDeviceValidationWithGAELocal(CloudAdapter pa,
			ResponseData data, String req, String passwordHash, String deviceAlreadyRegistered, String encPwd, String productVersion, String forceRegCheck, String checkForToken) {
		ResponseTO responseTO = null;
		try {
			if (StringUtils.isNotBlank(getGaeCloudLocalIP())) {
				logger.debug("Using GAE local ip address..");
				responseTO = pa.registerDevice(getGaeCloudLocalIP(), null,
						req, getUserName(), passwordHash, deviceAlreadyRegistered, encPwd, productVersion, forceRegCheck, checkForToken);
				this.prefferedIP = getGaeCloudLocalIP();
				data.response = responseTO;
				data.networkCon = true;
			}
		} catch (CrawlAdapterException e) {
			logger.error("CrawlAdapterException in CloudRegistrationService :, Mostly due to Bad Ip or request" + e.getMessage());
			logger.trace(EXCEPTION_THROWN + e);
		} catch (Exception e) {
			e.printStackTrace();
			logger.trace("Exception" + e);
			logger.error(EXCEPTION_IN_CLOUDREGISTRATION_SERVICE + e);
		}
		return data;
	}

	/**
	 * Example: host "my pc" and user name "Admin" become "my_pcadmin" before hashing. The user
	 * name must be non-null.
	 */
	private String generateDeviceUIID(String profileUserName) {

		StringBuilder compleUUID = new StringBuilder();
		compleUUID.append(profileUserName);
		compleUUID.append(this.userName.toLowerCase());
		String completeUUIDString = compleUUID.toString().replace(
				' ', '_');
		return MD5Generator.generateMD5OfString(completeUUIDString);
	}
	
	/**
	 * The caller passes the user name already lower-cased; the serial number keeps its case.
	 * Example: "my pc", "admin", "SN 1" become "my_pcadminSN_1".
	 */
	private String generateDeviceUIIDUsingSerialNumber(String profileUserName,
			String userName, String serialNumber) {
		StringBuilder compleUUID = new StringBuilder();
		compleUUID.append(profileUserName);
		compleUUID.append(userName);
		compleUUID.append(serialNumber);

		String completeUUIDString = compleUUID.toString().replace(
				' ', '_');
		return MD5Generator.generateMD5OfString(completeUUIDString);
		
	}

	
	public String getCloudName() {
		return this.cloudName;
	}

	public Integer getPrefferedPort() {
		return this.prefferedPort;
	}

	public void setPrefferedPort(Integer prefferedPort) {
		this.prefferedPort = prefferedPort;
	}

	public String getDeviceName() {
		return this.deviceName;
	}

	public String getUserName() {
		return this.userName;
	}

	public String getPassword() {
		return this.password;
	}

	/**
	 * Holds the address that last produced a reply, or null right after a registration starts.
	 */
	public String getPrefferedIP() {
		return this.prefferedIP;
	}

	public void setPrefferedIP(String prefferedIP) {
		this.prefferedIP = prefferedIP;
	}

	public String getToken() {
		return this.token;
	}

	/**
	 * Unlike validateData, does not require a password; a null device name fails through
	 * StringUtils.isEmpty.
	 */
	public boolean validateDataForSilent() {

		if ((this.cloudName == null) || (this.userName == null)) {
			return false;
		} else if (StringUtils.isEmpty(this.cloudName)
				|| StringUtils.isEmpty(this.userName)
				|| StringUtils.isEmpty(this.deviceName)) {
			return false;
		}

		return true;

	}

	/**
	 * deviceCertName is placed unquoted inside ".*" wildcards, so regex characters in it keep
	 * their meaning; for example, a dot matches any character in the canonical host name.
	 */
	public boolean checkDeviceCertAuthentication(String deviceCertName) {

		try {
			InetAddress inetAddress = InetAddress.getLocalHost();
			String canonicalHostName = inetAddress.getCanonicalHostName();
			logger.debug("domain name from AD :" + canonicalHostName);

			String regex = ".*" + deviceCertName + ".*";

			if (!StringUtils.isEmpty(canonicalHostName)
					&& canonicalHostName.matches(regex)) {
				logger.debug("domain name from AD is matched: "
						+ canonicalHostName);
				return true;

			} else {
				return false;
			}
		} catch (UnknownHostException e) {
			logger.error("Error in finding domain name probably no host found" + e.getMessage());
			logger.trace("" + e);
			return false;
		}

	}

}
