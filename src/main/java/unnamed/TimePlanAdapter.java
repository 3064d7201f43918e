/*
 * Renders the caller's timePlans list as one inflated row per range, reusing recycled views. The
 * list and editMode are public fields the page sets directly; getView reads both afresh, so a
 * change shows after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.restful.bean.resp.TimePlanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The time ranges of one day of a camera's defence plan (CameraAlarmTimeOpen): "begin - end"
 * rows; in edit mode each row shows a tick box with the range's selected flag.
 */
public class TimePlanAdapter extends BaseAdapter {
    private final Context context;
    /** The selected day's ranges (the page hands its own list). */
    public List<TimePlanInfo> timePlans = new ArrayList<>();
    public boolean editMode;

    public TimePlanAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return timePlans == null ? 0 : timePlans.size();
    }

    @Override
    public Object getItem(int position) {
        return timePlans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.time_plan_item, parent, false);
        }
        TimePlanInfo plan = timePlans.get(position);
        ((TextView) view.findViewById(R.id.time_plan_tv)).setText(plan.getBeginTime() + " - " + plan.getEndTime());
        CheckBox check = (CheckBox) view.findViewById(R.id.time_plan_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set on every bind so a recycled row never keeps another range's tick; the adapter only
        // shows isSelected and sets no listener on the box.
        check.setChecked(plan.isSelected());
        return view;
    }
}
