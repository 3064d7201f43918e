/*
 * Lists the inputs of one alarm-panel area with a status line, bypass controls and an arming icon,
 * and reports setting and bypass taps through defendListener. setData copies the area's inputs and
 * also keeps the whole panel info, which getView needs because an input's arming state is read
 * from every area the input belongs to, looked up in that panel info. In mode 0 only the first
 * three inputs are shown.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;

import java.util.ArrayList;
import java.util.List;

public final class EvbezaDefendAdapter extends BaseAdapter {

    private List<PyroInputBean> inputs = new ArrayList<>();
    private PyronixInfo evbezaInfo;
    private PyroAreaBean areaInfo;
    private Context context;
    /**
     * Read when a tap happens, so it may be set or replaced after rows are bound; taps while it is
     * null are ignored.
     */
    public OnDefendActionListener defendListener;
    /**
     * 0 caps getCount at three; any other value shows every input.
     */
    private int mode;

    public interface OnDefendActionListener {
        void onSettingClick(PyroInputBean input);

        void onBypassClick(PyroInputBean input);
    }

    /**
     * @param context
     *            context
     * @param mode
     *            0 limits the list to at most three items.
     *
     */
    public EvbezaDefendAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public final void setData(PyronixInfo evbezaInfo, PyroAreaBean areaInfo) {
        inputs.clear();
        // areaInfo must not be null; its inputs are copied into this adapter's own list, so later
        // changes to that list show only after the next setData.
        inputs.addAll(areaInfo.inputs);

        this.areaInfo = areaInfo;
        this.evbezaInfo = evbezaInfo;

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        if (mode == 0) {
            // E.g. five inputs in mode 0 give three rows; getItem is not capped, but the list asks
            // only for positions below the count.
            return inputs.size() > 3 ? 3 : inputs.size();
        } else {
            return inputs.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        return inputs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    final class DefendItemHolder {
        TextView nameText;
        TextView stateText;
        TextView bypassText;

        ImageView settingIcon;
        ImageView bypassIcon;
        ImageView armIcon;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DefendItemHolder holder;
        if (convertView == null) {
            holder = new DefendItemHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.defend_system_list_item, parent, false);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.defend_name);
            holder.stateText = (TextView) convertView
                    .findViewById(R.id.state_one_tv);
            holder.bypassText = (TextView) convertView
                    .findViewById(R.id.state_two_tv);
            holder.settingIcon = (ImageView) convertView
                    .findViewById(R.id.defend_setting);
            holder.bypassIcon = (ImageView) convertView
                    .findViewById(R.id.bypass_iv);
            holder.armIcon = (ImageView) convertView
                    .findViewById(R.id.single_defend_state);
            convertView.setTag(holder);
        } else {
            holder = (DefendItemHolder) convertView.getTag();
        }

        final PyroInputBean input = inputs.get(position);
        // The color is reset on every bind because the open-and-alarming case below changes it,
        // and a recycled row would otherwise keep that color.
        holder.stateText.setTextColor(context.getResources().getColor(
                com.ys.ysplayer.R.color.c5));
        // Status 0 is shown as closed, 1 as open or alarm, 2 as fault, each with its own leading
        // drawable.
        if (input.status == 0) {
            holder.stateText.setText(context.getResources().getString(
                    com.ys.ysplayer.R.string.pynronix_status_close));
            holder.stateText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(com.ys.ysplayer.R.drawable.defend_state_normal),
                            null, null, null);
        } else if (input.status == 1) {
            // An open input (status 1) reads as alarm only when its own area has status 1 or 2;
            // otherwise it reads as open.
            if (areaInfo != null
                    && (areaInfo.status == 1 || areaInfo.status == 2)) {
                holder.stateText.setText(com.ys.ysplayer.R.string.host_alarm);
                holder.stateText.setTextColor(context.getResources().getColor(
                        com.ys.ysplayer.R.color.c1));
            } else {
                holder.stateText.setText(com.ys.ysplayer.R.string.pynronix_status_open);
            }
            holder.stateText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(com.ys.ysplayer.R.drawable.state_offline),
                            null, null, null);
        } else if (input.status == 2) {
            holder.stateText.setText(context.getResources().getString(
                    com.ys.ysplayer.R.string.host_break_down));
            holder.stateText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(com.ys.ysplayer.R.drawable.defend_state_fault),
                            null, null, null);
        }
        updateBypass(holder, input);

        // Inputs of an alarming area never show the bypass toggle; the earlier updateBypass call
        // still sets the bypass text for them.
        if (isAlarming(input)) {
            holder.bypassIcon.setVisibility(View.GONE);
        } else {
            updateBypass(holder, input);
        }
        holder.nameText.setText(input.name);

        // Listeners are set on each bind so the captured input matches the row now shown, not the
        // one the recycled view first held.
        holder.settingIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (defendListener != null) {
                    defendListener.onSettingClick(input);
                }
            }
        });

        holder.bypassIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (defendListener != null) {
                    defendListener.onBypassClick(input);
                }

            }
        });

        // The same isAlarming result as the bypass check above picks the arming or disarm
        // drawable.
        holder.armIcon.setBackgroundResource(isAlarming(input)
                ? com.ys.ysplayer.R.drawable.pyro_arming
                : com.ys.ysplayer.R.drawable.pyro_disarm);

        return convertView;
    }

    /**
     * True when any area of the input has status 1, 2 or 6; every id must resolve to an area in
     * evbezaInfo, so setData must have run first.
     */
    private boolean isAlarming(PyroInputBean input) {
        List<Integer> areaIds = input.areaList.ids;
        for (int i = 0; i < areaIds.size(); i++) {
            Integer id = areaIds.get(i);
            PyroAreaBean area = evbezaInfo.getArea(id);
            if (area.status == 1 || area.status == 2 || area.status == 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the bypass toggle only when bypassEnable is not 0; bypassStatus 1 adds the bypass
     * label and the off toggle drawable, any other status hides the label and shows the on
     * drawable. Every path sets the visibility of both views, so recycled rows carry none over.
     */
    private void updateBypass(DefendItemHolder holder, PyroInputBean input) {
        if (input.bypassEnable == 0) {
            holder.bypassText.setVisibility(View.GONE);
            holder.bypassIcon.setVisibility(View.GONE);
            return;
        }

        holder.bypassIcon.setVisibility(View.VISIBLE);
        if (input.bypassStatus == 1) {
            holder.bypassText.setVisibility(View.VISIBLE);
            holder.bypassText.setText(context.getResources().getString(
                    com.ys.ysplayer.R.string.host_bypass));
            holder.bypassIcon.setBackgroundResource(com.ys.ysplayer.R.drawable.autologin_off);
            holder.bypassText.setCompoundDrawablesWithIntrinsicBounds(
                    com.ys.ysplayer.R.drawable.defend_state_disarming, 0, 0, 0);
        } else {
            holder.bypassText.setVisibility(View.GONE);
            holder.bypassIcon.setBackgroundResource(com.ys.ysplayer.R.drawable.autologin_on);
        }

    }
}
