/*
 * Connects AlarmAddDeviceActivity's annotated fields and its click handler to views in the given
 * root. The constructor looks up each view by id with ButterKnife's required lookups, which report
 * a missing view using the quoted description. Three views send their clicks to onClickView, which
 * tells them apart by id. unbind reverses all of it exactly once.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class AlarmAddDeviceActivity_ViewBinding implements Unbinder {
    private AlarmAddDeviceActivity target;

    /**
     * Kept only so unbind can detach the listeners.
     */
    private View submitBtnView;
    private View clearIvView;
    private View getAlarmKeyView;

    public AlarmAddDeviceActivity_ViewBinding(final AlarmAddDeviceActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.alarm_title, "field 'mTitleBar'", TitleBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onClickView'");
        target.mSubmitBtn = Utils.castView(view, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
        submitBtnView = view;
        // The debouncing listener ignores a repeat click that arrives before it resets, so a quick
        // double tap on submit sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mSerialNumverIv = Utils.findRequiredViewAsType(source, R.id.add_sn_iv, "field 'mSerialNumverIv'", EditText.class);
        target.mDeviceTypeView = Utils.findRequiredViewAsType(source, R.id.add_name_iv, "field 'mDeviceTypeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.clear_text_iv, "field 'mClearIv' and method 'onClickView'");
        target.mClearIv = Utils.castView(view, R.id.clear_text_iv, "field 'mClearIv'", ImageView.class);
        clearIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // get_alarm_key has a click binding but no field in the activity, so this reference is the
        // only one held.
        view = Utils.findRequiredView(source, R.id.get_alarm_key, "method 'onClickView'");
        getAlarmKeyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AlarmAddDeviceActivity target = this.target;
        // The target is cleared before the views, so a second call throws instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mSubmitBtn = null;
        target.mSerialNumverIv = null;
        target.mDeviceTypeView = null;
        target.mClearIv = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
        clearIvView.setOnClickListener(null);
        clearIvView = null;
        getAlarmKeyView.setOnClickListener(null);
        getAlarmKeyView = null;
    }
}
