package com.zallavia.epa.core.service.httpserver;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * PrintStream that writes through to the wrapped stream, flushing on every line.
 */
public class MyPrintStream extends PrintStream {

	public MyPrintStream(OutputStream out) {
		super(out, true);
	}
}
