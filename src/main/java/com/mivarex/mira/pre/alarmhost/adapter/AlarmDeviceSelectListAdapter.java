/*
 * Lists ExtDeviceType entries for the user to pick from, with one row per type showing its icon
 * and name. Each row is inflated once and then reused through a ViewHolder kept in the view tag.
 * ButterKnife fills that holder's fields from the row's ids.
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

import java.util.List;

public final class AlarmDeviceSelectListAdapter extends BaseAdapter {
    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater;
    private List<ExtDeviceType> deviceTypes;
    
    public AlarmDeviceSelectListAdapter(List<ExtDeviceType> deviceTypes) {
        this.deviceTypes = deviceTypes;
    }
    
    @Override
    public final int getCount() {
        // A null list shows as empty rather than failing.
        return deviceTypes == null ? 0 : deviceTypes.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    public final ExtDeviceType getItemAt(int position) {
        // With a null list, getCount is 0 and the list asks for no positions; a direct call with a
        // null list or an out-of-range position throws.
        return deviceTypes.get(position);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.alarm_host_device_type_select_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries its holder in the tag, because the tag was set when the row
            // was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ExtDeviceType deviceType = this.deviceTypes.get(position);
        viewHolder.mDeviceIcon.setImageResource(deviceType.getDrawableId());
        viewHolder.mNameView.setText(deviceType.getName());
        // The first row hides its divider, so dividers appear only between rows.
        viewHolder.mDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
    
    static class ViewHolder {
        @BindView(R.id.device_name)
        TextView mNameView;
        @BindView(R.id.device_icon)
        ImageView mDeviceIcon;
        @BindView(R.id.divider)
        View mDivider;
        
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
