/*
 * Holds the ActivityHistory table name and its column names as shared string constants; the
 * private constructor keeps the class from being instantiated.
 */
package com.zallavia.epa.common.dao;

public class DaoColumnConstants {
	
	private DaoColumnConstants() {

	}

	public static final String ACTIVITY_COLUMN_DOWNLOAD = "downloadcount";

	public static final String ACTIVITY_COLUMN_UPLOAD = "uploadcount";

	public static final String ACTIVITY_COLUMN_TIMESTAMP = "timestamp";

	public static final String ACTIVITY_COLUMN_CURRENT_ACTIVITY = "currentactivity";

	public static final String ACTIVITY_TABLE_NAME = "ActivityHistory";

	public static final String ACTIVITY_COLUMN_ID = "id";
	
	public static final String ACTIVITY_COLUMN_BATCH_ID = "batchID";
}
