/*
 * Holds the app's identity and sign-in settings as private fields with getters only; nothing in
 * this class sets them. The Boolean fields are boxed, so each can be null when the scope leaves it
 * out.
 */
package com.obvotec.agylia.agylia.Data.Application;

import io.realm.RealmObject;

/**
 * The app's identity and sign-in settings, read from the consul "scope" key and kept as JSON in
 * the "scope" preferences. credentials is the "user:password" text of the Basic authorisation.
 */
public class ApplicationScope extends RealmObject {
    private String name;
    private String env;
    private String host;
    private String apiKey;
    /**
     * Returned exactly as stored, as the "user:password" text, with no encoding applied.
     */
    private String credentials;
    private String registration;
    private String ssoConnection;
    private String ssoClient;
    private String ssoTenant;
    private String ssoUPNKey;
    /**
     * Null when the scope omits it, so a caller must check for null before unboxing, or the
     * unboxing throws.
     */
    private Boolean showBio;
    private Boolean ecommerce;
    private String vimeoToken;
    /**
     * Kept as the text that was read; nothing here turns it into a number.
     */
    private String outroTime;

    public String getName() {
        return name;
    }

    public String getEnv() {
        return env;
    }

    public String getHost() {
        return host;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getCredentials() {
        return credentials;
    }

    public String getRegistration() {
        return registration;
    }

    public String getSsoConnection() {
        return ssoConnection;
    }

    public String getSsoClient() {
        return ssoClient;
    }

    public String getssoTenant() {
        return ssoTenant;
    }

    public String getSsoUPNKey() {
        return ssoUPNKey;
    }

    public Boolean getShowBio() {
        return showBio;
    }

    public Boolean getEcommerce() {
        return ecommerce;
    }

    public String getVimeoToken() {
        return vimeoToken;
    }

    public String getOutroTime() {
        return outroTime;
    }
}
