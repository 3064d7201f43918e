/*
 * Shows time options as rows with a title, an optional count text, a check icon for the selected
 * row and a divider after every row but the last; the list is kept by reference.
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
import com.mivarex.mira.pre.alarmhost.axiom.model.TimeSelectInfo;
import com.mivarex.mira.util.StringUtils;

import java.util.List;

public final class TimeSelectAdapter extends BaseAdapter {
    
    private List<TimeSelectInfo> timeList;
    private LayoutInflater inflater;
    private Context context;

    public TimeSelectAdapter(Context context,List<TimeSelectInfo> timeList) {
        this.timeList = timeList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public final int getCount() {
        return timeList.size();
    }

    @Override
    public final Object getItem(int position) {
        return timeList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    /**
     * Holds the row's views in the view tag so lookups run once per inflated row.
     */
    final class TimeItemHolder{
        TextView titleText;
        TextView countText;
        ImageView checkedIcon;
        View divider;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        TimeItemHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_alarm_time_list, parent, false);
            holder = new TimeItemHolder();
            holder.titleText = (TextView)convertView.findViewById(2131298926);
            holder.countText = (TextView)convertView.findViewById(R.id.tv_count);
            holder.checkedIcon = (ImageView)convertView.findViewById(R.id.iv_checked);
            holder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        }else{
            holder = (TimeItemHolder)convertView.getTag();
        }
        TimeSelectInfo item = timeList.get(position);
        
        TextView textView;
        int visibility;
        
        // A disabled item shows its formatted index as the title and hides the count; an enabled
        // item is the custom entry, titled with the custom label, and its formatted index appears
        // in the count text only while it is selected.
        if (!item.enabled) {
            holder.titleText.setText(StringUtils.formatTime(item.index));
            textView = holder.countText;
            visibility = View.INVISIBLE;
        } else {
            holder.titleText.setText(com.ys.ysplayer.R.string.host_custom);
            holder.countText
                    .setText(StringUtils.formatTime(item.index));
            textView = holder.countText;
            visibility = item.selected ? View.VISIBLE : View.INVISIBLE;
        }
        // INVISIBLE rather than GONE keeps the count's space reserved in every row.
        textView.setVisibility(visibility);
        // The check icon follows selected for both kinds of item.
        holder.checkedIcon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        // The last row hides its divider; e.g. with three items, position 2 shows none.
        holder.divider.setVisibility((position == timeList.size() - 1) ? View.GONE : View.VISIBLE);
        return convertView;
    }

}
