/*
 * Package-private holder that pairs a boolean status with a drive string; the constructor sets
 * both at once, and each one can later be read or replaced through its getter and setter.
 */
package com.zallavia.epa.service.settings;

class MountDriveTO {
    private boolean status;
    private String driveMounted;
    
    public MountDriveTO(boolean status, String driveMounted){
        this.status = status;
        this.driveMounted = driveMounted;
    }
    
    public boolean isStatus() {
        return status;
    }
    public void setStatus(boolean status) {
        this.status = status;
    }
    public String getDriveMounted() {
        return driveMounted;
    }
    public void setDriveMounted(String driveMounted) {
        this.driveMounted = driveMounted;
    }
    
}
