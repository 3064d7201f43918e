/*
 * Holds only that one string; nothing here checks it.
 */
package com.videogo.pre.model.qrcode;

/**
 * Content of a device share QR code; u is the sharer's temporary user id.
 */
public class QRDeviceShare {
    public String u;
}
