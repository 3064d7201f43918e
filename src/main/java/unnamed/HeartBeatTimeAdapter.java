/*
 * Lists heartbeat time choices, each showing its time text and a check mark when checked, with
 * dividers between rows. Rows are recycled through a ViewHolder stored in the view tag.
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

import java.util.List;

public final class HeartBeatTimeAdapter extends BaseAdapter {

    private List<HeartBeatTimeItem> items;
    private LayoutInflater inflater;

    public HeartBeatTimeAdapter(Context context, List<HeartBeatTimeItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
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
        HeartBeatTimeItem item = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_heart_beat_time, parent, false);
            holder = new ViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.checkedView = (ImageView) convertView.findViewById(R.id.iv_checked);
            holder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.timeView.setText(item.time);
        // GONE removes the check mark entirely; it is set on every bind, so a recycled row never
        // keeps the previous item's mark.
        holder.checkedView.setVisibility(item.checked ? View.VISIBLE : View.GONE);
        // The last row hides its divider: with 3 items, position 2 equals size minus 1 and gets
        // GONE, while positions 0 and 1 keep theirs.
        holder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    final class ViewHolder {
        TextView timeView;
        ImageView checkedView;
        View divider;
    }
}
