/*
 * Pings a set of HTTPS endpoints and prints, for each IP, whether a GET got status 200 or 400
 * (reported as SUCCESS) and how many whole seconds it took. main builds a properties path under
 * the user's home and hands it to main1. main1 reads IP lists, URL paths and a cloud name, creates
 * an instance, and calls pingGatewayIP once per address. The constructor stores that instance in
 * the static adapter, whose client pingGatewayIP sends through, so an instance must exist before
 * any ping. Each reply lands in the shared static response, which closeResponseEntity drains.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.constant.StringLiterals;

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

public class PingParacloudBlukrypt extends BaseAdapter {

	int deviceuuidCount = 0;

	/**
	 * Holds only the most recent reply; closeResponseEntity and the status read in pingGatewayIP
	 * both act on whatever is stored here.
	 */
	private static HttpResponse response = null;

	private static final String RESPONSE_CODE = "Response Code: ";

	private static final String IO_EXCEPTION = "IOException ";

	private static final String CLIENT_PROTOCOL_EXCEPTION = "ClientProtocol Exception ";

	private static final String EXCEPTION = "Exception :";

	static String IpAddr;
	static String url;
	static String ipaddrBluKrypt;
	static String urlBluKrypt; 
	static  String cloudName = null;
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	/**
	 * Results of the fallback path in main1, keyed by IP; being static, entries stay across
	 * repeated main1 calls in one JVM.
	 */
	static final Map<String,String> resultMap1 = new HashMap<>();
	/**
	 * The instance created last; the static ping methods send through its client.
	 */
	private static PingParacloudBlukrypt adapter;
	public static void main(String args[]) {

		try {
			// Resolves to <home>/.ZallaVia/Zallavia/Blusync/config.txt, joined with the platform
			// file separator.
			String basePath = new StringBuilder(System.getProperty("user.home")).
					append(StringLiterals.FILE_SEPARATOR).append(".ZallaVia").
					append(FILE_SEPARATOR).append("Zallavia").
					append(FILE_SEPARATOR).append("Blusync").
					append(FILE_SEPARATOR).append("config.txt").toString();
			PingParacloudBlukrypt.main1(basePath, "192.168.7.58", "/paracloud/ping/");
		}
		catch(Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Reads the config at path and pings every listed address, or, if the file cannot be loaded,
	 * pings only paracloudIp with paracloudurl.
	 */
	public static void main1(String path, String paracloudIp, String paracloudurl) throws Exception {
		System.setOut(new PrintStream(System.out));
		PropertiesConfiguration config = null;
		System.out.println("Hello world!!");
		try {
			config = new PropertiesConfiguration(path);
		} catch (ConfigurationException e) {
			System.out.println("Config file error happened" + e.getMessage());
			try {
				// The instance is built for its side effect of becoming adapter; cloudName is
				// whatever the static field holds, null if no config was read before.
				new PingParacloudBlukrypt(cloudName, "keystore.jks");
				String responseCode2 = PingParacloudBlukrypt.pingGatewayIP(paracloudIp, paracloudurl,
						"testUtilityPvn");
				System.out.println(responseCode2);
				PingParacloudBlukrypt.resultMap1.put(paracloudIp, responseCode2);
				// Values look like "code##seconds": "200##3" prints SUCCESS with time 3, while
				// "500##1" prints the raw "500##1" because result1 keeps the full value.
				for (Map.Entry<String, String> entry : PingParacloudBlukrypt.resultMap1.entrySet()) {
					String result1 = "" + entry.getValue();
					String[] resultValue = entry.getValue().split("##");
					if (resultValue[0].equalsIgnoreCase(String.valueOf(200))
							|| resultValue[0].equalsIgnoreCase(String.valueOf(400)))
						result1 = "SUCCESS";
					if (result1.equalsIgnoreCase("SUCCESS"))
						System.out.println(
								"IP: " + entry.getKey() + " ResponseCode:" + result1 + " Time taken in sec "
										+ resultValue[1]);
					else
						System.out.println("IP: " + entry.getKey() + " ResponseCode:" + result1);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Returning here keeps the config-based path below from running with a null config.
			return;
		}

		// A missing key becomes "" so the isEmpty check below rejects it; the BluKrypt keys are
		// not checked and may be absent.
		IpAddr = Objects.toString(config.getProperty("IpAddr"), "");
		url = Objects.toString(config.getProperty("Url"), "");

		ipaddrBluKrypt = Objects.toString(config.getProperty("IpaddrBluKrypt"), "");
		urlBluKrypt = Objects.toString(config.getProperty("UrlBluKrypt"), "");

		cloudName = Objects.toString(config.getProperty("CloudName"), "");
		if (StringUtils.isEmpty(IpAddr) || StringUtils.isEmpty(url) || StringUtils.isEmpty(cloudName)) {
			throw new InsufficientResourcesException("Insufficient Data...");
		}
		// A key with several comma-separated values comes back as a list whose string form is "[a,
		// b]"; stripping brackets lets the split give "a" and " b", the space being trimmed in the
		// loop.
		IpAddr= IpAddr.replace("[", "");
		IpAddr= IpAddr.replace("]", "");

		ipaddrBluKrypt= ipaddrBluKrypt.replace("[", "");
		ipaddrBluKrypt= ipaddrBluKrypt.replace("]", "");


		List<String> IpAddrList = Arrays.asList(IpAddr.split(","));
		// Splitting "" would give one empty element, so an absent BluKrypt list becomes an empty
		// list and its loop is skipped.
		List<String> ipaddrBluKryptList = ipaddrBluKrypt.isEmpty() ? Arrays.<String>asList()
				: Arrays.asList(ipaddrBluKrypt.split(","));
		// Must precede the pings, which send through the adapter this constructor sets.
		new PingParacloudBlukrypt(cloudName, "keystore.jks");

		String responseCode;
		// Keyed by IP, so an address listed twice, or in both lists, keeps only its last ping's
		// result.
		Map<String,String> resultMap = new HashMap<>();
		for (String ip : IpAddrList) {
			ip = ip.trim();
			System.out.println(IpAddr + " Pinging Ip:" + ip);

			responseCode = PingParacloudBlukrypt.pingGatewayIP(ip, url, "testUtilityPvn");
			resultMap.put(ip,responseCode);
		}
		System.out.println(" Pinging Ip:" + ipaddrBluKryptList.size());
		ipaddrBluKryptList.forEach(System.out::println);
		for (String bluIp : ipaddrBluKryptList) {
			bluIp = bluIp.trim();
			System.out.println(IpAddr + " Blu Pinging Ip:" + bluIp);
			String responseCode2 = PingParacloudBlukrypt.pingGatewayIP(bluIp, urlBluKrypt, "testUtilityPvn");
			resultMap.put(bluIp,responseCode2);
		}
		System.out.println("#################################################################");
		// Same SUCCESS rule as the fallback path; HashMap iteration means lines do not follow list
		// order.
		for(Map.Entry<String, String> entry : resultMap.entrySet()) {
			String result = "" + entry.getValue();
			String[] resultValue = entry.getValue().split("##");
			if(resultValue[0].equalsIgnoreCase(String.valueOf(200))|| resultValue[0].equalsIgnoreCase(String.valueOf(400)))
				result = "SUCCESS";
			if(result.equalsIgnoreCase("SUCCESS"))
				System.out.println("IP: "+entry.getKey()+ " ResponseCode:"+result+" Time taken in sec "+resultValue[1]);
			else
				System.out.println("IP: "+entry.getKey()+ " ResponseCode:"+result);
		}
		System.out.println("#################################################################");
	}

	// Returns "<status code>##<seconds taken>", or an empty string if the request failed
	public static String pingGatewayIP(String gatewayIP, String url, String deviceUUID) {
		String responseValue = "";
		URI uri = adapter.formHttpsUri(gatewayIP, url);
		long milliSecoundsTaken;
		// Timing starts before the request is built, so the seconds cover URI creation and the
		// whole execute call.
		long startTime = System.currentTimeMillis();
		HttpGet httpGet = new HttpGet(uri.toString());
		try {
			System.out.println("URL:"+uri+httpGet);
			System.out.println(deviceUUID);
			httpGet.setHeader("deviceUUID", deviceUUID);
			response = adapter.httpclient.execute(httpGet);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(EXCEPTION + ":" + e.getMessage());
			System.out.println("" + e);
			closeResponseEntity();
			httpGet = null;
			return responseValue;
		} finally {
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
		milliSecoundsTaken = (System.currentTimeMillis()) - (startTime);
		// The whole seconds taken are kept: 75,000 ms is reported as 75.
		long sec = (milliSecoundsTaken / 1000);
		System.out.println("$$PING RESPONSE FOR GATEWAY IS " + responseValue + " time taken in seconds :"
				+ (milliSecoundsTaken / 1000));

		closeResponseEntity();
		httpGet = null;
		return responseValue+"##"+sec;
	}

	/**
	 * Closes and consumes the stored response's entity when it is streaming; absent or
	 * non-streaming entities are left alone, and any exception is printed rather than thrown, so
	 * calls from finally blocks cannot fail on it.
	 */
	public static void closeResponseEntity() {
		try {
			if (response != null)
				if ((response.getEntity() != null && response.getEntity().isStreaming())) {
					try {
						if (response.getEntity().getContent() != null) {
							response.getEntity().getContent().close();
							EntityUtils.consume(response.getEntity());
						}
					} catch (IOException ioex) {
						System.out.println(ioex.getMessage());
						System.out.println(ioex);
					} catch (Exception e) {
						System.out.println("Exception in closing response entity");
						System.out.println(e);
					}
				}
		} catch (Exception e) {
			System.out.println("Exception in closing response entity outside");
			System.out.println(e);
		}
	}

	/**
	 * Each new instance replaces adapter, so all later pings use the client of the instance
	 * created last.
	 */
	public PingParacloudBlukrypt(String cloudName, String keyStorePath) {
		super(cloudName, keyStorePath);
		adapter = this;
	}
	/**
	 * Prints SUCCESS for 200 or 400, otherwise the numeric code.
	 */
	private static void printResponse(String key, Integer value) {
		String result = ""+value;
		if(value == 200|| value == 400)
			result = "SUCCESS";
		System.out.println("IP: "+key+ " ResponseCode:"+result);
	}
}
