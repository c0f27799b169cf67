/*
 * Finds a cloud's IP address by browsing the _paracloud._tcp.local. mDNS type on each interface
 * that is up, not loopback and not virtual. getIpAddress resets the shared results, starts one
 * CloudDiscoveryThread per chosen interface address, and joins them all before reading what they
 * recorded through the synchronized serviceResolved, so a call can block about 40 seconds. Each
 * thread's SampleListener can record matches too.
 */
package com.zallavia.epa.core.adapter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JMDNSAdapter {
	
	private Logger logger=LoggerFactory.getLogger(JMDNSAdapter.class);

	/**
	 * Latest address recorded by any thread; used only when cloudInfo is empty.
	 */
	public String ipaddressFromJmdns=null;
	public static final String REMOTE_TYPE = "_paracloud._tcp.local.";
	/**
	 * Maps an instance name to the first address recorded for it; rebuilt on each getIpAddress
	 * call.
	 */
	private Map<String,String> cloudInfo = null;
	/**
	 * Set before the threads start, so they see it; in the list loop a null or empty value accepts
	 * every service.
	 */
	public String cloudName =null;

	/**
	 * Called from several threads at once; the first address per key is kept, while
	 * ipaddressFromJmdns takes the latest.
	 */
	private synchronized void serviceResolved(String key, String cloudName) {
		ipaddressFromJmdns = cloudName;
		if(!cloudInfo.containsKey(key))
			cloudInfo.put(key, cloudName);
	}

	/**
	 * Prefers the entry under the exact cloudName, then any stored address (HashMap order), then
	 * ipaddressFromJmdns, else null. Example: cloudName "Office" matches service "office" ignoring
	 * case, but the entry is stored under "office", so get misses and the any-value fallback
	 * returns it.
	 */
	public String getIpAddress(String cloudName) {
		this.cloudName= cloudName;
		logger.debug( "Colud Name entered is "+this.cloudName);
		cloudInfo=null;
		cloudInfo = new HashMap<String,String>();
		ipaddressFromJmdns=null;
		enumerateNetworkAdaptersAndPerformJmdns();
		String ip = null;
		if(!cloudInfo.isEmpty()){
			ip=cloudInfo.get(cloudName);
			if(ip==null)
				ip=cloudInfo.values().iterator().next();
		} else if (ipaddressFromJmdns!=null){
			ip =ipaddressFromJmdns;
		}
		return ip;
	}

	private void enumerateNetworkAdaptersAndPerformJmdns() {
		List<Thread> listOfThreads = new ArrayList<Thread>();
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			logger.debug("Enumerating Network interfaces ");
			while(networkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = networkInterfaces.nextElement();
				if(!networkInterface.isLoopback() && !networkInterface.isVirtual() && networkInterface.isUp()){ 
					
					List<InterfaceAddress> addresses = networkInterface.getInterfaceAddresses();
					enumerateAddressOfNetworkInterfaceAndRunJmdns(listOfThreads,networkInterface, addresses);
				}
			}

			for(Thread jmDnsThread : listOfThreads){
				jmDnsThread.join();
			}
			
		}catch(SocketException e){
			logger.error("SocketException "+e);
		}catch(RuntimeException e){
			logger.error("RuntimeException "+e);
		}catch(Exception e){
			logger.error("Exception "+e);
		}
	}

	private void enumerateAddressOfNetworkInterfaceAndRunJmdns(List<Thread> listOfThreads, 
			NetworkInterface networkInterface, List<InterfaceAddress> addresses)	
					throws SocketException {
		int sizeOfAddressList = addresses.size();
		// Exactly two addresses give one thread on the last of them; any other count gives one
		// thread per address, and none gives no thread.
		if(sizeOfAddressList!=2){
			for (InterfaceAddress address : addresses) {
				logger.debug("Discovering over "+networkInterface.getName()+" "+ networkInterface.getDisplayName());
				logger.debug("Supports multicast : " +networkInterface.supportsMulticast());
				CloudDiscoveryThread cloudSearchEngine = new CloudDiscoveryThread(address.getAddress());
				cloudSearchEngine.start();
				listOfThreads.add(cloudSearchEngine);
			}
		}else{
			InterfaceAddress address = addresses.get(sizeOfAddressList-1);
			logger.debug("Discovering over "+networkInterface.getName() +" "+networkInterface.getDisplayName());
			logger.debug("Supports multicast : " +networkInterface.supportsMulticast());
			CloudDiscoveryThread cloudSearchEngine = new CloudDiscoveryThread(address.getAddress());
			cloudSearchEngine.start();
			listOfThreads.add(cloudSearchEngine);
		}
	}

	class CloudDiscoveryThread extends Thread {
		InetAddress inetAddress;
		public CloudDiscoveryThread (InetAddress inetAddressForRunnable){
			this.inetAddress=inetAddressForRunnable;
		}

		@Override
		public void run() {
			discoverOverInterface(inetAddress);
		}

		private void discoverOverInterface(InetAddress inetAddress) {
			try {
				logger.debug("JmDNS Ip : " + inetAddress.getHostAddress());
				
				JmDNS jmdns = JmDNS.create(InetAddress.getByName(inetAddress.getHostAddress()));
				try {
				jmdns.addServiceListener(REMOTE_TYPE, new SampleListener(jmdns));
				// Blocks up to 40000 ms collecting instances on this interface address.
				ServiceInfo[] serviceInfo = jmdns.list(REMOTE_TYPE,40000);
				for (final ServiceInfo info : serviceInfo) {
					logger.debug("## Service Resolved : " + info.getName());
					String key = info.getQualifiedName();
					// E.g. "office._paracloud._tcp.local." becomes "office".
					key = key.substring(0, key.indexOf('.'));
					String addresses[] = info.getHostAddresses();
					String ipAddress = addresses[0];
					logger.debug("Service Resolved   : " + key + " ip : : " + ipAddress);
					// A name match ignores case, while an IP match must be exact, so the caller
					// may pass an address instead of a name.
					if(cloudName != null && !StringUtils.isEmpty(cloudName)){
						if((key != null && key.equalsIgnoreCase(cloudName))
								||(ipAddress != null && ipAddress.equals(cloudName))){
							serviceResolved(key, ipAddress);
						}
					}else{
						serviceResolved(key, ipAddress);
					}
				}
				} finally {
					// Closes the instance even when listing throws.
					jmdns.close();
				}
			} catch (IOException e) {
				logger.error("JmDns exception ",e);
			}
		}

	}
	class SampleListener implements ServiceListener {
		JmDNS jmdns;
		public SampleListener(JmDNS jm){
			jmdns=jm;
		}
		public void serviceAdded(ServiceEvent event) {
			logger.debug("Service added   : " + event.getName() +" TYPE : "+event.getType());
			// Requests resolution of the new service so serviceResolved below can fire.
			jmdns.requestServiceInfo(event.getType(), event.getName(),1);
		}

		public void serviceRemoved(ServiceEvent event) {
			logger.debug("Service removed   : " + event.getName() +" TYPE : "+event.getType());
		}

		public void serviceResolved(ServiceEvent event) {
			String key = event.getInfo().getQualifiedName();
			key = key.substring(0, key.indexOf('.'));
			String addresses[] = event.getInfo().getHostAddresses();
			String ipAddress = addresses[0];
			logger.debug("Service Resolved   : " + key + " ip : : " + ipAddress);
			logger.debug("Cloud Name Entered is "+cloudName );
			// No empty-name case here: with a null cloudName both comparisons are false, so
			// nothing is recorded.
			if((key != null && key.equalsIgnoreCase(cloudName)) || (ipAddress != null && ipAddress.equals(cloudName))){
				JMDNSAdapter.this.serviceResolved(key, ipAddress);
			}
		}
	}
}
