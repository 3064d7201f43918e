/*
 * The two values, named as they are sent, that tell which side made a camera-zone link.
 */
package com.videogo.pre.http.bean.isapi.constant;

/**
 * Who relates a camera to a zone: the hub itself or the app.
 */
public enum RelatorType {
    host, app
}
