/*
 * Names the states a backup run can be in; ordinals follow declaration order.
 */
package com.zallavia.epa.common.constants;

public enum BackupLifeCycle {
	STARTED, 
	FAILED, 
	ABORTED, 
	INTERRUPTED, 
	STOPPED, 
	COMPLETED,
	SCANNING,
	PRESCAN_COMMAND_EXECUTION;
}
