/*
 * Integer response codes for client calls, plus the file names of the logging configuration and of
 * one log per level: error, debug, info and warn.
 */
package com.zallavia.epa.core.constant;

public final class ParacloudClientConstants {

  /**
   * Private constructor keeps the class from being instantiated.
   */
  private ParacloudClientConstants() {
  }

  public static final int USERNAME_PASSWORD_AUTHENTHICATION_FAILED = 8;
  public static final int CONFLICT_RESPONSE                         = 10;
  public static final int CREATED_RESPONSE                          = 30;
  public static final int INTERNAL_ERROR                            = 20;
  /**
   * This NULL_RESPONSE is 80, while the constant of the same name in AdapterResponseCodes is 1002,
   * so the two are not interchangeable.
   */
  public static final int NULL_RESPONSE                             = 80;
  public static final int USER_NO_CLOUDS_ATTACHED                   = 120;
  public static final int USER_DEVICE_ALREADY_REGISTERED            = 409;



  public static final String LOG4J_PROPERTIES_FILENAME = "ZallaVia-log4j.properties";

  public static final String ZALLAVIA_ERROR_LOG = "ZallaVia_error.log";
  public static final String ZALLAVIA_DEBUG_LOG = "ZallaVia_debug.log";
  public static final String ZALLAVIA_INFO_LOG = "ZallaVia_info.log";
  public static final String ZALLAVIA_WARN_LOG = "ZallaVia_warn.log";

}
