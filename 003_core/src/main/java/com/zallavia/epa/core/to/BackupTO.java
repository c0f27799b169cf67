/*
 * Extends FileTO with backup-specific details (a base-folder flag, client data, a gateway address
 * and a restart ID). It redefines equality so an object matches any FileElement with the same
 * folder flag, file name and checksum.
 */
package com.zallavia.epa.core.to;

import com.zallavia.epa.core.element.FileElement;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BackupTO extends FileTO {
    
    private boolean baseFolder;
    private String clientData;
    private String gatewayIP;
    private long restartId;
    
    public long getRestartId() {
        return restartId;
    }
    public void setRestartId(long restartId) {
        this.restartId = restartId;
    }
    
    public boolean isBaseFolder() {
        return baseFolder;
    }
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
    /**
     * Compares against any FileElement, not only BackupTO. Two objects are equal when isFolder,
     * getFileName and getMd5checksum all match, and EqualsBuilder counts two nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FileElement))
            return false;
        if (obj == this)
            return true;

        FileElement file = (FileElement) obj;
        boolean isequal = new EqualsBuilder()
                        .append(isFolder(), ((FileElement) file).isFolder())
                        .append(getFileName(), ((FileElement) file).getFileName())
                        .append(getMd5checksum(), file.getMd5checksum())
                        
                        .isEquals();
        return isequal;

    }

    /**
     * Built from the file name alone, so objects that equals accepts, which always share a file
     * name, also share a hash code. Entries with the same name but different checksums simply
     * collide.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(19, 31).
            append(getFileName()).
            append(getFileName()).
            toHashCode();
    }


}
