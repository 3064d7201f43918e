/*
 * Carries the parts of one device request as values fixed at construction and read through
 * getters.
 */
package com.elvoro.iVMS.ui.control.devices.config.entity;

/**
 * One HTTP request to a device on the local network (HttpCredential.executeRequest): URL, method
 * ("GET", "POST", "PUT" or "DELETE"), the XML body of POST and PUT, and the digest login.
 */
public class RequestInfo {
    private String url;
    /**
     * The only constructor always overwrites this GET default, so the stored method is whatever it
     * is given, null included.
     */
    private String method = "GET";
    private String data;
    private String username;
    private String password;

    public RequestInfo(String url, String method, String data, String username, String password) {
        this.url = url;
        this.method = method;
        this.data = data;
        this.username = username;
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getData() {
        return data;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
