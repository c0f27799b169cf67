package com.zallavia.epa.core.element;

/*
 * This class is used to get the proxy host, ip and proxy port details.
 * 
 */
public class ProxyElement {
  /**
   * All fields are static, so each setter replaces the one proxy setting seen by every caller. The
   * port is 0 until it is set.
   */
  private static String proxyHost;
  private static int proxyPort;
  private static String ip;

  public static String getProxyHost() {
    return proxyHost;
  }

  public static void setProxyHost(String proxyHost) {
    ProxyElement.proxyHost = proxyHost;
  }

  public static int getProxyPort() {
    return proxyPort;
  }

  public static void setProxyPort(int proxyPort) {
    ProxyElement.proxyPort = proxyPort;
  }

  public static String getIp() {
    return ip;
  }

  public static void setIp(String ip) {
    ProxyElement.ip = ip;
  }
}
