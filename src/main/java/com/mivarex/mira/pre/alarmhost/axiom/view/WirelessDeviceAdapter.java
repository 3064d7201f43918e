/*
 * Binds a list of alarm-host peripherals to RecyclerView rows, each showing a name, a type icon, a
 * status line, a tamper marker and a signal icon. onBindViewHolder takes the default name and icon
 * set from the device type and the icon variant and status text from the device status. A
 * non-empty device name replaces the default name. Each row's container stores its position as a
 * tag at bind time, and the holder's click handler reports that tag through onItemRemoved on the
 * listener given to the constructor.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.constant.SignalLevel;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceType;

import java.util.List;

import unnamed.OnItemActionListener;

@Deprecated
public class WirelessDeviceAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as given; the adapter only reads it for the count and for binding, and
     * never changes it.
     */
    private List<WirelessDeviceInfo> devices;
    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null, in which case row clicks are ignored.
     */
    private OnItemActionListener callback;

    public WirelessDeviceAdapter(List<WirelessDeviceInfo> devices, Context context, OnItemActionListener callback) {
        this.devices = devices;
        this.context = context;
        this.callback = callback;
        // The inflater comes from the given context, which is also used to resolve the default
        // device names.
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * There is one row layout, so viewType is not consulted.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_wireless_device_list, parent, false);
        WirelessDeviceViewHolder holder = new WirelessDeviceViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WirelessDeviceViewHolder viewHolder = (WirelessDeviceViewHolder) holder;
        WirelessDeviceInfo deviceInfo = devices.get(position);
        // The tamper marker depends only on the tamper flag, whatever the device type.
        viewHolder.tamperText.setVisibility(deviceInfo.tamper ? View.VISIBLE : View.GONE);

        switch (deviceInfo.type) {
            // Sirens and wired sirens share one branch where the type picks the default name. On
            // and off both show the normal icon with the status line hidden. Heartbeat timeout
            // keeps the normal icon but shows its status text, and offline or not linked show the
            // off icon with text.
            case SIREN:
            case WIRED_SIREN:
                String name = deviceInfo.type == WirelessDeviceType.SIREN ?
                        context.getString(R.string.radio_alarm) : context.getString(R.string.wired_siren);
                // TextUtils.isEmpty treats null as empty, so only a non-null, non-empty name
                // replaces the default label.
                if (!TextUtils.isEmpty(deviceInfo.name)) {
                    name = deviceInfo.name;
                }
                viewHolder.nameText.setText(name);
                switch (deviceInfo.status) {
                    case heartbeatAbnormal:
                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_radio_alarm_icon_normal);
                        viewHolder.statusText.setVisibility(View.VISIBLE);
                        viewHolder.statusText.setText(R.string.heartbeat_timeout);
                        break;
                    case offline:
                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_radio_alarm_icon_off);
                        viewHolder.statusText.setVisibility(View.VISIBLE);
                        viewHolder.statusText.setText(R.string.offline);
                        break;
                    case notRelated:
                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_radio_alarm_icon_off);
                        viewHolder.statusText.setVisibility(View.VISIBLE);
                        viewHolder.statusText.setText(R.string.not_link);
                        break;
                    case on:
                    case off:
                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_radio_alarm_icon_normal);
                        viewHolder.statusText.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            // Remote controls have no status handling: the normal icon is always used and the
            // status line is always hidden.
            case REMOTE_CTRL:
                String remote = context.getString(R.string.remote_control);
                if (!TextUtils.isEmpty(deviceInfo.name)) {
                    remote = deviceInfo.name;
                }
                viewHolder.nameText.setText(remote);
                viewHolder.typeIcon.setImageResource(R.drawable.alarm_remote_control_icon_normal);
                viewHolder.statusText.setVisibility(View.GONE);
                break;
            // Repeaters show the normal icon when online or on heartbeat timeout and the off icon
            // when offline or not linked; only online hides the status line.
            case REPEATER:
                String repeater = context.getString(R.string.repeaters);
                if (!TextUtils.isEmpty(deviceInfo.name)) {
                    repeater = deviceInfo.name;
                }
                viewHolder.nameText.setText(repeater);

                switch (deviceInfo.status) {
                    case online:

                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_repeaters_icon_normal);
                        viewHolder.statusText.setVisibility(View.GONE);
                        break;
                    case offline:
                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_repeaters_icon_off);
                        viewHolder.statusText.setVisibility(View.VISIBLE);
                        viewHolder.statusText.setText(R.string.offline);
                        break;
                    case heartbeatAbnormal:
                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_repeaters_icon_normal);
                        viewHolder.statusText.setVisibility(View.VISIBLE);
                        viewHolder.statusText.setText(R.string.heartbeat_timeout);
                        break;
                    case notRelated:
                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_repeaters_icon_off);
                        viewHolder.statusText.setVisibility(View.VISIBLE);
                        viewHolder.statusText.setText(R.string.not_link);
                        break;
                    default:
                        break;
                }
                break;
            // Both output module types share the icons and status mapping of repeaters, with
            // module icons; only the default name depends on whether the type is the wired one.
            case OUTPUT_MODULE:
            case WIRED_OUTPUT_MODULE:
                String strWiredOutputModule = context.getString(R.string.wired_output_module);
                String strOutputModule = context.getString(R.string.output_module);
                String strName = deviceInfo.type == WirelessDeviceType.WIRED_OUTPUT_MODULE? strWiredOutputModule:strOutputModule;
                if (!TextUtils.isEmpty(deviceInfo.name)) {
                    strName = deviceInfo.name;
                }
                viewHolder.nameText.setText(strName);

                switch (deviceInfo.status) {
                    case online:

                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_output_module_icon_normal);
                        viewHolder.statusText.setVisibility(View.GONE);
                        break;
                    case offline:
                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_output_module_icon_off);
                        viewHolder.statusText.setVisibility(View.VISIBLE);
                        viewHolder.statusText.setText(R.string.offline);
                        break;
                    case heartbeatAbnormal:
                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_output_module_icon_normal);
                        viewHolder.statusText.setVisibility(View.VISIBLE);
                        viewHolder.statusText.setText(R.string.heartbeat_timeout);
                        break;
                    case notRelated:
                        viewHolder.typeIcon.setImageResource(R.drawable.alarm_output_module_icon_off);
                        viewHolder.statusText.setVisibility(View.VISIBLE);
                        viewHolder.statusText.setText(R.string.not_link);
                        break;
                    default:
                        break;
                }
                break;
            // For a receiver, any unlisted status leaves the icon and status text
            // unchanged.
            case WIRELESS_RECEIVE:
            	// Receivers reuse the repeater icons and follow the same status mapping as
            	// repeaters.
            	String strReceiver = context.getString(R.string.wireless_receiver); 
				if (!TextUtils.isEmpty(deviceInfo.name)) {
					strReceiver = deviceInfo.name;
                }
                viewHolder.nameText.setText(strReceiver);
                switch (deviceInfo.status) {
                case online:
                    viewHolder.typeIcon.setImageResource(R.drawable.alarm_repeaters_icon_normal);
                    viewHolder.statusText.setVisibility(View.GONE);
                    break;
                case offline:
                    viewHolder.typeIcon.setImageResource(R.drawable.alarm_repeaters_icon_off);
                    viewHolder.statusText.setText(R.string.offline);
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                    break;
                case heartbeatAbnormal:
                    viewHolder.typeIcon.setImageResource(R.drawable.alarm_repeaters_icon_normal);
                    viewHolder.statusText.setText(R.string.heartbeat_timeout);
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                    break;
                // A not-linked receiver gets the off icon and the not-linked status text.
                case notRelated:
                    viewHolder.typeIcon.setImageResource(R.drawable.alarm_repeaters_icon_off);
                    viewHolder.statusText.setText(R.string.not_link);
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
                }
            	break;
            // Device types not listed get no name, icon or status change; only the tag and signal
            // steps below apply to them.
            default:
                break;
        }
        // The tag records this position for the click handler and is rewritten on every bind, so
        // it follows the row after recycling.
        viewHolder.container.setTag(position);
		// Negative signal values hide the icon; zero and above are mapped to a drawable by
		// SignalLevel.Companion.fromSignalValue.
		if (deviceInfo.signal < 0) {
			viewHolder.signalIcon.setVisibility(View.GONE);
		} else {
			viewHolder.signalIcon.setVisibility(View.VISIBLE);
			viewHolder.signalIcon.setImageResource(SignalLevel.Companion.fromSignalValue(deviceInfo.signal).getResId());
		}
    }

    /**
     * Inner, non-static holder so its click handler can reach the adapter's callback; the row's
     * views are looked up once here and reused on each bind.
     */
    public class WirelessDeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView typeIcon;
        TextView nameText;
        TextView statusText;
        TextView tamperText;
        LinearLayout container;
        ImageView signalIcon;

        public WirelessDeviceViewHolder(View itemView) {
            super(itemView);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_device_type);
            nameText = (TextView) itemView.findViewById(R.id.tv_device_name);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            tamperText = (TextView) itemView.findViewById(R.id.tv_tamper);
            container = (LinearLayout) itemView.findViewById(R.id.ly_container);
            // Only the container gets this listener, so clicks are handled for taps on the
            // container alone.
            container.setOnClickListener(this);
            signalIcon = (ImageView) itemView.findViewById(R.id.iv_signal);
        }

        @Override
        public void onClick(View v) {
            // The id check ties the handler to the container, and the position comes from the tag
            // set in onBindViewHolder rather than from the holder's adapter position.
            if (v.getId() == R.id.ly_container) {
                if (callback != null) {
                    int position = (int) container.getTag();
                    // The listener receives only the position; the adapter itself neither removes
                    // the item from devices nor notifies any change.
                    callback.onItemRemoved(position);
                }
            }
        }
    }
}
