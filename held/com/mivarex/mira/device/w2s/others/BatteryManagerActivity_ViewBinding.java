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

import unnamed.ViewFinder;

/**
 * Binds the activity's views and routes the three layout taps to onViewClicked.
 */
public class BatteryManagerActivity_ViewBinding implements Unbinder {
    private BatteryManagerActivity target;

    /**
     * The clickable layouts are kept here so unbind can detach their listeners.
     */
    private View superEnergyLayoutView;
    private View balanceLayoutView;
    private View highPerformanceLayoutView;

    public BatteryManagerActivity_ViewBinding(final BatteryManagerActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the exception thrown when the view is missing or of
        // the wrong type.
        target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mSuperEnergyCb = ViewFinder.findRequiredViewAsType(source, R.id_2.super_energy_cb, "field 'mSuperEnergyCb'", CheckBox.class);
        // The layouts are fetched as plain views first because each one is both a bound field and
        // a click source.
        view = ViewFinder.findRequiredView(source, R.id_2.super_energy_layout, "field 'mSuperEnergyLayout' and method 'onViewClicked'");
        target.mSuperEnergyLayout = ViewFinder.castView(view, R.id_2.super_energy_layout, "field 'mSuperEnergyLayout'", LinearLayout.class);
        superEnergyLayoutView = view;
        // The debouncing listener drops a repeat tap that arrives before the previous click has
        // been handled, so one tap sends one mode request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mBalanceCb = ViewFinder.findRequiredViewAsType(source, R.id_2.balance_cb, "field 'mBalanceCb'", CheckBox.class);
        view = ViewFinder.findRequiredView(source, R.id_2.balance_layout, "field 'mBalanceLayout' and method 'onViewClicked'");
        target.mBalanceLayout = ViewFinder.castView(view, R.id_2.balance_layout, "field 'mBalanceLayout'", LinearLayout.class);
        balanceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mHighPerformanceCb = ViewFinder.findRequiredViewAsType(source, R.id_2.high_performance_cb, "field 'mHighPerformanceCb'", CheckBox.class);
        view = ViewFinder.findRequiredView(source, R.id_2.high_performance_layout, "field 'mHighPerformanceLayout' and method 'onViewClicked'");
        target.mHighPerformanceLayout = ViewFinder.castView(view, R.id_2.high_performance_layout, "field 'mHighPerformanceLayout'", LinearLayout.class);
        highPerformanceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mBatteryElectricityIv = ViewFinder.findRequiredViewAsType(source, R.id_2.battery_electricity_iv, "field 'mBatteryElectricityIv'", ImageView.class);
        target.mRemainPower = ViewFinder.findRequiredViewAsType(source, R.id_2.remain_power, "field 'mRemainPower'", TextView.class);
    }

    @Override
    public void unbind() {
        BatteryManagerActivity target = this.target;
        // A second unbind is rejected. target is nulled first so that a second call hits this
        // check.
        if (target == null) {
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

        // Listeners are removed so the views no longer point back to the released activity.
        superEnergyLayoutView.setOnClickListener(null);
        superEnergyLayoutView = null;
        balanceLayoutView.setOnClickListener(null);
        balanceLayoutView = null;
        highPerformanceLayoutView.setOnClickListener(null);
        highPerformanceLayoutView = null;
    }
}
