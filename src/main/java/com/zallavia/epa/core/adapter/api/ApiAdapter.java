/*
 * Fetches a cloud's addresses and ports with one HTTPS GET to a fixed DNS API path ending in the
 * cloud name, and writes them from response headers into caller-supplied arrays.
 */
package com.zallavia.epa.core.adapter.api;

import com.zallavia.epa.core.adapter.BaseAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiAdapter extends BaseAdapter{
	private Logger logger=LoggerFactory.getLogger(ApiAdapter.class);

	private static final String PRIVATE_URI="/DnsAPI/api/cloud/ip/";
	
	public ApiAdapter(String keyStore) {
		super(keyStore);
	}
	
	public ApiAdapter(InputStream inputStream){
		super(inputStream);
	}

	/**
	 * Results come back through the arrays: ipAddress[0] local, [1] public, [2] WiFi, ports[0]
	 * HTTP, [1] HTTPS, so the arrays need lengths of at least 3 and 2. An entry keeps its old
	 * value when its header is absent, and all do when the status isn't 200 or the request fails.
	 */
	public void getCloudIPFromAmazon(String cloudName, String ipAddress[],
			String ports[]) {
		HttpResponse response=null;
		URI uri;
		try {
			uri = formHttpsUri("dns.cloudhost.example", PRIVATE_URI+cloudName);
			HttpGet httpGet=new HttpGet(uri);
			logger.debug("the uri is:"+uri);
			
			response = httpclient.execute(httpGet);
			
		} catch (Exception e) {
			logger.error("Exception in getCloudIPFromAmazon"+e);
		}
		
		if(response==null){
			logger.debug("response for getCloudIPFromAmazon is null");
			return;
		}
		if(response.getStatusLine().getStatusCode()==200){
			
			if(response.getFirstHeader("PUBLIC_IP")!=null){
				ipAddress[1]=response.getFirstHeader("PUBLIC_IP").getValue();
			}
			if(response.getFirstHeader("LOCAL_IP")!=null){
				ipAddress[0]=response.getFirstHeader("LOCAL_IP").getValue();
			}
			if(response.getFirstHeader("WIFI_IP")!=null){
				ipAddress[2]=response.getFirstHeader("WIFI_IP").getValue();
			}
			if(response.getFirstHeader("http-port")!=null){
				ports[0]=response.getFirstHeader("http-port").getValue();
			}
			if(response.getFirstHeader("https-port")!=null){
				ports[1]=response.getFirstHeader("https-port").getValue();
			}
		}
		// Closes the body stream so the connection is released back to the client.
		if(response.getEntity() != null) {
			if(response.getEntity().isStreaming()) {
		    try {
				response.getEntity().getContent().close();
			} catch (IllegalStateException e) {
				logger.error("IllegalStateException "+e);
			} catch (IOException e) {
				logger.error("IOException "+e);
			}
		    }
		}
	}
}
