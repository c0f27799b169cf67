package com.zallavia.epa.core.to;

import java.util.List;

/**
 * One callout script of a policy (table SCRIPTS).
 */
public class ScriptTo {

	private String scriptName;
	private String scriptType;
	private String scriptTimestamp;
	private List<String> scriptArgs;

	public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	public String getScriptType() {
		return scriptType;
	}

	public void setScriptType(String scriptType) {
		this.scriptType = scriptType;
	}

	public String getScriptTimestamp() {
		return scriptTimestamp;
	}

	public void setScriptTimestamp(String scriptTimestamp) {
		this.scriptTimestamp = scriptTimestamp;
	}

	public List<String> getScriptArgs() {
		return scriptArgs;
	}

	public void setScriptArgs(List<String> scriptArgs) {
		this.scriptArgs = scriptArgs;
	}
}
