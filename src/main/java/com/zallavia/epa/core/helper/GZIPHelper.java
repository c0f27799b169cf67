/*
 * Turns a request body held in a StringWriter into gzip-compressed UTF-8 bytes for sending.
 */
package com.zallavia.epa.core.helper;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.StringWriter;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GZIPHelper {
	private static Logger logger = LoggerFactory.getLogger(GZIPHelper.class);

	private GZIPHelper() {

	}

	/**
	 * <p>
	 * This method is used to zip request. Falls back to the unzipped bytes
	 * if compression fails.
	 * </p>
	 */
	public static byte[] zipRequest(StringWriter requestBody) {
		GZIPOutputStream gzipOS = null;
		FilterOutputStream filterOutput = null;
		ByteArrayOutputStream byteArry = null;

		byte[] requestByteArray = null;
		try {

			byteArry = new ByteArrayOutputStream();
			filterOutput = new FilterOutputStream(byteArry);
			// gzip writes compressed bytes through a FilterOutputStream into an in-memory buffer.
			// The buffer is read only after gzipOS is closed, which writes the gzip trailer.
			gzipOS = new GZIPOutputStream(filterOutput);
			gzipOS.write(requestBody.getBuffer().toString().getBytes("UTF-8"));
			filterOutput.close();
			gzipOS.close();
			requestByteArray = byteArry.toByteArray();
		} catch (Exception e) {
			logger.error(" Exception in zipRequest: ", e);
			// The fallback bytes are uncompressed and use the platform default charset, and the
			// caller gets no signal of which form it received.
			requestByteArray = requestBody.toString().getBytes();
		}

		return requestByteArray;

	}
}
