/*
 * Adds sync-group settings on top of every policy setting inherited from PolicyElement. The Simple
 * XML framework reads the parent's annotated fields too, so one blu-sync-group-sync-policyelement
 * document fills both sets. All added elements are optional.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class is used to get sync element information
 * 
 */
@Root(name = "blu-sync-group-sync-policyelement")
public class SyncPolicyElement extends PolicyElement {

  /**
   * Flag kept as raw text, as are high-secure, share-enabled and sync-enable-automatic; each is
   * null when missing, and callers must parse the text themselves.
   */
  @Element(name = "complex-password", required = false)
  private String isComplexPassword;

  /**
   * Text from expire-date, stored unparsed.
   */
  @Element(name = "expire-date", required = false)
  private String expiryPeriod;

  @Element(name = "high-secure", required = false)
  private String isHighSecure;

  @Element(name = "share-enabled", required = false)
  private String shareEnabled;

  @Element(name = "sync-enable-automatic", required = false)
  private String automaticSync;

  /**
   * Int from sync-interval; 0 when the element is absent.
   */
  @Element(name = "sync-interval", required = false)
  private int syncInterval;

  public String getAutomaticSync() {
    return automaticSync;
  }

  public void setAutomaticSync(String automaticSync) {
    this.automaticSync = automaticSync;
  }

  public String getIsComplexPassword() {
    return isComplexPassword;
  }

  public void setIsComplexPassword(String isComplexPassword) {
    this.isComplexPassword = isComplexPassword;
  }

  public String getExpiryPeriod() {
    return expiryPeriod;
  }

  public void setExpiryPeriod(String expiryPeriod) {
    this.expiryPeriod = expiryPeriod;
  }

  public String getIsHighSecure() {
    return isHighSecure;
  }

  public void setIsHighSecure(String isHighSecure) {
    this.isHighSecure = isHighSecure;
  }

  public String getShareEnabled() {
    return shareEnabled;
  }

  public void setShareEnabled(String shareEnabled) {
    this.shareEnabled = shareEnabled;
  }

  public int getSyncInterval() {
    return syncInterval;
  }

  public void setSyncInterval(int syncInterval) {
    this.syncInterval = syncInterval;
  }

}
