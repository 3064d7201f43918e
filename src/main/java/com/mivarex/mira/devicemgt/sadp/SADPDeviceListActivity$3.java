/*
 * Closes the device list screen when the title bar's left button is tapped, by calling the owning
 * activity's finish.
 */
package com.mivarex.mira.devicemgt.sadp;

import android.view.View;

final class SADPDeviceListActivity$3
        implements View.OnClickListener {
    final SADPDeviceListActivity owner;


    SADPDeviceListActivity$3(SADPDeviceListActivity activity) {
        owner = activity;
    }

    public final void onClick(View v) {
        owner.finish();
    }
}
