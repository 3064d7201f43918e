/*
 * Shows relay linkage options as rows with a title chosen by linkage type, a check mark when
 * enabled, the zone name for enabled zone rows and an arrow on zone rows. The list is kept by
 * reference, so changes the caller makes show once the list is refreshed.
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
import com.mivarex.mira.pre.alarmhost.axiom.model.RelayTypeInfo;
import com.videogo.pre.http.bean.isapi.constant.LinkageType;

import java.util.List;

public final class RelayTimeAdapter extends BaseAdapter {

    private List<RelayTypeInfo> relayList;
    private Context context;

    public RelayTimeAdapter(Context context,List<RelayTypeInfo> relayList) {
        this.relayList = relayList;
        this.context = context;
    }
    
    @Override
    public final int getCount() {
        return relayList.size();
    }

    @Override
    public final Object getItem(int position) {
        return relayList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's views in the view tag so findViewById runs once per inflated row.
     */
    final class RelayItemHolder{
        TextView titleText;
        TextView checkedText;
        View divider;
        ImageView arrowIcon;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        RelayItemHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.item_relay_time_list, parent , false);
            holder = new RelayItemHolder();
            holder.titleText = (TextView)convertView.findViewById(R.id.tv_title);
            holder.checkedText = (TextView)convertView.findViewById(R.id.tv_checked);
            holder.divider = convertView.findViewById(R.id.view_divider);
            holder.arrowIcon = (ImageView)convertView.findViewById(R.id.iv_right);
            convertView.setTag(holder);
        }else{
            holder = (RelayItemHolder)convertView.getTag();
        }
        
        RelayTypeInfo item = relayList.get(position);
        // Only the five listed types set a title; a null type skips the switch, since switching on
        // a null enum would throw.
        if(item.linkageType != null){
            switch (item.linkageType) {
                case ALARM:
                    holder.titleText.setText(com.ys.ysplayer.R.string.host_alarm);
                    break;
                case ARMING:
                    holder.titleText.setText(com.ys.ysplayer.R.string.organizedefence);
                    break;
                case DISARMING:
                    holder.titleText.setText(com.ys.ysplayer.R.string.host_disarming);
                    break;
                case MANUAL_CTRL:
                    holder.titleText.setText(com.ys.ysplayer.R.string.hand_mapping);
                    break;
                case ZONE:
                    holder.titleText.setText(com.ys.ysplayer.R.string.host_defend_area);
                    break;

                default:
                    break;
            }
        }
        
        if(item.enabled){
            // The check drawable goes in the right-hand slot; clearing all four slots when
            // disabled removes it from a recycled row.
            holder.checkedText.setCompoundDrawablesWithIntrinsicBounds(0,0, com.ys.ysplayer.R.drawable.alarm_host_time_checked_icon, 0);
        }else{
            holder.checkedText.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
        }
        
        // The name appears only for an enabled ZONE item with a name; every other row clears the
        // text so a reused view shows none.
        if(item.linkageType == LinkageType.ZONE && item.name != null && item.enabled){
            holder.checkedText.setText(item.name);
        }else{
            holder.checkedText.setText("");
        }
        
        // Only ZONE rows show the arrow; GONE on the others frees its space.
        if(item.linkageType == LinkageType.ZONE){
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }else{
            holder.arrowIcon.setVisibility(View.GONE);
        }
        
        // The last row hides its divider; e.g. with four items, position 3 shows none.
        holder.divider.setVisibility((position == relayList.size() - 1) ? View.GONE : View.VISIBLE);
        return convertView;
    }

}
