/*
 * Wraps a list of PushNotificationElement entries under the XML root push-notification-list.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class is used to get PushNotificationList element information.
 * 
 */
@Root(name = "push-notification-list")
public class PushNotificationListElement {

  /**
   * Inline list, so entries sit directly under the root with no wrapper element. It starts empty,
   * so a document with no entries reads back as an empty list, not null.
   */
  @ElementList(name = "push-notification", inline = true, type = PushNotificationElement.class, required = false)
  private List<PushNotificationElement> pushNotificationListElements = new ArrayList<PushNotificationElement>();

  public List<PushNotificationElement> getPushNotificationListElements() {
    return pushNotificationListElements;
  }

  public void setPushNotificationListElements(
      List<PushNotificationElement> pushNotificationListElements) {
    this.pushNotificationListElements = pushNotificationListElements;
  }
}
