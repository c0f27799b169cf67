package com.zallavia.epa.core.to;

/**
 * This class is used for holding Azure Active authentication information.
 * 
 *
 */
public class AADResponseTO {
    /**
     * Plain holder for Azure AD login data. Every field starts null and stays null until its
     * setter runs, and nothing here checks values, so callers must allow null from every getter.
     */
    private String authCode = null;
    private String endPointRedirectUri = null;
    private String clientId = null;
    private String tenantName = null;
    private String loginMode = null;
    /**
     * The access token is stored and returned exactly as given by the caller.
     */
    private String accessToken = null;
    /**
     * @return the authCode
     */
    public String getAuthCode() {
        return authCode;
    }
    /**
     * @return the endPointRedirectUri
     */
    public String getEndPointRedirectUri() {
        return endPointRedirectUri;
    }
    /**
     * @param authCode the authCode to set
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
    /**
     * @param endPointRedirectUri the endPointRedirectUri to set
     */
    public void setEndPointRedirectUri(String endPointRedirectUri) {
        this.endPointRedirectUri = endPointRedirectUri;
    }
    /**
     * @return the clientId
     */
    public String getClientId() {
        return clientId;
    }
    /**
     * @param clientId the clientId to set
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    /**
     * @return the tenantName
     */
    public String getTenantName() {
        return tenantName;
    }
    /**
     * @param tenantName the tenantName to set
     */
    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }
    /**
     * @return the loginMode
     */
    public String getLoginMode() {
        return loginMode;
    }
    /**
     * @param loginMode the loginMode to set
     */
    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }
    /**
     * @return the accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }
    /**
     * @param accessToken the accessToken to set
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


}
