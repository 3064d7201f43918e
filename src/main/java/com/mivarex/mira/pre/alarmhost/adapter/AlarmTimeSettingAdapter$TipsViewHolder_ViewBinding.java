/*
 * Binds the single tips text view of AlarmTimeSettingAdapter's tips row, and releases it on
 * unbind.
 */
package com.mivarex.mira.pre.alarmhost.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;

import butterknife.internal.Utils;
public class AlarmTimeSettingAdapter$TipsViewHolder_ViewBinding implements Unbinder {
    private AlarmTimeSettingAdapter.TipsViewHolder target;

    public AlarmTimeSettingAdapter$TipsViewHolder_ViewBinding(AlarmTimeSettingAdapter.TipsViewHolder target,
            View source) {
        this.target = target;

        // Throws if the tips layout has no view with this id.
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipsView'", TextView.class);
    }

    @Override
    public void unbind() {
        AlarmTimeSettingAdapter.TipsViewHolder target = this.target;
        if (target == null) {
            // Throws on a second unbind, because target is already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTipsView = null;
    }
}
