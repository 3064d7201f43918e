/*
 * Backs a list of time choices: one row per preset in times, then a custom row, then a tips row
 * only when tips is non-empty. Position alone decides the row kind, so getItemViewType, getLabel
 * and getView share the same split around times.length. selectedIndex marks the checked row and
 * customValue is the number of seconds on the custom row; setSelectedValue updates both and
 * redraws. Each row kind has its own holder, stored in the recycled view's tag.
 */
package com.mivarex.mira.pre.alarmhost.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;

import java.util.Locale;

public final class AlarmTimeSettingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Must be non-null: getCount, getItemViewType and getLabel read its length without a check.
     */
    public int[] times = null;
    private String tips;
    /**
     * Formats a whole number of seconds in the default locale, e.g. 30 becomes 30s.
     */
    private String timeFormat = "%ds";
    /**
     * A list position; a value equal to times.length selects the custom row.
     */
    public int selectedIndex;
    /**
     * Seconds shown on the custom row; its check mark and value appear only when this is above 0.
     */
    public int customValue = 0;

    public AlarmTimeSettingAdapter(int[] times, String tips, int selectedIndex, int customValue) {
        this.times = times;
        this.tips = tips;
        this.selectedIndex = selectedIndex;
        this.customValue = customValue;
    }

    @Override
    public final int getCount() {
        // Example: times of length 3 with tips set gives 3 + 1 + 1 = 5 rows; with empty or null
        // tips it gives 4.
        return times.length + 1 + (TextUtils.isEmpty(tips) ? 0 : 1);
    }

    @Override
    public final Object getItem(int position) {
        return getLabel(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final void setSelectedValue(int selectedIndex, int customValue) {
        this.selectedIndex = selectedIndex;
        this.customValue = customValue;
        // A redraw is needed because getView reads the check mark state and the custom value from
        // these fields.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(int position) {
        // With times of length 3: positions 0 to 2 are type 0, position 3 is type 1, and position
        // 4, present only with tips, is type 2.
        if (position < times.length) {
            return 0;
        } else if (position == times.length) {
            return 1;
        }
        return 2;
    }

    @Override
    public final int getViewTypeCount() {
        // Must cover all three values returned above, so the list keeps a separate recycle pool
        // for each row kind and the holder casts in getView match the tag.
        return 3;
    }

    private String getLabel(int position) {
        if (position < times.length) {
            // getItem uses this label; at the custom position it gives the formatted customValue,
            // even though the row itself shows the host_custom string.
            return String.format(Locale.getDefault(), timeFormat, times[position]);
        } else if (position == times.length) {
            return String.format(Locale.getDefault(), timeFormat, customValue);
        }
        return tips;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        NormalViewHolder normalViewHolder;
        CustomViewHolder customViewHolder;
        TipsViewHolder tipsViewHolder;
        // The view type picks the holder class, so a recycled convertView's tag holds a holder of
        // the matching class.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.alarm_host_time_setting_item_layout, parent, false);
                    normalViewHolder = new NormalViewHolder(convertView);
                    convertView.setTag(normalViewHolder);
                } else {
                    normalViewHolder = (NormalViewHolder) convertView.getTag();
                }
                // 数字时间
                normalViewHolder.mLableView.setText(getLabel(position));
                // The first preset row hides its top divider; preset rows always hide the footer
                // divider.
                normalViewHolder.mTopDividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                normalViewHolder.mFooterDivider.setVisibility(View.GONE);
                // Only the row whose position equals selectedIndex shows the check mark.
                normalViewHolder.mCheckedIv.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
                normalViewHolder.mCustomValueTv.setVisibility(position == selectedIndex && position == times.length ? View.VISIBLE : View.GONE);
                normalViewHolder.mCustomValueTv.setText(String.format(Locale.getDefault(), timeFormat, customValue));
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.alarm_host_time_setting_item_layout, parent, false);
                    customViewHolder = new CustomViewHolder(convertView);
                    convertView.setTag(customViewHolder);
                } else {
                    customViewHolder = (CustomViewHolder) convertView.getTag();
                }
                // 自定义
                customViewHolder.mLableView.setText(parent.getContext().getString(R.string.host_custom));
                // The custom row shows both dividers, which sets it apart from the preset rows
                // above it.
                customViewHolder.mTopDividerView.setVisibility(View.VISIBLE);
                customViewHolder.mFooterDivider.setVisibility(View.VISIBLE);
                // The check mark and value need the row to be selected and customValue to be
                // positive: with times of length 3, selectedIndex 3 and customValue 0, no row is
                // marked.
                customViewHolder.mCheckedIv.setVisibility(position == selectedIndex && customValue > 0 ? View.VISIBLE : View.GONE);
                customViewHolder.mCustomValueTv.setVisibility(position == selectedIndex && customValue > 0 ? View.VISIBLE : View.GONE);
                customViewHolder.mCustomValueTv.setText(String.format(Locale.getDefault(), timeFormat,
                        customValue));
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.alarm_host_time_setting_tips_layout, parent, false);
                    tipsViewHolder = new TipsViewHolder(convertView);
                    convertView.setTag(tipsViewHolder);
                } else {
                    tipsViewHolder = (TipsViewHolder) convertView.getTag();
                }
                // The tips row exists only at the last position, and only when tips is non-empty.
                tipsViewHolder.mTipsView.setText(tips);
                break;
        }
        return convertView;
    }

    /**
     * Holder for preset rows; ButterKnife.bind fills its fields through the matching ViewBinding
     * class.
     */
    public static class NormalViewHolder {
        @BindView(R.id.label_view)
        TextView mLableView;
        @BindView(R.id.custom_value)
        TextView mCustomValueTv;
        @BindView(R.id.icon_checked)
        ImageView mCheckedIv;
        @BindView(R.id.top_divider)
        View mTopDividerView;
        @BindView(R.id.footer_divider)
        View mFooterDivider;

        public NormalViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Same fields as NormalViewHolder over the same layout, kept as its own class so each row
     * kind's tag holds a distinct holder type.
     */
    public static class CustomViewHolder {
        @BindView(R.id.label_view)
        TextView mLableView;
        @BindView(R.id.icon_checked)
        ImageView mCheckedIv;
        @BindView(R.id.custom_value)
        TextView mCustomValueTv;
        @BindView(R.id.top_divider)
        View mTopDividerView;
        @BindView(R.id.footer_divider)
        View mFooterDivider;

        public CustomViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the tips layout, which has a single text view.
     */
    public static class TipsViewHolder {
        @BindView(R.id.tips)
        TextView mTipsView;

        public TipsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
