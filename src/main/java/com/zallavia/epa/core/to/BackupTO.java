/*
 * Adds backup fields to the file record and replaces its equality: objects compare against
 * FileElement instances and hash on the file name alone.
 */
package com.zallavia.epa.core.to;

import com.zallavia.epa.core.element.FileElement;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BackupTO extends FileTO {

    private boolean baseFolder;// is it a drive or top level folder in backup
    private String clientData;
    private String gatewayIP;
    private long restartId;
    /**
     * Shadows FileTO's private sync field; the isSync and setSync overrides below read and write
     * this one, so the inherited field keeps its default for BackupTO objects.
     */
    private boolean isSync = false;

    public long getRestartId() {
        return restartId;
    }

    public void setRestartId(long restartId) {
        this.restartId = restartId;
    }

    /**
     * @return the baseFolder
     */
    public boolean isBaseFolder() {
        return baseFolder;
    }

    /**
     * @param baseFolder the baseFolder to set
     */
    public void setBaseFolder(boolean baseFolder) {
        this.baseFolder = baseFolder;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public String getGatewayIP() {
        return gatewayIP;
    }

    public void setGatewayIP(String gatewayIP) {
        this.gatewayIP = gatewayIP;
    }

    /*
     * Compares the folder flag, file name and checksum against a FileElement.
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument is never equal; any object that is not a FileElement is rejected next,
        // before the identity check.
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FileElement )) {
            return false;
        } else if (obj == this) {
            return true;
        }
        FileElement file = (FileElement ) obj;
        // EqualsBuilder treats two nulls as equal, so missing names or checksums on both sides
        // still match. The abstract path, size and timestamps are not compared, so a file a.txt in
        // two folders with the same checksum counts as equal.
        boolean isequal = new EqualsBuilder().append(isFolder(), file.isFolder())
                                             .append(getFileName(), file.getFileName())
                                             .append(getMd5checksum(), file.getMd5checksum())
                                             .isEquals();
        return isequal;

    }

    /*
     * Hash code based on the file name.
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Seed 19 and multiplier 31; since only the file name feeds the builder, objects that
        // share a name share a hash whatever their checksum.
        return new HashCodeBuilder(19, 31).append(getFileName())
                                          .append(getFileName())
                                          .toHashCode();

    }

	@Override
	public boolean isSync() {
		return isSync;
	}

	@Override
	public void setSync(boolean sync) {
		isSync = sync;
	}
}
