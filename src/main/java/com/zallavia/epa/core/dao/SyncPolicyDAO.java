package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.SyncPolicyTo;

import java.util.List;

/**
 * createSyncPolicyTable must run before insert or get on the policy table.
 */
public interface SyncPolicyDAO
{
    /**
     * creates table_name table
     * @return
     */
    public boolean createSyncPolicyTable();

    /**
     * inserts policy details into table_name table 
     * @param syncPolicyDetail
     * @return
     */
    public boolean insertSyncPolicyDetailsToTable(SyncPolicyTo syncPolicyDetail);

    /** 
     * clears contents of the table_name
     * @return
     */
    public boolean clearTable();
    
 

    /**
     * Returns list of syncPolicy details
     * @return
     */
    public List<SyncPolicyTo> getSyncPolicyDetails();

   
    /**
     * Deletes sync policy and child details
     */
    public void deleteSyncPolicyAndChildDetails();
    
    /**
     * creates inclusions table
     * @return
     */
    public boolean createInclusionsTable();
    
    /**
     * Takes no arguments, so the schema change is fixed by the implementation.
     */
    public boolean alterTable();

}
