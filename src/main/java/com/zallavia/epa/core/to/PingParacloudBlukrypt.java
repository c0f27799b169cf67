/*
 * Pings a set of gateway addresses over HTTPS and reports, for each one, the status it returned
 * and how long it took. pingParacloudBlukrypt reads address lists, paths and a cloud name from a
 * properties file. It builds an instance so that the static adapter field holds a client, then
 * calls pingGatewayIP once per address and collects the "code##seconds" strings by address. If the
 * file cannot be loaded, it pings only the address and path passed in. pingGatewayIP and
 * closeResponseEntity share one static response field, so each ping overwrites the previous one's
 * response.
 */
package com.zallavia.epa.core.to;

import com.zallavia.epa.core.adapter.BaseAdapter;

import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.naming.InsufficientResourcesException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is to ping paracloud and blukrypt address
 */
public class PingParacloudBlukrypt extends BaseAdapter{
	
	private static final Logger logger = LoggerFactory
			.getLogger(PingParacloudBlukrypt.class);
	/**
	 * Last response received by pingGatewayIP; closeResponseEntity only ever works on whatever
	 * this holds at the moment it is called.
	 */
	private static HttpResponse response = null;
	private static final String RESPONSE_CODE = "Response Code: ";
	private static final String IO_EXCEPTION = "IOException ";
	private static final String CLIENT_PROTOCOL_EXCEPTION = "ClientProtocol Exception ";
	private static final String EXCEPTION = "Exception :";
	int deviceuuidCount = 0;
	static String IpAddr;
	static String url;
	static String ipaddrBluKrypt;
	static String urlBluKrypt;
	static String cloudName;
	public static final String FILE_SEPARATOR = System
			.getProperty("file.separator");
	/**
	 * Results of the fallback path only; because it is static, entries from earlier fallback calls
	 * remain, so each fallback run reprints every address pinged by earlier runs too.
	 */
	static final Map<String, String> resultMap1 = new HashMap<>();
	/**
	 * The instance created last; the static ping methods send through its client.
	 */
	private static PingParacloudBlukrypt adapter;

	public PingParacloudBlukrypt(String cloudName, String keyStorePath) {
		super(cloudName, keyStorePath);
		// Registers this instance as the one the static ping methods use; pingGatewayIP
		// dereferences it outside its try block, so calling it before any constructor throws
		// NullPointerException.
		adapter = this;
	}
	
	/**
	 * Loads the address lists from the properties file at path, pings every paracloud and BluKrypt
	 * address, and prints one result line per address. A missing key is read as empty.
	 */
	public static void pingParacloudBlukrypt(String path,String paracloudIp,String paracloudurl) throws Exception{
		System.setOut(new PrintStream(System.out));
		PropertiesConfiguration config = null;

		System.out.println("Hello world!!");
		logger.debug("Hello world!!");
		try {
			config = new PropertiesConfiguration(path);
			// Objects.toString with "" turns a missing key into an empty string, which the check
			// below rejects for IpAddr, Url and CloudName.
			IpAddr = Objects.toString(config.getProperty("IpAddr"), "");
			url = Objects.toString(config.getProperty("Url"), "");
			ipaddrBluKrypt = Objects.toString(config.getProperty("IpaddrBluKrypt"), "");
			urlBluKrypt = Objects.toString(config.getProperty("UrlBluKrypt"), "");
			cloudName = Objects.toString(config.getProperty("CloudName"), "");
		} catch (org.apache.commons.configuration.ConfigurationException e) {
			System.out.println("Config file error happened" + e.getMessage());
			logger.error("Config file error happened" + e.getMessage());
			// Reached only when the file could not be loaded, before any field was assigned, so
			// cloudName is still null or whatever an earlier successful call left in it.
			try {
				new PingParacloudBlukrypt(cloudName,"keystore.jks");
				String responseCode = pingGatewayIP(
						paracloudIp, paracloudurl,
						"DeviceUUID");
				System.out.println(responseCode);
				resultMap1.put(paracloudIp, responseCode);
				for (Map.Entry<String, String> entry : resultMap1.entrySet()) {
					String result1 = entry.getValue() + "";
					// A failed ping returns "", which splits into a single empty element, so it
					// takes the else branch and resultValue[1] is never read for it.
					String[] resultValue = entry.getValue().split("##");
					if (resultValue[0].equalsIgnoreCase(String.valueOf(200))
							|| resultValue[0].equalsIgnoreCase(String.valueOf(400))) {
						result1 = "SUCCESS";
					}
					if (result1.equalsIgnoreCase("SUCCESS")) {
						System.out.println("IP: " + entry.getKey()
								+ " ResponseCode:" + result1+" Time taken in sec "+resultValue[1] );

						logger.debug("IP: " + entry.getKey()
								+ " ResponseCode:" + result1+" Time taken in sec "+resultValue[1]);

					} else {
						System.out.println("IP: " + entry.getKey()
								+ " ResponseCode:" + result1);
						logger.debug("IP: " + entry.getKey()
								+ " ResponseCode:" + result1);

					}
				}

			} catch (Exception ex) {

				logger.error("exception :" + ex.getMessage());
				ex.printStackTrace();

			}

			return;

		}

		// The BluKrypt keys may stay empty; only the paracloud addresses, path and cloud name are
		// required.
		if (StringUtils.isEmpty(IpAddr) || StringUtils.isEmpty(url)
				|| StringUtils.isEmpty(cloudName)) {
			throw new InsufficientResourcesException("Insufficient Data...");
		}

		
		IpAddr=IpAddr.replace("[", "");
		IpAddr=IpAddr.replace("]", "");
		
		ipaddrBluKrypt=ipaddrBluKrypt.replace("[", "");
		ipaddrBluKrypt=ipaddrBluKrypt.replace("]", "");

		List<String> IpAddrList = Arrays.asList(IpAddr.split(","));

		// Splitting an empty string would give one blank entry that would then be pinged; the
		// empty list skips the BluKrypt loop instead.
		List<String> ipaddrBluKryptList = ipaddrBluKrypt.isEmpty() ? Arrays.<String>asList()
				: Arrays.asList(ipaddrBluKrypt.split(","));
		
		new PingParacloudBlukrypt(cloudName,"keystore.jks");
		// Keyed by address, so an address in both lists keeps only its BluKrypt result, and the
		// HashMap prints entries in no fixed order.
		Map<String, String> resultMap = new HashMap<>();
		for (String Ip : IpAddrList) {
				Ip = Ip.trim();

				System.out
						.println(IpAddr + " Pinging Ip:" + Ip);
				
				logger.debug(IpAddr + " Pinging Ip:" + Ip);

				// Paracloud addresses use the Url path and BluKrypt addresses the UrlBluKrypt
				// path; both send the same header value.
				String responseCode = pingGatewayIP(Ip, url, "testUtilityPvn");
				resultMap.put(Ip, responseCode);
			}
		
		System.out.println(" Pinging Ip:" +ipaddrBluKryptList.size());
		
		ipaddrBluKryptList.forEach(entry->System.out.println(entry));
		
		for(String ipBlu : ipaddrBluKryptList){
			ipBlu=ipBlu.trim();
			System.out
					.println(IpAddr + " Blu Pinging Ip:" + ipBlu);
			
			logger.debug(IpAddr + " Blu Pinging Ip:" + ipBlu);

			String responseCode = pingGatewayIP(ipBlu, urlBluKrypt, "testUtilityPvn");
			resultMap.put(ipBlu, responseCode);
		}
		
		System.out.println("#################################################################");
		logger.debug("#################################################################");
		for (Map.Entry<String, String> entry : resultMap.entrySet()) {
			String result = entry.getValue() + "";
			String[] resultValue = entry.getValue().split("##");
			// Both 200 and 400 are reported as SUCCESS with whole seconds: "400##3" prints
			// "ResponseCode:SUCCESS Time taken in sec 3", while "500##3" prints
			// "ResponseCode:500##3" and a failed ping prints an empty code.
			if (resultValue[0].equalsIgnoreCase(String.valueOf(200))
					|| resultValue[0].equalsIgnoreCase(String.valueOf(400))) {
				result = "SUCCESS";
			}
			if (result.equalsIgnoreCase("SUCCESS")) {
				System.out.println("IP: " + entry.getKey()
						+ " ResponseCode:" + result+" Time taken in sec "+resultValue[1] );

				logger.debug("IP: " + entry.getKey()
						+ " ResponseCode:" + result+" Time taken in sec "+resultValue[1]);

			} else {
				System.out.println("IP: " + entry.getKey()
						+ " ResponseCode:" + result);
				logger.debug("IP: " + entry.getKey()
						+ " ResponseCode:" + result);

			}
		}
		logger.debug("#################################################################");
		System.out.println("#################################################################");
	}
	
	/**
	 * This method will ping paracloud or bluekrypt and return response code.
	 * 
	 * @param gatewayIP address to ping
	 * @param url path on the gateway
	 * @param deviceUUID value sent in the deviceUUID header
	 * @return "statusCode##seconds", or an empty string if the request failed
	 */
	public static String pingGatewayIP(String gatewayIP, String url,
			String deviceUUID) {

		String responseValue = "";

		URI uri = adapter.formHttpsUri(gatewayIP, url);
		// Timing starts before the request is built and stops only after the entity has been
		// closed, so the seconds cover connection, transfer and cleanup.
		long millis = System.currentTimeMillis();
		HttpGet httpGet = new HttpGet(uri.toString());
		try {

			System.out.println("URL:" + uri + httpGet);
			logger.debug("URL:" + uri + httpGet);
			System.out.println(deviceUUID);
			httpGet.setHeader("deviceUUID", deviceUUID);

			// If this throws, the catch returns "", but the finally block still runs first,
			// aborting the request and closing the entity.
			response = adapter.httpclient.execute(httpGet);

		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Exception ::" + ex.getMessage());
			logger.error("Exception ::" + ex.getMessage());

			System.out.println(ex + "");
			logger.error(ex + "");

			closeResponseEntity();
			httpGet = null;
			return responseValue;
		} finally {
			// This also runs on success, so the request is aborted and the entity closed before
			// the status is read below; the status code is taken from the response object's status
			// line, not from the closed content.
			if (httpGet != null) {
				httpGet.abort();
				httpGet = null;
			}
			closeResponseEntity();
		}

		if (httpGet != null) {
			httpGet.abort();
			httpGet = null;
		}
		closeResponseEntity();
		
		responseValue = String.valueOf(response.getStatusLine().getStatusCode());
		long milliSecoundsTaken=(System.currentTimeMillis() - millis);
		
		// Whole seconds, so 75,500 ms reports 75.
		long sec = milliSecoundsTaken/1000;
		System.out.println("$$PING RESPONSE FOR GATEWAY IS " + responseValue
				+ " time taken in seconds :"
				+ sec);
		closeResponseEntity();
		httpGet = null;

		// Callers split on "##"; for example, a 200 reply after 2,300 ms gives "200##2".
		return responseValue+"##"+sec;

	}

	/**
	 * Releases the shared response's entity only when it is streaming, by closing its content
	 * stream and then consuming it, and does nothing while no response has been received. Every
	 * exception is logged and printed rather than thrown, so the finally block in pingGatewayIP
	 * cannot fail here.
	 */
	public static void closeResponseEntity() {
		try {
			if (response != null) {
				if (response.getEntity() != null) {

					if (response.getEntity().isStreaming()) {
						try {
							if (response.getEntity().getContent() != null) {
								response.getEntity().getContent().close();
								EntityUtils.consume(response.getEntity());

							}

						} catch (IOException ex) {
							logger.error(ex.getMessage());
							System.out.println(ex.getMessage());
							System.out.println(ex + "");
						} catch (Exception ex) {
							logger.error("Exception in closing response entity"
									+ ex.getMessage());
							System.out
									.println("Exception in closing response entity");
							System.out.println(ex + "");
						}
					}
				}

			}
		} catch (Exception ex) {
			logger.error("Exception in closing response entity outside"
					+ ex.getMessage());
			System.out
					.println("Exception in closing response entity outside");
			System.out.println(ex + "");
		}
	}
	

private static void printResult( String ip, Integer code) {
		String result=code+"";
		if(code==200||code==400){
		result = "SUCCESS";
		}
		System.out.println("IP: " + ip + " ResponseCode:" + result);
}
}
