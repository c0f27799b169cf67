/*
 * Registers this device with a cloud service and turns the server's reply into a DeviceRegTo
 * carrying an internal result code. registerDeviceForCloud derives a device UUID from the local
 * host name, the user name and an optional serial number, then builds an XML request.
 * registerDevice sends it through three address steps in order: the GAE local IP, then the cloud
 * public IP, then the public IP with the HTTPS port. Each later step runs only if no earlier one
 * completed its adapter call. When retryRegister is set, unusable replies are retried with growing
 * delays, and each recognised response code maps to a fixed internal code, with 30 meaning
 * success. Instance fields carry state across calls: the chosen IP and port, the session token and
 * the user name returned by the server.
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

    private Logger logger = LoggerFactory.getLogger(CloudRegistrationUtility.class);


    private static final String ERROR_CODE = "Error code is :";
    
    private static final String EXCEPTION_IN_CLOUDREGISTRATION_SERVICE = "Exception in CloudRegistrationService :";
    
    private static final String EXCEPTION_THROWN = "Threw Exception???";
    
    private static final String EXCEPTION_IN_CLOUDREGISTRATION_SERVICE_DUE_TO_BAD_IP = "Exception in CloudRegistrationService :, Mostly due to Bad Ip or request";
    
    private final String cloudName;
    
    private final String deviceName;
    
    private final String password;
    
    private String userName;
    
    /**
     * Reset to null at the start of each registration and set by whichever address step completed
     * its adapter call. If it is still blank after the three steps, the whole attempt counts as
     * failed.
     */
    private String prefferedIP = null;
    
    /**
     * Set only by the step that passes the HTTPS port, and registration does not reset it, so it
     * can still hold a port from an earlier attempt.
     */
    private Integer prefferedPort = null;
    
    /**
     * MD5 of the host, user and serial string built in registerDeviceForCloud; it is sent inside
     * the XML request.
     */
    private String devicefinalUUID = null;
    
    /**
     * Taken from the reply only once no error code matched, and it is kept even if the response
     * XML then fails to parse.
     */
    private String token = null;
    
    private static final String CONTEXT = "/app";
    
    private static final int PORT = 8967;
    
    /**
     * Passed unchanged to every adapter call; it stays null unless assigned from outside.
     */
    public String productVersion = null;
    
    /**
     * When true, a null, 404, 400 or 503 reply leads to retryRegistering instead of returning code
     * 80 at once.
     */
    public boolean retryRegister = false;
    
    /**
     * Set only by constructors that take a keystore path string; the six-argument
     * registerDeviceForCloud passes it to the adapter.
     */
    private String keystore;
    
    /**
     * Created by startHttpServer; stopHttpServer does nothing while this is null.
     */
    private SimpleHttpServer simpleHttpServer = null;

    public CloudRegistrationUtility(String userCloudName, String userDeviceName, String name, String userPassword, InputStream inputStream) {
        super(userCloudName, inputStream);
        this.cloudName = userCloudName;
        this.deviceName = userDeviceName;
        this.userName = name;
        this.password = userPassword;
    }
    
    public CloudRegistrationUtility(String userCloudName, String userDeviceName, String name, String userPassword, String keyStore) {
        super(userCloudName, keyStore);
        this.cloudName = userCloudName;
        this.deviceName = userDeviceName;
        this.userName = name;
        this.password = userPassword;
        this.keystore = keyStore;
    }

    /**
     * Cloud-only constructors leave device name, user name and password null, so validateData and
     * validateDataForSilent both return false.
     */
    public CloudRegistrationUtility(String userCloudName, InputStream inputStream) {
        super(userCloudName, inputStream);
        this.cloudName = userCloudName;
        this.deviceName = null;
        this.userName = null;
        this.password = null;
    }
    
    public CloudRegistrationUtility(String userCloudName, String keyStore) {
        super(userCloudName, keyStore);
        this.keystore = keyStore;
        this.cloudName = userCloudName;
        this.deviceName = null;
        this.userName = null;
        this.password = null;
    }
    
    /**
     * The password stays null here, so validateData returns false while validateDataForSilent can
     * pass. Registration then sends neither a password hash nor an encrypted password.
     */
    public CloudRegistrationUtility(String userCloudName, String userDeviceName, String name, String keyStore) {
        super(userCloudName, keyStore);
        this.keystore = keyStore;
        this.cloudName = userCloudName;
        this.deviceName = userDeviceName;
        this.userName = name;
        this.password = null;
    }
    
    /**
     * All four of cloud name, user name, password and device name must be non-null and non-empty.
     * Whitespace-only values still pass, because isEmpty is used rather than isBlank.
     */
    public boolean validateData() {
        if (cloudName != null && userName != null) {
            if (password == null || deviceName == null) {
                return false;
            }
            if (StringUtils.isEmpty(cloudName) || StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)|| StringUtils.isEmpty(deviceName)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses the keystore path given to the constructor. That path is null when a stream
     * constructor was used.
     */
    public DeviceRegTo registerDeviceForCloud(final String uuid, final String osType, final String deviceAlreadyRegistered, final String logiType, final String osVersion, final String forceRegCheck) {
        // Passing a null stream makes useAppropriateIpAndCheckIfDeviceUnique build the adapter
        // from the keystore path instead of from a stream.
        return registerDeviceForCloud(uuid, null, osType, deviceAlreadyRegistered, keystore, osVersion, logiType,forceRegCheck);
    }
    /**
     * The result code summarises the outcome: 80 when there is no cloud name or no usable reply, a
     * mapped code for each recognised server error, 20 when the reply cannot be parsed, and 30 on
     * success, together with the parsed device, policies and feature flags.
     */
    public DeviceRegTo registerDeviceForCloud(final String uuid, final InputStream inputStream, final String osType, final String deviceAlreadyRegistered, final String keyStorePath,
            final String osVersion,final String loginType, final String forceRegCheck) {
        // 80 is the default failure code, returned as is when cloudName is null.
        int errorCode = 80;
        if (cloudName == null) {
            return new DeviceRegTo(errorCode);
        }
        // Cleared so that the address check in useAppropriateIpAndCheckIfDeviceUnique reflects
        // only this attempt.
        prefferedIP = null;
        String deviceUUIDTempUserName = null;
        try {
            // The lower-cased host name feeds the device UUID. If the lookup fails it stays null,
            // and StringBuilder then appends the text "null" in its place.
            deviceUUIDTempUserName = InetAddress.getLocalHost().getHostName().toLowerCase();
        } catch (UnknownHostException e) {
            logger.trace(e + "");
            logger.error("Exception while Device registering to Cloud :" + e.getMessage());
        }
        // The serial-number branch runs whenever uuid is non-null; only a null uuid falls back to
        // the host-plus-user hash.
        if (StringUtils.isNotBlank(uuid) || uuid != null) {
            logger.debug("generating DeviceUIID Using Serial Number &&deviceName" + deviceUUIDTempUserName);
            devicefinalUUID = generateDeviceUIIDUsingSerialNumber(deviceUUIDTempUserName, userName.toLowerCase(), uuid);
        } else {
            logger.debug("generating DeviceUIID Using MAC address :" + deviceUUIDTempUserName);
            devicefinalUUID = generateDeviceUIID(deviceUUIDTempUserName);
        }
        logger.debug("Registering device for cloud method");
        String req = CreateXmlObject.createXmlStringForDeviceRegistration(deviceName, this.devicefinalUUID, osType, osVersion);
        String passwordHash = null;
        String encPwd = null;
        if (password != null) {
            // Both the SHA-512 hash and the symmetric encryption of the password are sent; with no
            // password both stay null.
            passwordHash = MD5Generator.getSHA512hash(password);
            encPwd = SymmetricEncryptionUtility.encrypt(password);
            logger.debug("MD5 generated");
        }
        ResponseTO responseTO = registerDevice(req, passwordHash, inputStream, deviceAlreadyRegistered, keyStorePath, encPwd, forceRegCheck);
        // 1014 is passed through unchanged and checked before the retry logic, so it never
        // triggers a retry.
        if (responseTO != null && responseTO.getResponseCode() == 1014) {
            logger.error(ERROR_CODE + 1014);
            return new DeviceRegTo(errorCode = 1014);
        } else {
            // Null, 404, 400 and 503 count as no usable reply. Without retryRegister they end in
            // code 80; otherwise retryRegistering makes up to four more attempts, and code 80
            // follows if the last one still fails.
            if (responseTO == null || responseTO.getResponseCode() == 404 || responseTO.getResponseCode() == 400 || responseTO.getResponseCode() == 503) {
                logger.error("Response is null ,error code is :" + errorCode + " Retry enabled:" + retryRegister);
                if (!retryRegister) {
                    logger.debug("Inside retry disabled...");
                    return new DeviceRegTo(errorCode = 80);
                } else {
                    logger.debug("Inside retry enabled...");
                    responseTO = retryRegistering(req, passwordHash, inputStream, deviceAlreadyRegistered, keyStorePath, encPwd, forceRegCheck);
                    if (responseTO == null || responseTO.getResponseCode() == 404 || responseTO.getResponseCode() == 400 || responseTO.getResponseCode() == 503) {
                        return new DeviceRegTo(errorCode = 80);
                    }
                }
            }
         }
    
            // Each recognised server code maps to a fixed internal code: for example 416 becomes
            // 1005, 401 becomes 8 and 500 becomes 20, while 426, 425, 409 and 403 pass through
            // unchanged. Any code not listed falls through to parsing as a success.
            if (responseTO.getResponseCode() == 416) {
                logger.error(ERROR_CODE + (errorCode = 1005));
                return new DeviceRegTo(errorCode);
            } else if(responseTO.getResponseCode() == 426){
                logger.error(ERROR_CODE + (errorCode = 426));
                return new DeviceRegTo(errorCode);
            } else if (responseTO.getResponseCode() == 418) {
                logger.error(ERROR_CODE + (errorCode = 1001));
                // Only this case also returns the policy name and device list from the reply.
                return new DeviceRegTo(errorCode, responseTO.getPolicyName(), responseTO.getDeviceList());
            } else if (responseTO.getResponseCode() == 417) {
                logger.error(ERROR_CODE + (errorCode = 1004));
                return new DeviceRegTo(errorCode);
            } else if (responseTO.getResponseCode() == 401) {
                logger.error(ERROR_CODE + (errorCode = 8));
                return new DeviceRegTo(errorCode);
            } else if (responseTO.getResponseCode() == 420) {
                logger.error(ERROR_CODE + (errorCode = 3));
                return new DeviceRegTo(errorCode);
            } else if (responseTO.getResponseCode() == 425) {
                logger.error(ERROR_CODE + (errorCode = 425));
                return new DeviceRegTo(errorCode);
            } else if (responseTO.getResponseCode() == 500) {
                logger.error(ERROR_CODE + (errorCode = 20));
                return new DeviceRegTo(errorCode);
            } else if (responseTO.getResponseCode() == 422) {
                logger.error(ERROR_CODE + (errorCode = 120));
                return new DeviceRegTo(errorCode);
            } else if (responseTO.getResponseCode() == 409) {
                logger.error(ERROR_CODE + (errorCode = 409));
                return new DeviceRegTo(errorCode);
            } else if (responseTO.getResponseCode() == 403) {
                logger.error(ERROR_CODE + (errorCode = 403));
                return new DeviceRegTo(errorCode);
            } else if (responseTO.getResponseCode() == 901) {
                logger.error(ERROR_CODE + 901);
                return new DeviceRegTo(errorCode = 1013);
            } else if (responseTO.getResponseCode() == 450) {
                logger.error(ERROR_CODE + 450);
                return new DeviceRegTo(errorCode = 1016);
            } else if (responseTO.getResponseCode() == 444) {
                logger.error(ERROR_CODE + 444);
                // 444 returns the client id, tenant name, redirect URI, login mode and access
                // token. 432, 431 and 433 carry only the access token.
                return new DeviceRegTo(errorCode = 1019,responseTO.getClientId(),responseTO.getTenantName(),responseTO.getEndPointRedirectUri(),responseTO.getLoginMode(),responseTO.getAccessToken());
            } else if (responseTO.getResponseCode() == 432){
                logger.error(ERROR_CODE + 432);
                return new DeviceRegTo(errorCode = 1018,null,null,null,null,responseTO.getAccessToken());
            } else if (responseTO.getResponseCode() == 431){
                logger.error(ERROR_CODE + 431);
                return new DeviceRegTo(errorCode = 1015,null,null,null,null,responseTO.getAccessToken());
            } else if (responseTO.getResponseCode() == 433){
                logger.error(ERROR_CODE + 433);
                return new DeviceRegTo(errorCode = 1017,null,null,null,null,responseTO.getAccessToken());
            } else if (responseTO.getResponseCode() == 436){
                logger.error(ERROR_CODE + 436);
                return new DeviceRegTo(errorCode = 1020);
            }

      
        token = responseTO.getToken();
        // A null parse result gives code 20. Otherwise the user name is replaced by the one the
        // server returned, and later getUserName calls and adapter requests see that name.
        DeviceRegistrationElement deviceElement = Xmlparser.parseDeviceRegistrationResponse(responseTO.getResponse());
        if(deviceElement == null) {
            logger.error("Device element parsed is null ,error code is :" + errorCode);
            return new DeviceRegTo(errorCode = 20);
        } else {
        userName = deviceElement.getDeviceElement().getUserName();
        }
        // 30 marks success. The result carries the parsed device element, its UUID and decoupled
        // flag, the backup and sync policy elements, and the reply's feature flags, cloud name and
        // UI version.
        errorCode = 30;
        logger.debug("Response code for registerCloud is :" + errorCode);
        return new DeviceRegTo(errorCode, deviceElement, responseTO.getSyncEnabled(), responseTO.getBackupEnabled(),
                        responseTO.getIsLDAPEnabled(), deviceElement.getDeviceElement().getDeviceUUID(), responseTO.getRestoreEnabled(), deviceElement.getDeviceElement().getDecoupled(),
                        responseTO.getCloudName(), responseTO.getIsExternalStorageSelected(), responseTO.getUiVersion(), responseTO.getServerBackupEnabled(), deviceElement.getBackupPolicyElement(),
                        deviceElement.getSyncPolicyElement(),responseTO.isUserConsentGiven(), null, null);
    }

    public void startHttpServer() {
        // Each call builds a new server on port 8967 under /app and replaces the field. A server
        // started by an earlier call is not stopped here.
        simpleHttpServer = new SimpleHttpServer(PORT, CONTEXT, new HttpRequestHandler());
        simpleHttpServer.start();
        logger.debug("Server is started and listening on port 8967");
    }

    public void stopHttpServer() {
        // Does nothing if the server was never started. The field is not cleared afterwards, so a
        // later call stops the same instance again.
        if (simpleHttpServer != null) {
            simpleHttpServer.stop();
            logger.debug("Server stopped successfully");
        }
    }

    /**
     * Repeats registerDevice up to four times while the reply is null, 404, 400 or 503, sleeping
     * after each such failure. The sleeps are 30 s, 60 s, 120 s and then 240 s, so four failures
     * wait 450 s in total before the last reply is returned.
     */
    private ResponseTO retryRegistering( final String req, final String passwordHash, final InputStream inputStream, final String deviceAlreadyRegistered, final String keyStorePath, final String encPwd, final String forceRegCheck) {
        int retryCount = 0;
        int sleepMultiplier = 1;
        // Starts at 30000 ms; the multiplier here is 1, and the doubling happens in
        // sleepForGivenTime.
        long sleepTime = 30000L * sleepMultiplier;
        boolean retry;
        ResponseTO responseTO  ;
        do {
            logger.debug("Inside retry register device");
            retry = false;
            responseTO = registerDevice(req, passwordHash, inputStream, deviceAlreadyRegistered, keyStorePath, encPwd, forceRegCheck);
            if (responseTO == null || responseTO.getResponseCode() == 404 || responseTO.getResponseCode() == 400 || responseTO.getResponseCode() == 503) {
                logger.debug("response is null or empty Inside retry registration");
                retry = true;
                sleepTime = sleepForGivenTime(sleepTime, retry);
            }
            retryCount++;
            // sleepForGivenTime restores the interrupt flag it caught, so this check stops any
            // further attempts after an interrupted sleep.
            if (Thread.currentThread().isInterrupted()) {
                retry = false;
            }
        } while (retry && retryCount < 4);
    
        return responseTO;
    }
    
    /**
     * Returns the doubled delay after a full sleep. If interrupted, it returns the delay unchanged,
     * restores the interrupt flag and the retry loop stops.
     */
    private long sleepForGivenTime(long sleepTime, boolean retry) {
        long sleepTimeTemp = sleepTime;
        try {
            logger.debug("SleepTime is" + sleepTimeTemp);
            Thread.sleep(sleepTimeTemp);
            int sleepMultiplier = 2;
            // Doubling happens only after a full sleep, so 30000 becomes 60000 for the next
            // failure.
            sleepTimeTemp =  sleepTimeTemp * sleepMultiplier;
            
        } catch (InterruptedException e1) {
            logger.error("Sleeper Thread interupted error");
            Thread.currentThread().interrupt();
        }
        return sleepTimeTemp;
    }

    /**
     * Returns only the reply, which is null whenever useAppropriateIpAndCheckIfDeviceUnique judged
     * the attempt unusable.
     */
    private ResponseTO registerDevice(final String req, final String passwordHash, InputStream input, final String deviceAlreadyRegistered, final String keyStorePath, final String encPwd, final String forceRegCheck) {
        ResponseData data = useAppropriateIpAndCheckIfDeviceUnique(req, passwordHash, input, deviceAlreadyRegistered, keyStorePath, encPwd, productVersion, forceRegCheck);
        return data.response;
    }

    /**
     * Builds a fresh adapter for each attempt, from the stream if one is given and otherwise from
     * the keystore path. It then runs the three address steps; completing an adapter call sets
     * networkCon, which makes the later steps skip.
     */
    private ResponseData useAppropriateIpAndCheckIfDeviceUnique(final String req, final String passwordHash, final InputStream input, final String deviceAlreadyRegistered, final String keyStorePath,
            final String encPwd, final String productVersion, final String forceRegCheck) {
        CloudAdapter cloudAdapter ;
        if (input == null) {
            cloudAdapter = new CloudAdapter(cloudName, keyStorePath);
        } else {
            cloudAdapter = new CloudAdapter(input, cloudName);
        }
        ResponseData data = new ResponseData();
        data = registerDeviceValidationWithGAELocal(cloudAdapter, data, req, passwordHash, deviceAlreadyRegistered, encPwd, productVersion, forceRegCheck);
        data = registerDeviceValidationPublicIP(cloudAdapter, data, req, passwordHash, deviceAlreadyRegistered, encPwd, productVersion, forceRegCheck);
        data = registerDeviceValidationPublicIPAndUpnpPort(cloudAdapter, data, req, passwordHash, deviceAlreadyRegistered, encPwd,productVersion, forceRegCheck);
        // The reply is discarded unless some step connected, got a non-null reply and recorded a
        // non-blank address.
        if (!data.networkCon || data.response == null || StringUtils.isBlank(prefferedIP)) {
            data.response = null;
        }
        return data;
    }

    /**
     * Third step: the same public IP as the second step, but with the port from getHttpsPort,
     * which it also records. A non-numeric port raises NumberFormatException, which the general
     * handler catches, and any exception leaves networkCon false.
     */
    private ResponseData registerDeviceValidationPublicIPAndUpnpPort(CloudAdapter cloudAdapter, ResponseData data, final String req, final String passwordHash, final String deviceAlreadyRegistered, final String encPwd,
            final String productVersion, final String forceRegCheck) {
        if (!data.networkCon) {
            try {
                if (StringUtils.isNotBlank(getCloudPublicIP())) {
                    logger.debug("using cloudPublicIP ip address..");
                    ResponseTO responseTO = cloudAdapter.registerDevice(getCloudPublicIP(), Integer.valueOf(getHttpsPort()), req, getUserName(), passwordHash, deviceAlreadyRegistered, encPwd, productVersion, forceRegCheck);
                    prefferedIP = getCloudPublicIP();
                    data.response = responseTO;
                    data.networkCon = true;
                    prefferedPort = Integer.valueOf(getHttpsPort());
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
     * Second step: the public IP with no port. Because it runs before the port-specific step, it
     * takes precedence whenever its adapter call returns without throwing.
     */
    private ResponseData registerDeviceValidationPublicIP(CloudAdapter cloudAdapter, ResponseData data, final String req, final String passwordHash, final String deviceAlreadyRegistered, final String encPwd,
            final String productVersion, final String forceRegCheck) {
        if (!data.networkCon) {
            try {
                if (StringUtils.isNotBlank(getCloudPublicIP())) {
                    logger.debug("using cloudPublicIP ip address..");
                    ResponseTO responseTO = cloudAdapter.registerDevice(getCloudPublicIP(), null, req, getUserName(), passwordHash, deviceAlreadyRegistered, encPwd, productVersion, forceRegCheck);
                    prefferedIP = getCloudPublicIP();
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
     * First step, always run: the GAE local address. networkCon becomes true as soon as the
     * adapter call returns, even with a null reply, so the later steps are skipped and the empty
     * reply is rejected afterwards.
     */
    private ResponseData registerDeviceValidationWithGAELocal(CloudAdapter cloudAdapter, ResponseData data, final String req, final String passwordHash, final String deviceAlreadyRegistered, final String encPwd,
            final String productVersion, final String forceRegCheck) {
        ResponseTO responseTO = null;
        try {
            if (StringUtils.isNotBlank(getGaeCloudLocalIP())) {
                logger.debug("Using GAE local ip address..");
                responseTO = cloudAdapter.registerDevice(getGaeCloudLocalIP(), null, req, getUserName(), passwordHash, deviceAlreadyRegistered, encPwd, productVersion, forceRegCheck);
                prefferedIP = getGaeCloudLocalIP();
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
     * Fallback UUID: the host name followed by the lower-cased user name, with spaces turned to
     * underscores, then hashed with MD5. For example, "ws 01" and "Ann" give "ws_01ann" before
     * hashing.
     */
    private String generateDeviceUIID(String profileUserName) {
        StringBuilder compleUUID = new StringBuilder();
        compleUUID.append(profileUserName);
        compleUUID.append(userName.toLowerCase());
        final String completeUUIDString = compleUUID.toString().replace(' ', '_');
        return MD5Generator.generateMD5OfString(completeUUIDString);
    }
    
    /**
     * Host name, user name and serial are joined with no separator, so "ab"+"c" and "a"+"bc" give
     * the same hash. Spaces become underscores before hashing.
     */
    private String generateDeviceUIIDUsingSerialNumber(String profileUserName,String userName, String serialNumber) {
        StringBuilder compleUUID = new StringBuilder();
        compleUUID.append(profileUserName);
        compleUUID.append(userName);
        compleUUID.append(serialNumber);
        final String completeUUIDString = compleUUID.toString().replace(' ', '_');
        return MD5Generator.generateMD5OfString(completeUUIDString);
    }
    
    

    public String getCloudName() {
        return cloudName;
    }
    /**
     * @return the prefferedPort
     */
    public Integer getPrefferedPort() {
        return prefferedPort;
    }
    
    /**
     * @param prefferedPort the prefferedPort to set
     */
    public void setPrefferedPort(Integer prefferedPort) {
        this.prefferedPort = prefferedPort;
    }
    /**
     * @return the deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }
    /**
     * @return the userName
     */
    public String getUserName() {
        // Before registration this is the constructor's name; after a successful parse it is the
        // name the server returned.
        return userName;
    }
    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }
    
    /**
     * @return the prefferedIP
     */
    public String getPrefferedIP() {
        // Null until an address step completes its adapter call in the current registration,
        // unless it was set through setPrefferedIP.
        return prefferedIP;
    }
    
    /**
     * @param prefferedIP the prefferedIP to set
     */
    public void setPrefferedIP(String prefferedIP) {
        this.prefferedIP = prefferedIP;
    }

    /**
     * Null until a registration reply gets past all error-code checks.
     */
    public String getToken() {
        return token;
    }
    // Like validateData, but without requiring a password
    public boolean validateDataForSilent() {
        if (cloudName != null && userName != null) {
            // A null deviceName also fails here, because isEmpty treats null as empty.
            if (StringUtils.isEmpty(cloudName) || StringUtils.isEmpty(userName) || StringUtils.isEmpty(deviceName)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
    // Checks whether the local canonical host name contains the given certificate name
    public boolean checkDeviceCertAuthentication(String deviceCertName) {
        try {
            InetAddress inetAddress = InetAddress.getLocalHost();
            String canonicalHostName = inetAddress.getCanonicalHostName();
            logger.debug("domain name from AD :" + canonicalHostName);
            // deviceCertName goes into the pattern unescaped, so any regex characters in it act as
            // operators. For example, "corp" matches "pc1.corp.local".
            String regex = ".*"+deviceCertName+".*";
            if (StringUtils.isEmpty(canonicalHostName) || !canonicalHostName.matches(regex)) {
                return false;
            } else {
                logger.debug("domain name from AD is matched: "+ canonicalHostName);
                return true;
            }
        } catch (UnknownHostException e) {
            logger.error("Error in finding domain name probably no host found" + e.getMessage());
            logger.trace(e + "");
        }
        return false;
    }
    
}
