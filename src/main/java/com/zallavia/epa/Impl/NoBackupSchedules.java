/*
 * Declares one boolean query, taking no arguments, for implementing classes to answer.
 */
package com.zallavia.epa.Impl;

public interface  NoBackupSchedules {

	
	/**
	 * Implementations must find their own inputs, since none are passed.
	 */
	public boolean isNoBackupSchedule();
	
}
