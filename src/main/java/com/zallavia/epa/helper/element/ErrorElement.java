package com.zallavia.epa.helper.element;

import org.simpleframework.xml.Root;

/**
 * Error part of an answer. No member is read on this side.
 */
@Root(name = "error", strict = false)
public class ErrorElement {
}
