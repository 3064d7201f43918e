/*
 * Holds one shown label as a mutable name, which is null until setName runs.
 */
package com.elvoro.iVMS.ui.control.devices;

/**
 * One entry of the home page's add menu (scan a QR code, add by hand, online devices, add to
 * favourites), named by its shown text.
 */
public class ScanMethod {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
