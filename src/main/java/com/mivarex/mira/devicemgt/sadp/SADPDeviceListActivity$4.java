/*
 * Opens the detail screen for a tapped device unless the app already has that device, in which
 * case it only shows a toast. Otherwise the device is handed over through a static setter, and the
 * info activity is started with action key 1.
 */
package com.mivarex.mira.devicemgt.sadp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivarex.mira.R;
import com.mivarex.mira.util.CameraListUtils;
import com.videogo.device.SADPDevice;
import com.videogo.util.Utils;

final class SADPDeviceListActivity$4
        implements AdapterView.OnItemClickListener {
    final SADPDeviceListActivity owner;


    SADPDeviceListActivity$4(SADPDeviceListActivity activity) {
        super();
        owner = activity;
    }

    public final void onItemClick(AdapterView<?> onItemClickListener, View view, int position, long id) {
        // List positions run one ahead of the devices index, so tapping position 1 reads
        // devices[0].
        SADPDevice dev = owner.devices.get(position - 1);
        Intent intent;
        if (dev != null) {
            if (CameraListUtils.isDeviceAdded(dev)) {
                Utils.showToast(owner, R.string.kDeviceHasAdded);
                return;
            }
            SADPDeviceInfoActivity.setSadpDevice(dev);
            intent = new Intent();
            intent.putExtra("device_action_key", 1);
            intent.setClass(owner, SADPDeviceInfoActivity.class);
            owner.startActivity(intent);
        }
    }
}
