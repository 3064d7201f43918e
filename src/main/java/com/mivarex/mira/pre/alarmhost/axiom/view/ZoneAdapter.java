/*
 * Binds each ZoneStatusInfo of an alarm hub to a list row showing the zone name, one status label,
 * an alarm label, a low-battery label, a live-play button and a signal icon. For most statuses,
 * onBindViewHolder first asks bindSpecialStatus whether a shielded, bypassed, offline or tamper
 * state should replace the default label. Each row's position is stored as a tag on its container.
 * The holder's click handler reads that tag back and passes it to the OnItemActionListener: the
 * play button calls onItemSelected and the row itself calls onItemRemoved.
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
import com.videogo.camera.CameraInfoEx;
import com.videogo.pre.http.bean.isapi.RelatedChanResp;
import com.videogo.pre.http.bean.isapi.ZoneStatusResp;
import com.videogo.pre.http.bean.isapi.constant.ChargeStatus;
import com.videogo.pre.http.bean.isapi.constant.ExtDeviceLinkType;
import com.videogo.pre.http.bean.isapi.constant.ZoneStatus;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;

import java.util.List;

import unnamed.AxiomHubDataManager;
import unnamed.CameraManager;
import unnamed.OnItemActionListener;

public class ZoneAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so the
     * owner must change this same list and then notify for rows to update.
     */
    private List<ZoneStatusInfo> zones;
    private LayoutInflater inflater;
    private Context context;
    private OnItemActionListener clickListener;
    /**
     * Serial of the hub device, taken from AxiomHubDataManager once at construction; a zone linked
     * to a camera with this same serial gets no play button.
     */
    private String currentCameraSeq;

    public int displayType = 1;

    /**
     * Delegates to the three-argument constructor, then replaces the default displayType of 1 with
     * the given value.
     */
    public ZoneAdapter(Context context, List<ZoneStatusInfo> zones, OnItemActionListener clickListener, int from) {
        this(context, zones, clickListener);
        this.displayType = from;
    }

    public ZoneAdapter(Context context, List<ZoneStatusInfo> zones, OnItemActionListener clickListener) {
        this.zones = zones;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.currentCameraSeq = AxiomHubDataManager.getInstance().deviceSerial;
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int item) {

        View v = inflater.inflate(R.layout.item_zone_list, parent, false);
        return new ZoneViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ZoneViewHolder zoneViewHolder = (ZoneViewHolder) holder;
        ZoneStatusInfo zoneInfo = zones.get(position);
        // An empty or null name falls back to the zone_name_format string filled with the zone id,
        // so an unnamed zone with id 3 shows that format applied to 3.
        zoneViewHolder.zoneNameText.setText(
                TextUtils.isEmpty(zoneInfo.status.name) ?
                        context.getString(R.string.zone_name_format, zoneInfo.status.id) :
                        zoneInfo.status.name);

        ZoneStatusResp statusResp = zoneInfo.status;
        // getZoneStatus maps the raw status string to the enum; when it yields null, the status
        // label is hidden in the else branch below.
        ZoneStatus zoneStatus = ZoneStatus.getZoneStatus(statusResp.status);
        if (zoneStatus != null) {
            // Made visible first because a recycled row may still be GONE from an earlier bind;
            // the ONLINE branch hides it again when nothing special applies.
            zoneViewHolder.statusText.setVisibility(View.VISIBLE);
            switch (zoneStatus) {
                case ONLINE:
                    // A plain online zone shows no label; only a shielded, bypassed or
                    // tamper-evident state produces one.
                    if (!bindSpecialStatus(zoneViewHolder.statusText, statusResp, zoneStatus)) {
                        zoneViewHolder.statusText.setVisibility(View.GONE);
                    }
                    break;
                case OFFLINE:
                    // The result is not checked because bindSpecialStatus always sets a label for
                    // OFFLINE: when the zone is neither shielded nor bypassed, its offline branch
                    // matches.
                    bindSpecialStatus(zoneViewHolder.statusText, statusResp, zoneStatus);
                    break;
                case BREAK_DOWN:
                    // Special states take precedence here, as for TRIGGER and HEART_BEAT_ABNORMAL.
                    // For example, a broken-down zone that is also bypassed shows the bypass
                    // label, and the breakdown label appears only when none apply.
                    if (!bindSpecialStatus(zoneViewHolder.statusText, statusResp, zoneStatus)) {
                        zoneViewHolder.statusText.setVisibility(View.VISIBLE);
                        zoneViewHolder.statusText.setText(R.string.zone_status_breakdown);
                        zoneViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zone_status_fault, 0, 0, 0);
                    }
                    break;
                case TRIGGER:
                    if (!bindSpecialStatus(zoneViewHolder.statusText, statusResp, zoneStatus)) {
                        zoneViewHolder.statusText.setVisibility(View.VISIBLE);
                        zoneViewHolder.statusText.setText(R.string.zone_status_trigger);
                        zoneViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zone_status_fault, 0, 0, 0);
                    }
                    break;
                // Unlinked zones skip bindSpecialStatus, so shielding or bypass is not shown for
                // them.
                case NOT_RELATED:
                    zoneViewHolder.statusText.setVisibility(View.VISIBLE);
                    zoneViewHolder.statusText.setText(R.string.not_link);
                    zoneViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zone_status_fault, 0, 0, 0);
                    break;
                case HEART_BEAT_ABNORMAL:
                    if (!bindSpecialStatus(zoneViewHolder.statusText, statusResp, zoneStatus)) {
                        zoneViewHolder.statusText.setVisibility(View.VISIBLE);
                        zoneViewHolder.statusText.setText(R.string.heartbeat_timeout);
                        zoneViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zone_status_fault, 0, 0, 0);
                    }
                    break;
                default:
                    break;
            }
        } else {
            zoneViewHolder.statusText.setVisibility(View.GONE);
        }

        if (zoneInfo.status.alarm) {
            zoneViewHolder.alarmText.setVisibility(View.VISIBLE);
            zoneViewHolder.alarmText.setText(R.string.host_alarm);
            zoneViewHolder.alarmText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_status_alarm, 0, 0, 0);
        } else {
            zoneViewHolder.alarmText.setVisibility(View.GONE);
        }

        // The charge string is compared with the enum constant's name, so only an exact match of
        // lowPower shows the battery label.
        if (TextUtils.equals(ChargeStatus.lowPower.name(), zoneInfo.status.charge)) {
            zoneViewHolder.batteryText.setVisibility(View.VISIBLE);
        } else {
            zoneViewHolder.batteryText.setVisibility(View.GONE);
        }

        // Only the first related channel is considered; a null or empty list hides the play
        // button.
        if (zoneInfo.config.RelatedChanList != null && zoneInfo.config.RelatedChanList.size() > 0) {
            RelatedChanResp relatedChan = zoneInfo.config.RelatedChanList.get(0).RelatedChan;
            // Play is offered only when four things hold: the linked serial is non-empty, it
            // differs from currentCameraSeq, CameraManager knows that camera on that channel, and
            // the camera is online. INVISIBLE rather than GONE keeps the row layout the same
            // either way.
            if (!TextUtils.isEmpty(relatedChan.cameraSeq) && !TextUtils.equals(relatedChan.cameraSeq, currentCameraSeq)) {
                CameraInfoEx camera = CameraManager.getInstance().getCameraInfoEx(relatedChan.cameraSeq, relatedChan.relatedChan.intValue());
                zoneViewHolder.playButton.setVisibility(camera == null ? View.INVISIBLE : camera.isOnline() ? View.VISIBLE : View.INVISIBLE);
            } else {
                zoneViewHolder.playButton.setVisibility(View.INVISIBLE);
            }
        } else {
            zoneViewHolder.playButton.setVisibility(View.INVISIBLE);
        }
        // The holder's onClick reads this tag for both the play button and row taps, so it must be
        // reset on every bind as rows are recycled.
        zoneViewHolder.container.setTag(position);

        // Wired zones never show a signal icon. Other zones show one only for a non-negative
        // signal value, which SignalLevel maps to an icon.
        if (TextUtils.equals(zoneInfo.config.zoneAttrib, ExtDeviceLinkType.wired.name())) {
            zoneViewHolder.signalIcon.setVisibility(View.GONE);
        } else {
            if (zoneInfo.status.signal >= 0) {
                //显示信号图标
                zoneViewHolder.signalIcon.setVisibility(View.VISIBLE);
                zoneViewHolder.signalIcon.setImageResource(SignalLevel.Companion.fromSignalValue(zoneInfo.status.signal).getResId());
            } else {
                zoneViewHolder.signalIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks special states in a fixed priority: shielded, then bypassed, then offline, then
     * tamper-evident. It writes the first match into the label. It returns false without touching
     * the view when none applies, leaving the caller to pick a default. The offline check uses the
     * passed enum, not a flag on the response.
     */
    private static boolean bindSpecialStatus(TextView statusText, ZoneStatusResp statusResp, ZoneStatus zoneStatus) {
        boolean haveSpecialStatus = true;
        if (statusResp.shielded) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.zone_status_shielded);
            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zone_status_disarming, 0, 0, 0);
        } else if (statusResp.bypassed) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.host_bypass);
            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zone_status_disarming, 0, 0, 0);
        } else if (zoneStatus == ZoneStatus.OFFLINE) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.offline);
            statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (statusResp.tamperEvident) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.zone_status_tamper_evident);
            statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            haveSpecialStatus = false;
        }
        return haveSpecialStatus;
    }


    public class ZoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView zoneNameText;
        TextView statusText;
        TextView alarmText;
        TextView batteryText;
        ImageView playButton;
        LinearLayout container;
        ImageView signalIcon;

        public ZoneViewHolder(View v) {
            super(v);

            container = (LinearLayout) v.findViewById(R.id.rly_container);
            zoneNameText = (TextView) v.findViewById(R.id.tv_zone_name);
            statusText = (TextView) v.findViewById(R.id.tv_zone_status);
            alarmText = (TextView) v.findViewById(R.id.tv_alarm_status);
            batteryText = (TextView) v.findViewById(R.id.tv_battery_status);
            playButton =  (ImageView) v.findViewById(R.id.iv_play);
            signalIcon = (ImageView) v.findViewById(R.id.iv_signal);

            playButton.setOnClickListener(this);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Both branches do nothing when no listener was supplied. The position comes from the
            // container tag set in onBindViewHolder, even when the tap is on the play button.
            if (view.getId() == R.id.iv_play) {
                if (clickListener != null) {
                    int position = (int) container.getTag();
                    clickListener.onItemSelected(position);
                }
            } else if (view.getId() == R.id.rly_container) {
                if (clickListener != null) {
                    int position = (int) container.getTag();
                    clickListener.onItemRemoved(position);
                }
            }
        }
    }
}
