package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class represents an XML element which is of type
 * "bs-group-policy-element-list". It has list of group polices.
 * 
 *
 * 
 */
@Root(name = "bs-group-policy-element-list")
public class GroupPolicyElementList {
  /**
   * Each policy is a repeated inline child with no wrapper. The list starts empty, so a document
   * without policies gives an empty list, not null.
   */
  @ElementList(name = "bs-group-policy-element", inline = true, type = GroupPolicyElement.class, required = false)
  private List<GroupPolicyElement> groupPolicyElement = new ArrayList<GroupPolicyElement>();

  /**
   * @return the groupPolicyElement
   */
  public List<GroupPolicyElement> getGroupPolicyElement() {
    return groupPolicyElement;
  }

  /**
   * @param groupPolicyElement the groupPolicyElement to set
   */
  public void setGroupPolicyElement(List<GroupPolicyElement> groupPolicyElement) {
    this.groupPolicyElement = groupPolicyElement;
  }
}
