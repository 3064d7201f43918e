package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

/**
 * Binds the title bar and type list of SelectZoneTypeActivity. Both are required views.
 */
public class SelectZoneTypeActivity_ViewBinding implements Unbinder {
    private SelectZoneTypeActivity target;

    public SelectZoneTypeActivity_ViewBinding(SelectZoneTypeActivity target, View source) {
        this.target = target;
        target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id_2.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mLvType = ViewFinder.findRequiredViewAsType(source, R.id_2.lv_zone_type, "field 'mLvType'", ListView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target was set to null by the first one.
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
