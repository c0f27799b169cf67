package com.zallavia.epa.core.element;

import org.simpleframework.xml.Root;

/**
 * One callout script of a backup policy. No member is read on this side.
 */
@Root(name = "script", strict = false)
public class CalloutScriptElement {
}
