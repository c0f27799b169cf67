/*
 * Holds one push notification as the XML element push-notification-element, with the acting user,
 * an action code, a timestamp and a display message, all optional.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class is used to get PushNotification element information.
 * 
 */
@Root(name = "push-notification-element")
public class PushNotificationElement {

  @Element(name = "action-by-user", required = false)
  private String actionByUserName;

  /**
   * Numeric action code; a missing action element leaves 0, indistinguishable from an explicit 0.
   */
  @Element(name = "action", required = false)
  private int action;

  /**
   * Long timestamp that stays 0 when the element is absent.
   */
  @Element(name = "timestamp", required = false)
  private long timestamp;

  @Element(name = "display-msg", required = false)
  private String displayMsg;

  public int getAction() {
    return action;
  }

  public void setAction(int action) {
    this.action = action;
  }

  public String getActionByUserName() {
    return actionByUserName;
  }

  public void setActionByUserName(String actionByUserName) {
    this.actionByUserName = actionByUserName;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public String getDisplayMsg() {
    return displayMsg;
  }

  public void setDisplayMsg(String displayMsg) {
    this.displayMsg = displayMsg;
  }

}
