/*
 * Connects DelayZoneActivity's annotated view fields to the views of its layout and later releases
 * them. ButterKnife.bind in the activity creates this object, and the constructor fills every
 * field at once; unbind clears them so the views are no longer held through the activity.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class DelayZoneActivity_ViewBinding implements Unbinder {
    private DelayZoneActivity target;

    /**
     * Each lookup throws if the id is absent from the layout or the view is not of the requested
     * type, and the message names the field, so a layout change that drops or retypes a view fails
     * at bind time rather than on later use.
     */
    public DelayZoneActivity_ViewBinding(DelayZoneActivity delayZoneActivity, View view) {
        this.target = delayZoneActivity;

        delayZoneActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        delayZoneActivity.mLyDelay1 = Utils.findRequiredViewAsType(view, R.id.ly_delay1, "field 'mLyDelay1'", LinearLayout.class);
        delayZoneActivity.mTvDelay1 = Utils.findRequiredViewAsType(view, R.id.tv_delay1, "field 'mTvDelay1'", TextView.class);
        delayZoneActivity.mTvTime1 = Utils.findRequiredViewAsType(view, R.id.tv_time1, "field 'mTvTime1'", TextView.class);
        delayZoneActivity.mIvCheck1 = Utils.findRequiredViewAsType(view, R.id.iv_check1, "field 'mIvCheck1'", ImageView.class);
        delayZoneActivity.mLyDelay2 = Utils.findRequiredViewAsType(view, R.id.ly_delay2, "field 'mLyDelay2'", LinearLayout.class);
        delayZoneActivity.mTvDelay2 = Utils.findRequiredViewAsType(view, R.id.tv_delay2, "field 'mTvDelay2'", TextView.class);
        delayZoneActivity.mTvTime2 = Utils.findRequiredViewAsType(view, R.id.tv_time2, "field 'mTvTime2'", TextView.class);
        delayZoneActivity.mIvCheck2 = Utils.findRequiredViewAsType(view, R.id.iv_check2, "field 'mIvCheck2'", ImageView.class);
    }

    @Override
    public void unbind() {
        DelayZoneActivity delayZoneActivity = target;
        // The target is cleared before the fields are nulled, so a second unbind call throws
        // instead of silently doing nothing.
        if (delayZoneActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        delayZoneActivity.mTitleBar = null;
        delayZoneActivity.mLyDelay1 = null;
        delayZoneActivity.mTvDelay1 = null;
        delayZoneActivity.mTvTime1 = null;
        delayZoneActivity.mIvCheck1 = null;
        delayZoneActivity.mLyDelay2 = null;
        delayZoneActivity.mTvDelay2 = null;
        delayZoneActivity.mTvTime2 = null;
        delayZoneActivity.mIvCheck2 = null;
    }
}
