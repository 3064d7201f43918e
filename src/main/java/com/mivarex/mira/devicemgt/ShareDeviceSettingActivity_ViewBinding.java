/*
 * Attaches the view fields of ShareDeviceSettingActivity to views in its inflated layout, and
 * sends clicks on four of those views to the activity's onClick. Each view is found by id through
 * ButterKnife's required lookups, which throw if no view with that id exists or if it has the
 * wrong type. The description string in each lookup names the field or method for the error
 * message. The clickable views are also kept in this object's fields, so that unbind can detach
 * their listeners. unbind nulls the activity's fields and this object's references, and a second
 * call throws.
 */
package com.mivarex.mira.devicemgt;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.widget.TitleBar;
import com.ys.ysplayer.R;

import butterknife.internal.Utils;

public class ShareDeviceSettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as cleared.
     */
    private ShareDeviceSettingActivity target;

    /**
     * Kept only so that unbind can remove this view's click listener.
     */
    private View portInfoLayoutView;

    private View pushMessageDisturbBtnView;

    private View pushMessageDisturbRetryView;

    private View aliasLayoutView;

    public ShareDeviceSettingActivity_ViewBinding(final ShareDeviceSettingActivity target, View source) {
        this.target = target;

        View view;
        // Finds the view and checks its type in one step; the string names the field in the
        // exception if the check fails.
        target.mTitleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mDelete = Utils.findRequiredView(source, com.mivarex.mira.R.id.delete_device, "field 'mDelete'");
        target.mCamerasTip = Utils.findRequiredView(source, com.mivarex.mira.R.id.cameras_tip, "field 'mCamerasTip'");
        target.mDeviceNameTv = Utils.findRequiredViewAsType(source, com.mivarex.mira.R.id.device_name_tv, "field 'mDeviceNameTv'", TextView.class);
        // One lookup serves both the field and the click handler, so its error text names both.
        view = Utils.findRequiredView(source, com.mivarex.mira.R.id.portinfo_layout, "field 'mPortInfoLayout' and method 'onClick'");
        target.mPortInfoLayout = Utils.castView(view, com.mivarex.mira.R.id.portinfo_layout, "field 'mPortInfoLayout'", LinearLayout.class);
        portInfoLayoutView = view;
        // ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive before the
        // previous click has been handled, and then forwards the click to the activity's shared
        // onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPortLayoutTopDevider = Utils.findRequiredView(source, com.mivarex.mira.R.id.portinfo_layout_top_divider, "field 'mPortLayoutTopDevider'");
        view = Utils.findRequiredView(source, com.mivarex.mira.R.id.push_message_disturb_btn, "field 'mPushMessageDisturbBtn' and method 'onClick'");
        target.mPushMessageDisturbBtn = Utils.castView(view, com.mivarex.mira.R.id.push_message_disturb_btn, "field 'mPushMessageDisturbBtn'", ImageView.class);
        pushMessageDisturbBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPushMessageDisturbProgressBar = Utils.findRequiredViewAsType(source, com.mivarex.mira.R.id.push_message_disturb_progressbar, "field 'mPushMessageDisturbProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, com.mivarex.mira.R.id.push_message_disturb_retry, "field 'mPushMessageDisturbRetry' and method 'onClick'");
        target.mPushMessageDisturbRetry = Utils.castView(view, com.mivarex.mira.R.id.push_message_disturb_retry, "field 'mPushMessageDisturbRetry'", TextView.class);
        pushMessageDisturbRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPushNotDisturbLayout = Utils.findRequiredViewAsType(source, com.mivarex.mira.R.id.push_not_disturb_layout, "field 'mPushNotDisturbLayout'", ViewGroup.class);
        target.mPortInfoBottonDivider = Utils.findRequiredViewAsType(source, com.mivarex.mira.R.id.portinfo_layout_bottom_divider, "field 'mPortInfoBottonDivider'", ImageView.class);
        target.mCameraTipDivider = Utils.findRequiredViewAsType(source, com.mivarex.mira.R.id.cameras_tip_divider, "field 'mCameraTipDivider'", ImageView.class);
        target.mDisturbHintTv = Utils.findRequiredViewAsType(source, com.mivarex.mira.R.id.disturb_hint_tv, "field 'mDisturbHintTv'", TextView.class);
        // alias_layout has no field on the activity; it is looked up only to attach its click
        // handler.
        view = Utils.findRequiredView(source, com.mivarex.mira.R.id.alias_layout, "method 'onClick'");
        aliasLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareDeviceSettingActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mDelete = null;
        target.mCamerasTip = null;
        target.mDeviceNameTv = null;
        target.mPortInfoLayout = null;
        target.mPortLayoutTopDevider = null;
        target.mPushMessageDisturbBtn = null;
        target.mPushMessageDisturbProgressBar = null;
        target.mPushMessageDisturbRetry = null;
        target.mPushNotDisturbLayout = null;
        target.mPortInfoBottonDivider = null;
        target.mCameraTipDivider = null;
        target.mDisturbHintTv = null;

        // The anonymous listeners capture the activity, so they are removed so that the views no
        // longer reference it.
        portInfoLayoutView.setOnClickListener(null);
        portInfoLayoutView = null;
        pushMessageDisturbBtnView.setOnClickListener(null);
        pushMessageDisturbBtnView = null;
        pushMessageDisturbRetryView.setOnClickListener(null);
        pushMessageDisturbRetryView = null;
        aliasLayoutView.setOnClickListener(null);
        aliasLayoutView = null;
    }
}
