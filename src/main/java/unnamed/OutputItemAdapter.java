/*
 * Lists output items, each with a name and, depending on its capability and linkage, a status
 * text, a toggle image and an arrow. getView chooses what to show from the item's capInfo, the
 * linkage type derived from its OutputInfo and its current status. The adapter listens to every
 * toggle; the toggle's tag holds the item, which onClick passes to the listener given at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo;
import com.mivarex.mira.util.StringUtils;
import com.videogo.pre.http.bean.isapi.OutputInfo;
import com.videogo.pre.http.bean.isapi.constant.LinkageType;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;

import java.util.List;

public final class OutputItemAdapter extends BaseAdapter implements View.OnClickListener {

    private List<OutputItemInfo> items;
    private Context context;
    private OnSwitchClickListener listener;
    private LayoutInflater inflater;

    public OutputItemAdapter(Context context, List<OutputItemInfo> outputItems, OnSwitchClickListener listener) {
        this.items = outputItems;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // item.info is read unconditionally further down for the name, so every item needs a
        // non-null info even when capInfo is null.
        OutputItemInfo item = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_output_list, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(2131298901);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.switchView = (ImageView) convertView.findViewById(R.id.iv_switch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Without capInfo only the name is shown: status, toggle and arrow are all hidden.
        // Visibility is set explicitly in the branches because a recycled row still carries the
        // previous item's settings.
        if (item.capInfo == null) {
            holder.statusView.setVisibility(View.GONE);
            holder.switchView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            OutputInfo outputInfo = item.info;
            OutputStatus status = item.status;
            // The output's linkage value is mapped to a LinkageType; when the mapping returns
            // null, neither status nor toggle is shown, leaving only the name and the arrow.
            LinkageType linkageType = LinkageType.getLinkageType(outputInfo.linkage);
            if (linkageType == null) {
                holder.switchView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
            } else {
                switch (linkageType) {
                    case MANUAL_CTRL:
                        holder.statusView.setText(com.ys.ysplayer.R.string.hand_mapping);
                        // For manual control, a known status replaces the manual label with a
                        // toggle image; with no status the manual label is shown instead and the
                        // toggle stays hidden.
                        if (status == null) {
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.switchView.setVisibility(View.GONE);
                        } else {
                            holder.statusView.setVisibility(View.GONE);
                            holder.switchView.setVisibility(View.VISIBLE);
                            // Any status other than on shows the off image.
                            holder.switchView.setImageResource(
                                    status == OutputStatus.on ? com.ys.ysplayer.R.drawable.autologin_on
                                            : com.ys.ysplayer.R.drawable.autologin_off);
                        }
                        break;
                    case DISARMING:
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.switchView.setVisibility(View.GONE);
                        // Disarming, arming and alarm linkages show their label, a space and the
                        // formatted duration, with a null duration formatted as 0.
                        holder.statusView.setText(context.getString(com.ys.ysplayer.R.string.host_disarming) + " "
                                + StringUtils.formatDuration(outputInfo.duration == null ? 0 : outputInfo.duration));
                        break;
                    case ARMING:
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.switchView.setVisibility(View.GONE);
                        holder.statusView.setText(context.getString(com.ys.ysplayer.R.string.organizedefence) + " "
                                + StringUtils.formatDuration(outputInfo.duration == null ? 0 : outputInfo.duration));
                        break;
                    case ALARM:
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.switchView.setVisibility(View.GONE);
                        holder.statusView.setText(context.getString(com.ys.ysplayer.R.string.host_alarm) + " "
                                + StringUtils.formatDuration(outputInfo.duration == null ? 0 : outputInfo.duration));
                        break;
                    case ZONE:
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.switchView.setVisibility(View.GONE);
                        holder.statusView.setText(com.ys.ysplayer.R.string.host_defend_area);
                        holder.statusView.setText(context.getString(com.ys.ysplayer.R.string.host_defend_area) + " "
                                + StringUtils.formatDuration(outputInfo.duration == null ? 0 : outputInfo.duration));
                        break;
                    default:
                        break;
                }
            }
        }
        // An empty or null name falls back to a format string filled with the output id, so an
        // unnamed output with id 3 gets that format applied to 3.
        holder.nameView.setText(TextUtils.isEmpty(item.info.name)
                ? context.getString(com.ys.ysplayer.R.string.relay_name_format, item.info.id) : item.info.name);
        holder.switchView.setOnClickListener(this);
        // The tag holds the item itself rather than its position, so onClick needs no list lookup;
        // it is rewritten on every bind, so a recycled toggle reports the item it now shows.
        holder.switchView.setTag(item);
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_switch) {
            if (listener != null) {
                OutputItemInfo item = (OutputItemInfo) v.getTag();
                listener.onSwitchClick(item);
            }
        }
    }

    public interface OnSwitchClickListener {
        void onSwitchClick(OutputItemInfo info);
    }

    final class ViewHolder {
        TextView nameView;
        TextView statusView;
        ImageView arrowView;
        ImageView switchView;
    }
}
