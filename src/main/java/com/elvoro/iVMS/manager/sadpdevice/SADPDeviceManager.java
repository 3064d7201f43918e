/*
 * Gathers search answers in one process-wide list. addDevice merges each answer by serial number,
 * getDeviceList hands out snapshots and clear empties the list. Every method is synchronized on
 * the single instance, so callbacks and UI code on different threads see a consistent list.
 */
package com.elvoro.iVMS.manager.sadpdevice;

import android.text.TextUtils;

import com.videogo.device.SADPDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices found on the LAN by the last SADP search, one entry per serial number (a device
 * that answers again replaces its entry).
 */
public final class SADPDeviceManager {

    private static final SADPDeviceManager INSTANCE = new SADPDeviceManager();

    private final List<SADPDevice> devices = new ArrayList<>();

    private SADPDeviceManager() {
    }

    public static SADPDeviceManager getInstance() {
        return INSTANCE;
    }

    /** A copy of the devices found so far, in the order they first answered. */
    public synchronized List<SADPDevice> getDeviceList() {
        return new ArrayList<>(devices);
    }

    /** Adds a found device, or replaces the entry with the same serial number. */
    public synchronized void addDevice(SADPDevice device) {
        if (device == null) {
            return;
        }
        // The linear scan keeps a device's first position when its entry is replaced. Two devices
        // with null serials count as the same device, because TextUtils.equals treats two nulls as
        // equal.
        for (int i = 0; i < devices.size(); i++) {
            if (TextUtils.equals(devices.get(i).getSerialNo(), device.getSerialNo())) {
                devices.set(i, device);
                return;
            }
        }
        devices.add(device);
    }

    public synchronized void clear() {
        devices.clear();
    }
}
