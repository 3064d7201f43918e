/*
 * Listens for network changes and copies the new network's subtype name into the shared
 * DeviceInfo3 singleton, where later requests read it.
 */
package com.mivarex.mira.main;

import com.videogo.common.NetworkManager;

import unnamed.DeviceInfo3;

/** Keeps the network type that requests report (DeviceInfo3.netType) up to date. */
public class NetworkChangeListener implements NetworkManager.NetworkListener {

    @Override
    public void onNetworkChanged(NetworkManager.NetworkInfo last, NetworkManager.NetworkInfo current) {
        DeviceInfo3.getInstance().netType = current.getSubTypeName();
    }
}
