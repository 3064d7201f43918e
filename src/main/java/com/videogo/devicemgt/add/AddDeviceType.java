/*
 * Each constant fixes an id, a name resource, three capability flags and an ordered list of
 * network setup methods when the enum is built, and the screens read them through getters. Images
 * are the same for every kind, while the reset and station-mode texts differ only for AXIOM_HUB.
 * getDeviceTypeById turns a stored id back into a kind, and getGeneralDeviceList gives the fixed
 * order of the first screen.
 */
package com.videogo.devicemgt.add;

import com.mivarex.mira.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The kinds of device the add flow offers, each with what its screens show (name, images, how to
 * reset it, its station-mode hint) and the ways it can be put on the network, in the order they
 * are offered. A negative id marks a combined kind whose sub-kinds are chosen next (DOORBELL: the
 * two doorbell generations).
 */
public enum AddDeviceType {

    /**
     * Arguments run id, name, supportWifi, support5GWiFi, manualSwitchAP, then the setup methods;
     * here smart config is offered first and a wired connection last.
     */
    WIRELESS_IPC(1, R.string.add_device_type_wifi_camera, true, false, false,
            NetConfigType.SMART_CONFIG, NetConfigType.AP_MODE, NetConfigType.QRCODE_BITMAP, NetConfigType.LINE_CONNECT),
    /**
     * The only kind with supportWifi false, and it joins only by cable.
     */
    W2S(2, R.string.add_device_type_router, false, false, false,
            NetConfigType.LINE_CONNECT),
    DOORBELL(-1, R.string.add_device_type_doorbell, true, false, false,
            NetConfigType.QRCODE_BITMAP, NetConfigType.AP_MODE),
    DOORBELL_FIRST_GENERAL_WIRELESS(3, R.string.add_device_type_doorbell_first, true, false, false,
            NetConfigType.QRCODE_BITMAP, NetConfigType.SMART_CONFIG),
    /**
     * This and AXIOM_HUB are the only kinds with manualSwitchAP true.
     */
    DOORBELL_SECOND_GENERAL(4, R.string.add_device_type_doorbell_second, true, false, true,
            NetConfigType.AP_MODE),
    OBLATIX_DOORBELL(5, R.string.add_device_type_doorbell, true, false, false,
            NetConfigType.OBLATIX_AP_MODE),
    AXIOM_HUB(6, R.string.add_device_type_alarm_hub, true, false, true,
            NetConfigType.AP_MODE, NetConfigType.LINE_CONNECT);

    private final int id;
    /** The kind's name as shown (text resource). */
    private final int deviceTypeName;
    private final boolean supportWifi;
    /**
     * No constant sets this true, so isSupport5GWiFi is false for every kind.
     */
    private final boolean support5GWiFi;
    private final boolean manualSwitchAP;
    private final NetConfigType[] netConfigTypes;

    AddDeviceType(int id, int deviceTypeName, boolean supportWifi, boolean support5GWiFi,
                  boolean manualSwitchAP, NetConfigType... netConfigTypes) {
        this.id = id;
        this.deviceTypeName = deviceTypeName;
        this.supportWifi = supportWifi;
        this.support5GWiFi = support5GWiFi;
        this.manualSwitchAP = manualSwitchAP;
        // The varargs array is kept as passed; getNetConfigTypes copies it on the way out.
        this.netConfigTypes = netConfigTypes;
    }

    public int getId() {
        return id;
    }

    public int getDeviceTypeName() {
        return deviceTypeName;
    }

    /** Ways to put the device on the network, the first being the one offered first. */
    public NetConfigType[] getNetConfigTypes() {
        // Each caller gets its own copy, so changing or sorting the result cannot alter the order
        // that later callers are offered.
        return netConfigTypes.clone();
    }

    public boolean isSupportWifi() {
        return supportWifi;
    }

    /** Whether the device can join a 5 GHz Wi-Fi. */
    public boolean isSupport5GWiFi() {
        return support5GWiFi;
    }

    /** Whether the user switches the device to its access point by hand (the app cannot). */
    public boolean isManualSwitchAP() {
        return manualSwitchAP;
    }

    public int getSmallDeviceImage() {
        return R.drawable.device_model_small;
    }

    public int getBigDeviceImage() {
        return R.drawable.device_model_large;
    }

    /** How to reset the device to its first state (text resource). */
    public int getInitIntroduce() {
        // AXIOM_HUB gets the hub text; every other kind, the two doorbell generations included,
        // gets the general text.
        return this == AXIOM_HUB ? R.string.add_device_init_introduce_hub : R.string.add_device_init_introduce;
    }

    /** The same text, under the name the reset screen reads. */
    public int getInitTroduce() {
        return getInitIntroduce();
    }

    public int getStationModeImage() {
        return R.drawable.device_model_large;
    }

    /** How to switch the device back from its access point to the home network (text resource). */
    public int getStationModeDes() {
        return this == AXIOM_HUB ? R.string.add_device_station_mode_hub : R.string.add_device_station_mode;
    }

    /** The kind with this id; WIRELESS_IPC when none has it. */
    public static AddDeviceType getDeviceTypeById(int id) {
        // Ids are unique across constants, so the first match is the only one; DOORBELL is found
        // by -1 like any other id.
        for (AddDeviceType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        // Unknown ids such as 0 or 7 fall back here, so the result is never null.
        return WIRELESS_IPC;
    }

    /** The kinds offered on the first add screen. */
    public static List<AddDeviceType> getGeneralDeviceList() {
        // The doorbell sub-kinds and OBLATIX_DOORBELL are absent; the returned list throws on any
        // change.
        return Collections.unmodifiableList(Arrays.asList(WIRELESS_IPC, DOORBELL, AXIOM_HUB, W2S));
    }
}
