/*
 * Maps category names and model names onto a fixed set of device kinds, each holding a display
 * name and the category string that identifies it. getDeviceModel first compares the trimmed
 * input, ignoring case, against every kind's category and enum name, then falls back to substring
 * tests on the upper-cased text. Every kind returns the same pair of icon resources.
 */
package com.videogo.device;

import com.mivarex.mira.R;

import java.util.Locale;

/**
 * Kind of a cloud device, as the app groups devices for its screens (cards, settings, add flow).
 * A device's model comes from its category reported by the server, or else from its model name.
 */
public enum DeviceModel {
    IPC("IPC", "IPC"),
    NVR("NVR", "NVR"),
    DVR("DVR", "DVR"),
    SCP("SCP", "SCP"),
    SCP_AXIOM("AX Hub", "AXIOM"),
    VIS("VIS", "VIS"),
    DOORDSK("Door Station", "DS-K"),
    DOORBELL("Doorbell", "DoorBell"),
    EZVIZDOORBELL("Wireless Doorbell", "Wireless Doorbell"),
    EVBEZA("Evbeza", "evbeza"),
    W2S("W2S", "W2S"),
    /**
     * OTHER has an empty display and category and the lookup skips it, so getDeviceModel never
     * returns it.
     */
    OTHER("", "");

    private final String display;
    private final String category;

    DeviceModel(String display, String category) {
        this.display = display;
        this.category = category;
    }

    /** Name shown to the user for this kind of device. */
    public String getDisplay() {
        return display;
    }

    /** Category name the server reports for this kind of device. */
    public String getCategory() {
        return category;
    }

    /** Small icon of the kind (lists). */
    public int getDrawable1ResId() {
        return R.drawable.device_model_small;
    }

    /** Large icon of the kind (result pages). */
    public int getDrawable2ResId() {
        return R.drawable.device_model_large;
    }

    /** Devices of this kind are themselves a camera (one video channel of their own). */
    public boolean isCamera() {
        return this == IPC || this == DOORBELL || this == EZVIZDOORBELL;
    }

    /**
     * Kind for a category or model name: a known category name (or enum name) first, then the
     * recorder and door station names found in a model name; null when nothing matches.
     */
    public static DeviceModel getDeviceModel(String type) {
        if (type == null) {
            return null;
        }
        String t = type.trim();
        if (t.isEmpty()) {
            return null;
        }
        // An exact category or enum name wins before any substring test, e.g. " ds-k " trims to
        // "ds-k" and matches DOORDSK by category.
        for (DeviceModel m : values()) {
            if (m == OTHER) {
                continue;
            }
            if (m.category.equalsIgnoreCase(t) || m.name().equalsIgnoreCase(t)) {
                return m;
            }
        }
        // Locale.US keeps upper-casing independent of the device language. NVR is tested before
        // DVR, so a name holding both gives NVR; e.g. "ds-7608nvr" matches no category,
        // upper-cases to "DS-7608NVR" and returns NVR.
        String upper = t.toUpperCase(Locale.US);
        if (upper.contains("NVR")) {
            return NVR;
        }
        if (upper.contains("DVR")) {
            return DVR;
        }
        // Unlike the contains tests above, this counts only as a prefix, e.g. "DS-K1T671" returns
        // DOORDSK while "XDS-K1" returns null.
        if (upper.startsWith("DS-K")) {
            return DOORDSK;
        }
        return null;
    }
}
