/*
 * Fills the five views of AlarmTimeSettingAdapter's custom-value row from the row's ids, and
 * clears them on unbind.
 */
package com.mivarex.mira.pre.alarmhost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;

import butterknife.internal.Utils;
public class AlarmTimeSettingAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    private AlarmTimeSettingAdapter.CustomViewHolder target;

    public AlarmTimeSettingAdapter$CustomViewHolder_ViewBinding(AlarmTimeSettingAdapter.CustomViewHolder target,
            View source) {
        this.target = target;

        // These ids match NormalViewHolder's because both row kinds are inflated from the same
        // item layout; only the holder class differs.
        target.mLableView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'mLableView'", TextView.class);
        target.mCheckedIv = Utils.findRequiredViewAsType(source, R.id.icon_checked, "field 'mCheckedIv'", ImageView.class);
        target.mCustomValueTv = Utils.findRequiredViewAsType(source, R.id.custom_value, "field 'mCustomValueTv'", TextView.class);
        target.mTopDividerView = Utils.findRequiredView(source, R.id.top_divider, "field 'mTopDividerView'");
        target.mFooterDivider = Utils.findRequiredView(source, R.id.footer_divider, "field 'mFooterDivider'");
    }

    @Override
    public void unbind() {
        AlarmTimeSettingAdapter.CustomViewHolder target = this.target;
        if (target == null) {
            // Unbinding twice throws, because target is nulled after the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields releases the holder's references to the row's views.
        target.mLableView = null;
        target.mCheckedIv = null;
        target.mCustomValueTv = null;
        target.mTopDividerView = null;
        target.mFooterDivider = null;
    }
}
