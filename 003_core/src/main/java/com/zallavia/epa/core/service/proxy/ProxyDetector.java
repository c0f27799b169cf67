/*
 * Decides whether outbound HTTP traffic should use a proxy and, if so, sets it on an Apache
 * DefaultHttpClient. setProxyDetails first checks an enable flag: on Windows it reads the
 * ProxyEnabled value from an HKLM registry path chosen by the bitness that getOsType reports, and
 * elsewhere it reads a message-resource property. Only when the flag is on does detectProxy run
 * the system proxy search for an https URI built from ProxyElement's IP. The result travels
 * through ProxyElement's static host and port, so detectProxy must run before those are read.
 */
package com.zallavia.epa.core.service.proxy;

import com.btr.proxy.search.ProxySearch;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.helper.utils.RegistryUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyDetector {
    private static Logger logger = LoggerFactory.getLogger(ProxyDetector.class);

    /**
     * Clears the host to null and the port to 0 first, so a failed or empty search leaves no stale
     * proxy behind. It returns true only when some selected entry has a socket address.
     */
    public static boolean detectProxy() {
        boolean result = false;
        ProxyElement.setProxyHost(null);
        ProxyElement.setProxyPort(0);

        try {
            ProxySearch ps = ProxySearch.getDefaultProxySearch();
            // The PAC cache holds up to 32 results for 5*60*1000 = 300000 ms, which is five
            // minutes.
            ps.setPacCacheSettings(32, 5*60*1000);
            if (ps.getProxySelector() == null) {
                logger.debug("Proxy type: no proxy");
                return result;
            }

            // The selector is asked for the route to this exact https destination, so the answer
            // can depend on the target IP.
            List<Proxy> l = ps.getProxySelector().select(
                    new URI("https://" + ProxyElement.getIp()));

            Iterator<Proxy> iter = l.iterator();

            while (iter.hasNext()) {
                Proxy proxy = (Proxy) iter.next();
                logger.debug("proxy type :: " + proxy.type());
                InetSocketAddress addr = (InetSocketAddress) proxy.address();
                // A DIRECT entry has no address. The loop moves on to the next entry rather than
                // stopping.
                if (addr == null) {
                    result = false;
                    logger.debug("No Proxy...");
                } else {
                    result = true;
                    ProxyElement.setProxyHost(addr.getHostName());
                    logger.debug("proxy hostname : " + addr.getHostName());
                    ProxyElement.setProxyPort(addr.getPort());
                    logger.debug("proxy port :: " + addr.getPort());
                            // Stops at the first entry that has an address. For example, a list of
                            // DIRECT then an HTTP proxy on port 8080 yields the 8080 proxy.
                            return result;
                    
                }
            }
            
        } catch (Exception e) {
            // Any failure here returns false, with the host and port still holding the values
            // reset above.
            logger.error("Error to get proxy details.....");
            e.printStackTrace();
           
        }
        return result;
        
    }

    /**
     * DEFAULT_PROXY is set only when the flag is enabled, a proxy is detected, the host is
     * non-empty and the port is nonzero. Otherwise the client's params are left untouched.
     * Exceptions are logged and swallowed, so the caller goes on without a proxy.
     */
    public static void setProxyDetails(DefaultHttpClient httpclient) {
        try {
            boolean proxyEnabled = false;
            proxyEnabled = isproxyEnabled();
            logger.debug("proxy Enabled ...."+proxyEnabled);
            if (proxyEnabled) {
                boolean isProxyDetected = ProxyDetector.detectProxy();
                if (isProxyDetected) {
                    String proxyHost = ProxyElement.getProxyHost();
                    int proxyPort = ProxyElement.getProxyPort();
                    logger.debug(" proxy host " + proxyHost + " proxy port "+ proxyPort);
                    if (StringUtils.isNotEmpty(proxyHost)&&(proxyPort!=0)) {
                        HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                        httpclient.getParams().setParameter(
                            ConnRoutePNames.DEFAULT_PROXY, proxy);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("exception....."+e.getMessage());
        }
    }

    /**
     * Returns false when the value is missing, empty or not "true", and on any error.
     */
    protected static boolean isproxyEnabled() {
        String proxyEnabledString;
        boolean proxyEnabled  = false;
        try {
            String os= getOSName();
            if (os.toLowerCase().contains("win")) {
                
                String platformNo = getOsType();
                
                String hKeyType = "HKLM";
                String key = "ProxyEnabled";
                String regKeyPath;
                // For 64bit the value is read from the WOW6432Node branch of the key.
                if (platformNo.equalsIgnoreCase("64bit")) {
                    regKeyPath = "SOFTWARE\\WOW6432Node\\ZallaVia";
                } else {
                    regKeyPath = "SOFTWARE\\ZallaVia";
                }
               proxyEnabledString = RegistryUtils.getRegistryValue(
                        hKeyType, regKeyPath, key);
               logger.debug("before get ....");
                if (StringUtils.isNotEmpty(proxyEnabledString)) {
                    logger.debug("before get ...."+proxyEnabledString);
                   
                    // parseBoolean accepts "true" in any letter case; every other string gives
                    // false.
                    proxyEnabled = Boolean.parseBoolean(proxyEnabledString);
                }
            } else {
                proxyEnabledString = PropertyHelper.getMessageResourceString("Proxy-Enabled");
                logger.debug("before get  in mac os...."+proxyEnabledString);
                if(StringUtils.isNotBlank(proxyEnabledString) && (proxyEnabledString.equalsIgnoreCase("true"))){
                    proxyEnabled = true;
                }
            }
        } catch (Exception e) {

            logger.debug("error to get proxy enabled.."+e.getMessage());
        }
        return proxyEnabled;
    }
    
    /**
     * A process counts as 64-bit when PROCESSOR_ARCHITECTURE ends in 64, or when
     * PROCESSOR_ARCHITEW6432 is set and ends in 64. For example, "x86" with "AMD64" gives "64bit".
     * If PROCESSOR_ARCHITECTURE is unset, endsWith throws and null is returned.
     */
    public static String getOsType() {
        String platformNo = null;
        try {
            String arch = System.getenv("PROCESSOR_ARCHITECTURE");
            String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");

            String realArch = arch.endsWith("64")
                    || wow64Arch != null && wow64Arch.endsWith("64") ? "64"
                    : "32";
            
            logger.debug("arch" + arch + "wow64Arch" + wow64Arch+"os architecture...:"+realArch);
            
            if (StringUtils.isNotEmpty(realArch) && !realArch.contains("64")) {
                platformNo = "32bit";
            } else {
                platformNo = "64bit";
            }
            return platformNo;
        } catch (Exception e) {
            logger.error("Error to get Os type"+ e.getMessage());
            return platformNo;
        }

    }

    /**
     * Returns "win" or "mac", or else the raw os.name; isproxyEnabled tests only for "win".
     */
    private static String getOSName() {
       String osType = System.getProperty("os.name");
       logger.debug("ostype.."+osType);
       if(osType.toLowerCase().contains("win")){
           return "win";
       }else if(osType.toLowerCase().contains("mac")){
           return "mac";
       }else{
           return osType;
       }
    }
}
