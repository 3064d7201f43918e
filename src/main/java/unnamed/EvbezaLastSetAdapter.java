/*
 * Feeds a ListView with one row per area of a PyronixInfo. setData copies the area references and
 * refreshes. getView recycles or inflates a row, then fills the area name and both last-user lines
 * through bindUser.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyronixInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of EvbezaLastSetActivity: one per area of the panel, with who set it last and who unset it
 * last (user and time), as the panel reported them. A panel nothing is known of gives no rows.
 */
public final class EvbezaLastSetAdapter extends BaseAdapter {

    private final Context context;
    /**
     * A copy of the list, but the areas themselves are shared with info, so their fields are read
     * when a row is drawn.
     */
    private final List<PyroAreaBean> areas = new ArrayList<>();

    public EvbezaLastSetAdapter(Context context) {
        this.context = context;
    }

    /** Shows the areas of info (none when info or its areas are null). */
    public void setData(PyronixInfo info) {
        areas.clear();
        if (info != null && info.areas != null) {
            areas.addAll(info.areas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.evbeza_lastarm_item, parent, false);
        PyroAreaBean area = areas.get(position);
        ((TextView) view.findViewById(R.id.area_name_tv)).setText(area.name);
        // Each format string gets two arguments, the user name and the time.
        bindUser((TextView) view.findViewById(R.id.last_set_tv), R.string.evbeza_last_set, area.lastSetUser);
        bindUser((TextView) view.findViewById(R.id.last_unset_tv), R.string.evbeza_last_unset, area.lastUnSetUser);
        return view;
    }

    private void bindUser(TextView text, int format, PyroAreaBean.LastUser user) {
        // A line with no user or no user name is hidden; otherwise it is made visible again,
        // because rows are recycled.
        if (user == null || user.userName == null) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            // A missing time becomes an empty string, so the text does not show null.
            text.setText(context.getString(format, user.userName, user.time == null ? "" : user.time));
        }
    }
}
