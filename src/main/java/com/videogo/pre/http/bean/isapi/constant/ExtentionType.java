/*
 * Names the two extension module kinds: wired output and wireless receiver.
 */
package com.videogo.pre.http.bean.isapi.constant;

/**
 * Type of an extension module of the hub; the constant names are the wire values.
 */
public enum ExtentionType {
    wiredOutput, wirelessRecv
}
