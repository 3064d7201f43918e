/*
 * Fills the five views of a preset time row in AlarmTimeSettingAdapter from the row's ids, and
 * releases them on unbind.
 */
package com.mivarex.mira.pre.alarmhost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;

import butterknife.internal.Utils;
public class AlarmTimeSettingAdapter$NormalViewHolder_ViewBinding implements Unbinder {
    private AlarmTimeSettingAdapter.NormalViewHolder target;

    public AlarmTimeSettingAdapter$NormalViewHolder_ViewBinding(AlarmTimeSettingAdapter.NormalViewHolder target,
            View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from the inflated item layout, so that
        // layout must define all five ids.
        target.mLableView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'mLableView'", TextView.class);
        target.mCheckedIv = Utils.findRequiredViewAsType(source, R.id.icon_checked, "field 'mCheckedIv'", ImageView.class);
        target.mCustomValueTv = Utils.findRequiredViewAsType(source, R.id.custom_value, "field 'mCustomValueTv'", TextView.class);
        target.mTopDividerView = Utils.findRequiredView(source, R.id.top_divider, "field 'mTopDividerView'");
        target.mFooterDivider = Utils.findRequiredView(source, R.id.footer_divider, "field 'mFooterDivider'");
    }

    @Override
    public void unbind() {
        AlarmTimeSettingAdapter.NormalViewHolder target = this.target;
        if (target == null) {
            // A repeat unbind throws, since target was set to null the first time.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the holder no longer references any view of the row.
        target.mLableView = null;
        target.mCheckedIv = null;
        target.mCustomValueTv = null;
        target.mTopDividerView = null;
        target.mFooterDivider = null;
    }
}
