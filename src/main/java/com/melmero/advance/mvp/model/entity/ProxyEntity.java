/*
 * Plain holder of proxy settings: protocol, host url, port, an int authentication mode, a user
 * name and a password, all read through getters.
 */
package com.melmero.advance.mvp.model.entity;

/**
 * Proxy the web pages go through.
 */
public class ProxyEntity {
    private String proxyProtocol;
    private String proxyUrl;
    /**
     * The port is a String, so callers must parse it before using it as a number.
     */
    private String proxyPort;
    private int authenticationMode;
    private String userName;
    private String passWord;

    public String getProxyProtocol() {
        return proxyProtocol;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public int getAuthenticationMode() {
        return authenticationMode;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }
}
