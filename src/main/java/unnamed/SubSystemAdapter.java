/*
 * Lists subsystems by name and colours the selected one differently. The list and the selected
 * index are public fields set from outside; rows are recycled through a ViewHolder kept in the
 * view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 子系统列表Adapter
 */
public final class SubSystemAdapter extends BaseAdapter {
    /**
     * 子系统列表
     */
    public List<SubSystemInfo> subSystems = new ArrayList<SubSystemInfo>();
    private Context context = null;
    /**
     * 选中项 下标
     */
    public int selectedIndex;

    public SubSystemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        // subSystems starts as an empty list, so the adapter shows nothing until it is filled or
        // replaced.
        return subSystems.size();
    }

    @Override
    public final Object getItem(int position) {
        return subSystems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final SubSystemInfo subSystem = subSystems.get(position);
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.system_list_item, parent, false);
            holder.nameView = (TextView) v.findViewById(R.id.system_tv);
            holder.itemLayout = (LinearLayout) v.findViewById(R.id.system_item_layout);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.nameView.setText(subSystem.getSubSystemName());
        // selectedIndex is matched against each subsystem's own index, not the row position: with
        // subsystems indexed 1, 2 and 3 and selectedIndex 2, the second row is highlighted. An int
        // field starts at 0, so a subsystem with index 0 is highlighted until selectedIndex is
        // set.
        if (selectedIndex == subSystem.getSubsysIdx()) {
            // Both branches set the colour because a recycled row keeps the colour of the row it
            // showed before.
            holder.nameView.setTextColor(context.getResources().getColor(com.ys.ysplayer.R.color.c1));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(com.ys.ysplayer.R.color.c4));
        }
        return v;
    }

    final class ViewHolder {
        TextView nameView;
        LinearLayout itemLayout;
    }
}
