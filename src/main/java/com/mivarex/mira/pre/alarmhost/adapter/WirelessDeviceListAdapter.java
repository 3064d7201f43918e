/*
 * Shows a list of RelayInfo entries, each row drawn with the Trigger type's icon and the relay's
 * name. Rows reuse a ViewHolder kept in the view tag. The dividers are switched by position, so
 * the list gets a header line above the first row, separators between rows and a footer line below
 * the last row.
 */
package com.mivarex.mira.pre.alarmhost.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;
import com.videogo.pre.model.device.alarmhost.RelayInfo;

import java.util.ArrayList;
import java.util.List;

public final class WirelessDeviceListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with its argument, which may be null; getCount then reports 0.
     */
    public List<RelayInfo> relays = new ArrayList<>();
    private LayoutInflater inflater;
    
    public WirelessDeviceListAdapter(List<RelayInfo> relays) {
        this.relays = relays;
    }
    
    @Override
    public final int getCount() {
        // A null list counts as empty.
        return relays == null ? 0 : relays.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return getRelayAt(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    public final RelayInfo getRelayAt(int position) {
        // No null guard here; a null list makes getCount 0 so the list requests no position, but a
        // direct call would throw.
        return relays.get(position);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.alarm_host_device_set_item_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RelayInfo relay = getRelayAt(position);
        // Every relay row uses the same icon, whichever relay it shows.
        viewHolder.mDeviceIcon.setImageResource(ExtDeviceType.Trigger.getDrawableId());
        viewHolder.mDeviceNameTv.setText(relay.getName());
        // Example with 3 relays: position 0 shows only the header divider, 1 shows only the middle
        // divider, and 2 shows the middle and footer dividers; a single relay shows the header and
        // footer.
        viewHolder.mDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        viewHolder.mFooterDivider.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.mHeaderDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
    
    /**
     * ButterKnife.bind in the constructor fills these fields from the row layout's ids.
     */
    static class ViewHolder {
        @BindView(R.id.child_device_icon)
        ImageView mDeviceIcon;
        @BindView(R.id.child_device_name)
        TextView mDeviceNameTv;
        @BindView(R.id.child_device_setting_icon)
        ImageView mSettingView;
        @BindView(R.id.divider)
        View mDivider;
        @BindView(R.id.header_divider)
        View mHeaderDivider;
        @BindView(R.id.footer_divider)
        View mFooterDivider;
        
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
