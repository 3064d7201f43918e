package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

/**
 * Assigns the activity's bound views from the inflated layout. Each view is required, so a missing
 * id or wrong type fails here rather than later.
 */
public class OutputSettingActivity_ViewBinding implements Unbinder {
    private OutputSettingActivity target;

    public OutputSettingActivity_ViewBinding(OutputSettingActivity target, View source) {
        this.target = target;
        target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id_2.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mLyDeviceName = ViewFinder.findRequiredViewAsType(source, R.id_2.ly_device_name, "field 'mLyDeviceName'", LinearLayout.class);
        target.mTvName = ViewFinder.findRequiredViewAsType(source, R.id_2.device_name, "field 'mTvName'", TextView.class);
        target.mIvArrow = ViewFinder.findRequiredViewAsType(source, R.id_2.setting_icon, "field 'mIvArrow'", ImageView.class);
        target.mLyRelayType = ViewFinder.findRequiredViewAsType(source, R.id_2.ly_relay_type, "field 'mLyRelayType'", LinearLayout.class);
        target.mLvRelay = ViewFinder.findRequiredViewAsType(source, R.id_2.lv_relay, "field 'mLvRelay'", ListView.class);
        target.mLyTime = ViewFinder.findRequiredViewAsType(source, R.id_2.ly_time, "field 'mLyTime'", LinearLayout.class);
        target.mTvTime = ViewFinder.findRequiredViewAsType(source, R.id_2.tv_time, "field 'mTvTime'", TextView.class);
    }

    /**
     * Clears every view reference so the activity no longer holds them. Unbinding twice throws.
     */
    @Override
    public void unbind() {
        OutputSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleBar = null;
            target.mLyDeviceName = null;
            target.mTvName = null;
            target.mIvArrow = null;
            target.mLyRelayType = null;
            target.mLvRelay = null;
            target.mLyTime = null;
            target.mTvTime = null;
        }
    }
}
