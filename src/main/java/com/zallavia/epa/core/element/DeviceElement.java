/*
 * Simple XML binding for a device-info record: identifiers, make and model, operating system,
 * registration and creation data, a user name, and block and quarantine flags. The root is
 * non-strict and every element is optional. Unknown elements are therefore ignored, and absent
 * ones leave a field at its Java default: null for strings, false for the booleans and 0 for the
 * timestamp. Getters and setters only read and write fields, with no validation or conversion.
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

  @Element(name = "device-manufacture", required = false)
  private String deviceManufacturer;

  /**
   * This is a primitive boolean, so a missing is-blocked element reads as false, meaning the
   * device is not blocked.
   */
  @Element(name = "is-blocked", required = false)
  private boolean blocked;

  /**
   * This is a long, while the created timestamp below is a String, so the two cannot be compared
   * without parsing.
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
   * This field keeps the raw text of device-created-timestamp, and nothing here parses it.
   */
  @Element(name = "device-created-timestamp", required = false)
  private String deviceCreatedDate;

  /**
   * The UUID, registration id, IMEI and IMSI are separate optional strings, and none is derived
   * from another in this class.
   */
  @Element(name = "device-uuid", required = false)
  private String deviceUUID;

  @Element(name = "device-temp-path", required = false)
  private String deviceTempPath;

  @Element(name = "device-imsi", required = false)
  private String deviceImsi;

  /**
   * This is kept as a String rather than a boolean, so callers must interpret its text themselves.
   */
  @Element(name = "decoupled", required = false)
  private String decoupled;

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

  /**
   * @return the deviceName
   */
  public String getDeviceName() {
    return deviceName;
  }

  /**
   * @param deviceName
   *          the deviceName to set
   */
  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  /**
   * @return the deviceMake
   */
  public String getDeviceMake() {
    return deviceMake;
  }

  /**
   * @param deviceMake
   *          the deviceMake to set
   */
  public void setDeviceMake(String deviceMake) {
    this.deviceMake = deviceMake;
  }

  /**
   * @return the deviceModel
   */
  public String getDeviceModel() {
    return deviceModel;
  }

  /**
   * @param deviceModel
   *          the deviceModel to set
   */
  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  /**
   * @return the deviceManufacturer
   */
  public String getDeviceManufacturer() {
    return deviceManufacturer;
  }

  /**
   * @param deviceManufacturer
   *          the deviceManufacturer to set
   */
  public void setDeviceManufacturer(String deviceManufacturer) {
    this.deviceManufacturer = deviceManufacturer;
  }

  /**
   * @return the blocked
   */
  public boolean isBlocked() {
    return blocked;
  }

  /**
   * @param isBlocked
   *          the blocked to set
   */
  public void setBlocked(boolean isBlocked) {
    this.blocked = isBlocked;
  }

  /**
   * @return the lastModifiedTimestamp
   */
  public long getLastModifiedTimestamp() {
    return lastModifiedTimestamp;
  }

  /**
   * @param lastModifiedTimestamp
   *          the lastModifiedTimestamp to set
   */
  public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
    this.lastModifiedTimestamp = lastModifiedTimestamp;
  }

  /**
   * @return the imei
   */
  public String getImei() {
    return imei;
  }

  /**
   * @param imei
   *          the imei to set
   */
  public void setImei(String imei) {
    this.imei = imei;
  }

  /**
   * @return the osType
   */
  public String getOsType() {
    return osType;
  }

  /**
   * @param osType
   *          the osType to set
   */
  public void setOsType(String osType) {
    this.osType = osType;
  }

  /**
   * @return the osVersion
   */
  public String getOsVersion() {
    return osVersion;
  }

  /**
   * @param osVersion
   *          the osVersion to set
   */
  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  /**
   * @return the deviceRegistrationId
   */
  public String getDeviceRegistrationId() {
    return deviceRegistrationId;
  }

  /**
   * @param deviceRegistrationId
   *          the deviceRegistrationId to set
   */
  public void setDeviceRegistrationId(String deviceRegistrationId) {
    this.deviceRegistrationId = deviceRegistrationId;
  }

  /**
   * @return the deviceCreatedDate
   */
  public String getDeviceCreatedDate() {
    return deviceCreatedDate;
  }

  /**
   * @param deviceCreatedDate
   *          the deviceCreatedDate to set
   */
  public void setDeviceCreatedDate(String deviceCreatedDate) {
    this.deviceCreatedDate = deviceCreatedDate;
  }

  /**
   * @return the deviceUUID
   */
  public String getDeviceUUID() {
    return deviceUUID;
  }

  /**
   * @param deviceUUID
   *          the deviceUUID to set
   */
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
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // The output has a header line followed by only deviceId, deviceName and deviceModel, each
    // after tab separators. Fields such as the IMEI or registration id never appear in it.
    StringBuilder sb = new StringBuilder("DeviceElement: \n");

    sb.append("\t deviceId\t\t").append(deviceId);
    sb.append("\t deviceName\t\t").append(deviceName);
    sb.append("\t deviceModel\t\t").append(deviceModel);

    return sb.toString();
  }

  /**
   * This field is declared after toString but is mapped like the others. Its element name is
   * camel-case rather than hyphenated like the names above.
   */
  @Element(name = "userName", required = false)
  private String userName;

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
  /**
   * This primitive boolean defaults to false when the element is absent. It is independent of
   * blocked, and setting one flag never changes the other.
   */
  @Element(name = "quarantineDevice", required = false)
  private boolean quarantineDevice;
  
  
  public boolean isQuarantineDevice() {
    return quarantineDevice;
  }

  public void setQuarantineDevice(boolean quarantineDevice) {
    this.quarantineDevice = quarantineDevice;
  }
}
