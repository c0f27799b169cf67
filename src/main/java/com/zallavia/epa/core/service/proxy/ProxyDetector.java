/*
 * Decides whether outbound HTTP should use a proxy and, if so, sets that proxy on an Apache
 * DefaultHttpClient. setProxyDetails first asks isproxyEnabled, which on Windows reads a
 * ProxyEnabled registry flag from a path chosen through getOsType, and elsewhere reads a
 * "Proxy-Enabled" resource string. Only when that flag is true does it call detectProxy, which
 * asks ProxySearch's system selector for a proxy for an https URI built from ProxyElement's IP.
 * The found host and port travel through ProxyElement's static fields, so detectProxy must run
 * before they are read.
 */
package com.zallavia.epa.core.service.proxy;

import com.github.markusbernhardt.proxy.ProxySearch;
import com.github.markusbernhardt.proxy.selector.misc.BufferedProxySelector.CacheScope;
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

    private static Logger logger=LoggerFactory.getLogger(ProxyDetector.class);
    public static boolean detectProxy() {
        boolean result=false;
        // Resets the shared host and port first, so a run that finds nothing or fails leaves no
        // values from an earlier call.
        ProxyElement.setProxyHost(null);
        ProxyElement.setProxyPort(0);
        ProxySearch proxySearch = null;
        try
        {
            proxySearch = ProxySearch.getDefaultProxySearch();

            // cache up to 32 PAC results for 5 minutes
            proxySearch.setPacCacheSettings(32, 5 * 60 * 1000, CacheScope.CACHE_SCOPE_URL);
            // A null selector means the search found no proxy configuration to use.
            if(proxySearch.getProxySelector()==null)
            {
                logger.debug("Proxy type: no proxy");
            }
            else
            {
                // The lookup is made for an https URI built from ProxyElement.getIp(), since a PAC
                // script may return different proxies for different URLs.
                List<Proxy> proxies = proxySearch.getProxySelector().select(new URI("https://"+ProxyElement.getIp()));
                Iterator<Proxy> iter = proxies.iterator();
                while (iter.hasNext())
                {
                    Proxy proxy  =iter.next();
                    logger.debug("proxy type :: "+proxy.type());
                    InetSocketAddress addr = (InetSocketAddress) proxy.address();

                    // Direct entries carry no address; they leave result false and the loop goes
                    // on, so the first entry with an address wins and ends the loop.
                    if(addr==null)
                    {
                        result=false;
                        logger.debug("No Proxy...");

                    }
                    else
                    {
                        result=true;
                    	ProxyElement.setProxyHost(addr.getHostName());
                    	logger.debug("proxy hostname : "+addr.getHostName());
                        ProxyElement.setProxyPort(addr.getPort());
                        logger.debug("proxy port :: "+addr.getPort());
                        break;
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any failure, such as a malformed URI from the IP, is logged and false is returned,
            // because result only turns true right before the break.
            logger.error("Error to get proxy details.....");
            e.printStackTrace();
        }
        return result;
    }

    public static void setProxyDetails(DefaultHttpClient httpclient)
    {
        
    	
    	try 
    	{
        	boolean proxyEnabled=false;
    		proxyEnabled=isproxyEnabled();
    		logger.debug("proxy Enabled ...."+proxyEnabled);
    		if(proxyEnabled)
            {
                boolean isProxyDetected = false;
                isProxyDetected=ProxyDetector.detectProxy();
                if(isProxyDetected)
                {
                    String proxyHost= ProxyElement.getProxyHost();
                    int proxyPort= ProxyElement.getProxyPort();

                    logger.debug(" proxy host "+ proxyHost+" proxy port "+ proxyPort);
                    // Rejects the reset values from detectProxy, an empty host or port 0.
                    if(StringUtils.isNotEmpty(proxyHost) && proxyPort!=0)
                    {
                    HttpHost proxy = new HttpHost(proxyHost,proxyPort);
                    // Setting DEFAULT_PROXY on the client's params routes its requests through the
                    // proxy; when nothing is found the client's params are not touched here.
                    httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    }
                }
            }
			} catch (Exception e) {
				// Errors are swallowed, so the client stays as configured before the failure.
				logger.error("exception....."+e.getMessage());
			}
	}

    protected static boolean isproxyEnabled()
	{
		boolean proxyEnabled=false;
		try
		{
			String os=getOSName();	
			
			// getOSName returns "win" for any Windows name, so this contains check picks the
			// registry branch.
			if(os.toLowerCase().contains("win"))
			{

			String platformNo=getOsType();
			String hKeyType="HKLM";
			String key="ProxyEnabled";
			String proxyEnabledString =null;
			String regKeyPath=null;
					// 32-bit registry view on 64-bit Windows
					if(platformNo.equalsIgnoreCase("64bit"))
					{
						// On 64-bit Windows the key is read from the WOW6432Node 32-bit registry
						// view.
						regKeyPath="SOFTWARE\\WOW6432Node\\ZallaVia";
					}
					else
					{
							regKeyPath="SOFTWARE\\ZallaVia";
					}
			
			proxyEnabledString =RegistryUtils.getRegistryValue(hKeyType, regKeyPath, key);
			logger.debug("before get ....");
		
			if(StringUtils.isNotEmpty(proxyEnabledString))
			{
				logger.debug("before get ...."+proxyEnabledString);
				// parseBoolean gives true only for "true" in any case; any other text leaves the
				// proxy disabled.
				proxyEnabled=Boolean.parseBoolean(proxyEnabledString);
			}
			}
			else
			{
				String proxyEnabledString =PropertyHelper.getMessageResourceString("Proxy-Enabled");
				logger.debug("before get  in mac os...."+proxyEnabledString);
				// Outside Windows only a resource value equal to "true", ignoring case, enables
				// the proxy.
				if(StringUtils.isNotBlank(proxyEnabledString) &&  proxyEnabledString.equalsIgnoreCase("true"))
				{
					proxyEnabled=true;
				}
			}
		} 
		catch (Exception e) 
		{
			// Any error, including a null from getOsType, is logged and treated as disabled.
			logger.debug("error to get proxy enabled.."+e.getMessage());
		}
		return proxyEnabled;
	}
    	
	public static String getOsType() 
	{
		String platformNo=null;
		try
		{
			String arch = System.getenv("PROCESSOR_ARCHITECTURE");
			String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");
			// Either variable ending in "64" means 64-bit; for example arch "x86" with wow64Arch
			// "AMD64" gives "64". If PROCESSOR_ARCHITECTURE is unset, endsWith throws and null is
			// returned.
			String realArch = arch.endsWith("64")|| (wow64Arch != null && wow64Arch.endsWith("64")) ? "64": "32";
			logger.debug("arch"+arch+"wow64Arch"+wow64Arch+"os architecture...:"+realArch);
			// realArch is always "32" or "64" here, so this maps it to "32bit" or "64bit".
			if(StringUtils.isNotEmpty(realArch) && !realArch.contains("64"))
			{
				platformNo="32bit";
			}
			else
			{
				platformNo="64bit";
			}

		}
		catch(Exception e)
		{
			logger.error("Error to get Os type"+e.getMessage());
		}
		return platformNo;
	}

    	private static String getOSName() 
    	{
		     
    		String osType=System.getProperty("os.name");
		    logger.debug("ostype.."+osType);
			// Names containing "win" or "mac" are collapsed to those tokens; any other name is
			// returned unchanged.
			if(osType.toLowerCase().contains("win"))
			{
				return "win";
			}
			else if(osType.toLowerCase().contains("mac"))
			{
				return "mac";
			}
			return osType;
		}
	
}
