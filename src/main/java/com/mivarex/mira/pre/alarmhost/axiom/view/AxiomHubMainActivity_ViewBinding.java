/*
 * Connects the hub activity's fields to its layout. The constructor looks up each view by id in
 * the given root, checks it against the expected class, and assigns it to the matching field.
 * unbind sets them all back to null. ButterKnife.bind in the activity creates this binder, and the
 * quoted field name in each lookup appears in the error raised when a view is missing or has the
 * wrong type.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.CustomViewPager;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
/**
 * Keeps a reference to the activity only until unbind, which uses it to clear the fields.
 */
public class AxiomHubMainActivity_ViewBinding implements Unbinder {
    private AxiomHubMainActivity target;

    /**
     * Every lookup is required, so a missing id or a view of another class fails here during bind
     * rather than later when the field is used.
     */
    public AxiomHubMainActivity_ViewBinding(AxiomHubMainActivity target, View source) {
        this.target = target;
        target.mTitleBar = (TitleBar) Utils.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
        target.mRlyTop = (RelativeLayout) Utils.findRequiredViewAsType(source, 2131298327, "field 'mRlyTop'", RelativeLayout.class);
        target.mIvEthernet = (ImageView) Utils.findRequiredViewAsType(source, 2131297419, "field 'mIvEthernet'", ImageView.class);
        target.mIvEthernetFault = (ImageView) Utils.findRequiredViewAsType(source, 2131297420, "field 'mIvEthernetFault'", ImageView.class);
        target.mFlBattery = (FrameLayout) Utils.findRequiredViewAsType(source, 2131297100, "field 'mFlBattery'", FrameLayout.class);
        target.mIvBatteryBg = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_charge_bg, "field 'mIvBatteryBg'", ImageView.class);
        target.mIvBattery = (ImageView) Utils.findRequiredViewAsType(source, 2131297399, "field 'mIvBattery'", ImageView.class);
        target.mTvSmallName = (TextView) Utils.findRequiredViewAsType(source, 2131298915, "field 'mTvSmallName'", TextView.class);
        target.mRlyContent = (RelativeLayout) Utils.findRequiredViewAsType(source, 2131298317, "field 'mRlyContent'", RelativeLayout.class);
        target.mViewPager = (CustomViewPager) Utils.findRequiredViewAsType(source, 2131299045, "field 'mViewPager'", CustomViewPager.class);
        target.mTvSubSystemName = (TextView) Utils.findRequiredViewAsType(source, 2131298919, "field 'mTvSubSystemName'", TextView.class);
        target.mSrlayout = (SwipeRefreshLayout) Utils.findRequiredViewAsType(source, 2131298555, "field 'mSrlayout'", SwipeRefreshLayout.class);
        target.mTvError = (TextView) Utils.findRequiredViewAsType(source, 2131298903, "field 'mTvError'", TextView.class);
        target.mTvZone = (TextView) Utils.findRequiredViewAsType(source, 2131298938, "field 'mTvZone'", TextView.class);
        target.mTvWirelessDevice = (TextView) Utils.findRequiredViewAsType(source, 2131298937, "field 'mTvWirelessDevice'", TextView.class);
        target.mIvAdd = (ImageView) Utils.findRequiredViewAsType(source, 2131297392, "field 'mIvAdd'", ImageView.class);
        // These two bars are declared as plain View, so the lookup does not need a type check or
        // cast.
        target.mZoneBar = Utils.findRequiredView(source, 2131299139, "field 'mZoneBar'");
        target.mWirelessBar = Utils.findRequiredView(source, 2131299109, "field 'mWirelessBar'");
        target.mFlBottom = (FrameLayout) Utils.findRequiredViewAsType(source, 2131297121, "field 'mFlBottom'", FrameLayout.class);
        target.mRlyTab = (RelativeLayout) Utils.findRequiredViewAsType(source, 2131298325, "field 'mRlyTab'", RelativeLayout.class);
        target.mTvLoadFail = (TextView) Utils.findRequiredViewAsType(source, 2131298898, "field 'mTvLoadFail'", TextView.class);
    }

    /**
     * Clears the target first and then every field, so the binder no longer holds views. A second
     * call finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        AxiomHubMainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleBar = null;
            target.mRlyTop = null;
            target.mIvEthernet = null;
            target.mIvEthernetFault = null;
            target.mFlBattery = null;
            target.mIvBatteryBg = null;
            target.mIvBattery = null;
            target.mTvSmallName = null;
            target.mRlyContent = null;
            target.mViewPager = null;
            target.mTvSubSystemName = null;
            target.mSrlayout = null;
            target.mTvError = null;
            target.mTvZone = null;
            target.mTvWirelessDevice = null;
            target.mIvAdd = null;
            target.mZoneBar = null;
            target.mWirelessBar = null;
            target.mFlBottom = null;
            target.mRlyTab = null;
            target.mTvLoadFail = null;
        }
    }
}
