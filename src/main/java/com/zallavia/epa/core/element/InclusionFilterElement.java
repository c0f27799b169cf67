package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element for inclusionFilter. This XML element is of type
 * "inclusionFilterElement", which will contain inclusion details.
 * 
 *
 * 
 */
@Root(name = "inclusionFilterElement")
public class InclusionFilterElement extends BaseElement{

  /**
   * All three values are optional and stay null when their element is missing.
   */
  @Element(name = "filterName", required = false)
  private String filterName;

  /**
   * The XML element is "filters" although the field is called extensions. Keep the name attribute
   * if the field is renamed.
   */
  @Element(name = "filters", required = false)
  private String extensions;

  @Element(name = "filterType", required = false)
  private String filterType;

  /**
   * @return the filterName
   */
  public String getFilterName() {
    return filterName;
  }

  /**
   * @param filterName the filterName to set
   */
  public void setFilterName(String filterName) {
    this.filterName = filterName;
  }

  /**
   * @return the extensions
   */
  public String getExtensions() {
    return extensions;
  }

  /**
   * @param extensions the extensions to set
   */
  public void setExtensions(String extensions) {
    this.extensions = extensions;
  }

  /**
   * @return the filterType
   */
  public String getFilterType() {
    return filterType;
  }

  /**
   * @param filterType the filterType to set
   */
  public void setFilterType(String filterType) {
    this.filterType = filterType;
  }

}
