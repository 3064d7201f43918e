/*
 * Lists defence types as rows, each with a name and a check mark showing whether that type is
 * selected. Each row also has a "more" icon whose click handler reports the type's name and detail
 * to an optional listener, but getView hides that icon.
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
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Zone列表适配器 Zone list adapter
 */
public final class DefendTypeAdapter extends BaseAdapter {

    /**
     * 设备ZONE列表 Device ZONE list
     */
    private List<DefendTypeInfo> defendTypes = new ArrayList<DefendTypeInfo>();
    private Context context;

    private int defendMode;

    /**
     * The given list replaces the empty default list, so it must not be null; getCount and getView
     * read it directly.
     */
    public DefendTypeAdapter(Context context, List<DefendTypeInfo> defendTypes, int defendMode) {
        this.context = context;
        this.defendTypes = defendTypes;
        this.defendMode = defendMode;
    }


    @Override
    public final int getCount() {
        return defendTypes.size();
    }

    @Override
    public final Object getItem(int position) {
        return defendTypes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final DefendTypeInfo defendType = defendTypes.get(position);
        // convertView is never reused: every call inflates and binds a new row, so no state
        // carries over from a previously shown row.
        View v = LayoutInflater.from(context).inflate(R.layout.defend_type_select_item, parent, false);
        ImageView introduce = (ImageView) v.findViewById(R.id.detector_type_more);
        TextView detectorTypeName = (TextView) v.findViewById(R.id.detector_type_name_tv);
        ImageView selectImg = (ImageView) v.findViewById(R.id.select_iv);
        // INVISIBLE rather than GONE keeps the check mark's space, so names line up whether or not
        // a row is selected.
        selectImg.setVisibility(defendType.isSelect() ? View.VISIBLE : View.INVISIBLE);
        introduce.setVisibility(View.GONE);
        detectorTypeName.setText(defendType.getName());
        introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && (TextUtils.isEmpty(defendType.getName()) || TextUtils.isEmpty(defendType.getDetail()))) {
                    listener.onMoreClick(defendType.getName(), defendType.getDetail());
                }
            }
        });
        return v;
    }

    /**
     * Public and not set by the constructor; it is assigned from outside, and while it is null the
     * click handler does nothing.
     */
    public OnMoreClickListener listener;


    /**
     * ZONE详细信息介绍点击事件监听器 Zone detailed information click event listener
     *
     */
    public interface OnMoreClickListener {
        void onMoreClick(String name, String detail);
    }

}
