/*
 * Carries a device certificate authentication string under a "device-cert-info" root. Because
 * strict is false, unknown elements in the input are skipped instead of causing an error.
 * @Default(required=false) also makes fields picked up by default optional.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This element holds the device certificate authentication string.
 * 
 */
@Root(name = "device-cert-info", strict = false)
@Default(required=false)
public class DeviceCertElement {

    @Element(name = "certAuthString" ,required=false)
    private String certAuthString;
    
    public String getCertAuthString() {
        return certAuthString;
    }

    public void setCertAuthString(String certAuthString) {
        this.certAuthString = certAuthString;
    }

    /**
     * Builds a two-line text: a "DeviceElement:" header, then a tab-indented line with the string,
     * which shows as "null" when it is unset.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DeviceElement: \n");
        sb.append("\t certString\t\t").append(this.certAuthString);
        return sb.toString();
    }
}
