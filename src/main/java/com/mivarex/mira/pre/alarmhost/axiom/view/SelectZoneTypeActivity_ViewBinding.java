/*
 * Binds the title bar and the zone type list to the activity's fields, failing when a required
 * view is missing or has another type. unbind sets both fields back to null and throws if it is
 * called a second time.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class SelectZoneTypeActivity_ViewBinding implements Unbinder {
    private SelectZoneTypeActivity target;

    public SelectZoneTypeActivity_ViewBinding(SelectZoneTypeActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mLvType = Utils.findRequiredViewAsType(source, R.id.lv_zone_type, "field 'mLvType'", ListView.class);
    }

    @Override
    public void unbind() {
        SelectZoneTypeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleBar = null;
            target.mLvType = null;
        }
    }
}
