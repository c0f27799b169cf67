/*
 * Holds one device's descriptive and state data and maps it to and from a device-info XML element
 * through the Simple XML annotations on its fields. Every field is optional. On read, a missing
 * child element leaves the field at its Java default: strings stay null, blocked stays false and
 * the modified timestamp stays 0. The same class is nested as the device-info child of
 * DeviceRegistrationElement and as the inline entries of DeviceListElement.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "device-info", strict = false)
@Default(required = false)
public class DeviceElement {

  @Element(name = "device-id", required = false)
  private String deviceId;

  @Element(name = "device-name", required = false)
  private String deviceName;

  @Element(name = "device-make", required = false)
  private String deviceMake;

  @Element(name = "device-model", required = false)
  private String deviceModel;

  /**
   * The Java name says manufacturer, but the XML element is device-manufacture, and only the XML
   * name has to match in documents.
   */
  @Element(name = "device-manufacture", required = false)
  private String deviceManufacturer;

  /**
   * This is a primitive, so an absent is-blocked element reads as false rather than null.
   */
  @Element(name = "is-blocked", required = false)
  private boolean blocked;

  /**
   * This is held as a long, so an absent element reads as 0. deviceCreatedDate, by contrast, is
   * kept as a string.
   */
  @Element(name = "modified-timestamp", required = false)
  private long lastModifiedTimestamp;

  @Element(name = "device-imei", required = false)
  private String imei;

  @Element(name = "device-os-type", required = false)
  private String osType;

  @Element(name = "device-os-version", required = false)
  private String osVersion;

  @Element(name = "device-regid", required = false)
  private String deviceRegistrationId;

  /**
   * Unlike lastModifiedTimestamp, this creation value stays a raw string, with no parsing or
   * format check in this class.
   */
  @Element(name = "device-created-timestamp", required = false)
  private String deviceCreatedDate;

  @Element(name = "device-uuid", required = false)
  private String deviceUUID;

  @Element(name = "device-temp-path", required = false)
  private String deviceTempPath;

  @Element(name = "device-imsi", required = false)
  private String deviceImsi;
  
  @Element(name = "decoupled", required = false)
  private String decoupled;

  /**
   * The XML element name is the camelCase userName, unlike the hyphenated names of the other
   * fields.
   */
  @Element(name = "userName", required = false)
  private String userName;
  
  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getDeviceImsi() {
    return deviceImsi;
  }

  public void setDeviceImsi(String deviceImsi) {
    this.deviceImsi = deviceImsi;
  }

  public String getDeviceTempPath() {
    return deviceTempPath;
  }

  public void setDeviceTempPath(String deviceTempPath) {
    this.deviceTempPath = deviceTempPath;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public String getDeviceMake() {
    return deviceMake;
  }

  public void setDeviceMake(String deviceMake) {
    this.deviceMake = deviceMake;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public String getDeviceManufacturer() {
    return deviceManufacturer;
  }

  public void setDeviceManufacturer(String deviceManufacturer) {
    this.deviceManufacturer = deviceManufacturer;
  }

  public boolean isBlocked() {
    return blocked;
  }

  public void setBlocked(boolean isBlocked) {
    this.blocked = isBlocked;
  }

  public long getLastModifiedTimestamp() {
    return lastModifiedTimestamp;
  }

  public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
    this.lastModifiedTimestamp = lastModifiedTimestamp;
  }

  public String getImei() {
    return imei;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public String getOsType() {
    return osType;
  }

  public void setOsType(String osType) {
    this.osType = osType;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public String getDeviceRegistrationId() {
    return deviceRegistrationId;
  }

  public void setDeviceRegistrationId(String deviceRegistrationId) {
    this.deviceRegistrationId = deviceRegistrationId;
  }

  public String getDeviceCreatedDate() {
    return deviceCreatedDate;
  }

  public void setDeviceCreatedDate(String deviceCreatedDate) {
    this.deviceCreatedDate = deviceCreatedDate;
  }

  public String getDeviceUUID() {
    return deviceUUID;
  }

  public void setDeviceUUID(String deviceUUID) {
    this.deviceUUID = deviceUUID;
  }

  public String getDecoupled() {
    return decoupled;
  }

  public void setDecoupled(String decoupled) {
    this.decoupled = decoupled;
  }

  /**
   * Prints only deviceId, deviceName and deviceModel, each after a tab-separated label, with no
   * line breaks between them. Null fields print as the text null, so an empty instance gives
   * labels followed by null three times.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("DeviceElement: \n");
    sb.append("\t deviceId\t\t").append(deviceId);
    sb.append("\t deviceName\t\t").append(deviceName);
    sb.append("\t deviceModel\t\t").append(deviceModel);
    return sb.toString();
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
}
