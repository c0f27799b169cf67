package com.zallavia.epa.core.to;

/**
 * Progress of a container backup, sent to the server by sendCurrentBakupStatus.
 */
public class ContainerBackupStatusTo {

	private String backupJobType;
	private String backupSizeOnDiskInMB;
	private String containerName;
	private String containerType;
	private String processId;
	private String startTime;
	private String endTime;
	private String status;
	private String totalSteps;
	private int currentStep;

	public String getBackupJobType() {
		return backupJobType;
	}

	public void setBackupJobType(String backupJobType) {
		this.backupJobType = backupJobType;
	}

	public String getBackupSizeOnDiskInMB() {
		return backupSizeOnDiskInMB;
	}

	public void setBackupSizeOnDiskInMB(String backupSizeOnDiskInMB) {
		this.backupSizeOnDiskInMB = backupSizeOnDiskInMB;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public String getContainerType() {
		return containerType;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotalSteps() {
		return totalSteps;
	}

	public void setTotalSteps(String totalSteps) {
		this.totalSteps = totalSteps;
	}

	public int getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}
}
