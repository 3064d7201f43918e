/*
 * Connects BatteryManagerActivity's fields to views under a given root and routes clicks on the
 * three mode rows to its onViewClicked. The constructor fills every field at once. unbind reverses
 * this by nulling the activity's fields and removing the row listeners, and it may run only once.
 */
package com.mivarex.mira.device.w2s.others;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class BatteryManagerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which checks it to detect a second call.
     */
    private BatteryManagerActivity target;

    /**
     * The row views are kept so unbind can still detach their click listeners after the activity's
     * own fields are nulled.
     */
    private View superEnergyLayoutView;
    private View balanceLayoutView;
    private View highPerformanceLayoutView;

    public BatteryManagerActivity_ViewBinding(final BatteryManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mSuperEnergyCb = Utils.findRequiredViewAsType(source, R.id.super_energy_cb, "field 'mSuperEnergyCb'", CheckBox.class);
        // The row is first looked up as a plain View, so one reference can be cast into the field,
        // stored for unbind and given the click listener.
        view = Utils.findRequiredView(source, R.id.super_energy_layout, "field 'mSuperEnergyLayout' and method 'onViewClicked'");
        target.mSuperEnergyLayout = Utils.castView(view, R.id.super_energy_layout, "field 'mSuperEnergyLayout'", LinearLayout.class);
        superEnergyLayoutView = view;
        // DebouncingOnClickListener filters clicks that arrive in quick succession before it
        // passes them on to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mBalanceCb = Utils.findRequiredViewAsType(source, R.id.balance_cb, "field 'mBalanceCb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.balance_layout, "field 'mBalanceLayout' and method 'onViewClicked'");
        target.mBalanceLayout = Utils.castView(view, R.id.balance_layout, "field 'mBalanceLayout'", LinearLayout.class);
        balanceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mHighPerformanceCb = Utils.findRequiredViewAsType(source, R.id.high_performance_cb, "field 'mHighPerformanceCb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.high_performance_layout, "field 'mHighPerformanceLayout' and method 'onViewClicked'");
        target.mHighPerformanceLayout = Utils.castView(view, R.id.high_performance_layout, "field 'mHighPerformanceLayout'", LinearLayout.class);
        highPerformanceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mBatteryElectricityIv = Utils.findRequiredViewAsType(source, R.id.battery_electricity_iv, "field 'mBatteryElectricityIv'", ImageView.class);
        target.mRemainPower = Utils.findRequiredViewAsType(source, R.id.remain_power, "field 'mRemainPower'", TextView.class);
    }

    @Override
    public void unbind() {
        BatteryManagerActivity target = this.target;
        if (target == null) {
            // A second unbind fails at once instead of reaching the row views it already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mSuperEnergyCb = null;
        target.mSuperEnergyLayout = null;
        target.mBalanceCb = null;
        target.mBalanceLayout = null;
        target.mHighPerformanceCb = null;
        target.mHighPerformanceLayout = null;
        target.mBatteryElectricityIv = null;
        target.mRemainPower = null;

        // Removing the listeners means the rows no longer hold anonymous classes that reference
        // the activity.
        superEnergyLayoutView.setOnClickListener(null);
        superEnergyLayoutView = null;
        balanceLayoutView.setOnClickListener(null);
        balanceLayoutView = null;
        highPerformanceLayoutView.setOnClickListener(null);
        highPerformanceLayoutView = null;
    }
}
