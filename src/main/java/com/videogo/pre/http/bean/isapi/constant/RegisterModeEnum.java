/*
 * The two register mode commands the app can send.
 */
package com.videogo.pre.http.bean.isapi.constant;

/**
 * Enter or leave the hub's register mode; the constant names are the wire values.
 */
public enum RegisterModeEnum {
    enter, exit
}
