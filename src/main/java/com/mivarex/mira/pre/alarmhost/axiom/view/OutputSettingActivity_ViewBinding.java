/*
 * Finds each view of the output settings layout and assigns it to the matching field of the
 * activity. findRequiredViewAsType fails with the given field description when a view is missing
 * or has another type. unbind sets every field back to null and can run only once.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class OutputSettingActivity_ViewBinding implements Unbinder {
    private OutputSettingActivity target;

    /**
     * Runs the lookups in its constructor, so the activity's fields are filled as soon as this
     * object is created with the root view.
     */
    public OutputSettingActivity_ViewBinding(OutputSettingActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mLyDeviceName = Utils.findRequiredViewAsType(source, R.id.ly_device_name, "field 'mLyDeviceName'", LinearLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mTvName'", TextView.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.setting_icon, "field 'mIvArrow'", ImageView.class);
        target.mLyRelayType = Utils.findRequiredViewAsType(source, R.id.ly_relay_type, "field 'mLyRelayType'", LinearLayout.class);
        target.mLvRelay = Utils.findRequiredViewAsType(source, R.id.lv_relay, "field 'mLvRelay'", ListView.class);
        target.mLyTime = Utils.findRequiredViewAsType(source, R.id.ly_time, "field 'mLyTime'", LinearLayout.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    /**
     * The first call sets target to null, so a second call throws IllegalStateException instead of
     * clearing fields again.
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
