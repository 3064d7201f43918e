/*
 * Looks up the three views of one device-select row by id, stores them in the row's ViewHolder,
 * and clears them again on unbind.
 */
package com.mivarex.mira.pre.alarmhost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;

import butterknife.internal.Utils;
public class AlarmDeviceSelectListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AlarmDeviceSelectListAdapter.ViewHolder target;

    public AlarmDeviceSelectListAdapter$ViewHolder_ViewBinding(AlarmDeviceSelectListAdapter.ViewHolder target,
            View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from the row, and the message names the
        // field.
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mNameView'", TextView.class);
        target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'mDeviceIcon'", ImageView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {
        AlarmDeviceSelectListAdapter.ViewHolder target = this.target;
        if (target == null) {
            // A second unbind throws, because the target reference is dropped on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNameView = null;
        target.mDeviceIcon = null;
        target.mDivider = null;
    }
}
