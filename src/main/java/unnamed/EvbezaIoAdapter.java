/*
 * Lists a panel's inputs or outputs in a ListView. setData copies the given list into items and
 * refreshes. getView fills each recycled or newly inflated row according to the item's class. The
 * type given at construction matters only for outputs; input items are shown whatever the type.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyroOutputInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of an evbeza panel's inputs (type 0) or outputs (type 1): the name and the state the panel
 * reported (an output's "On"/"Off"; an input's state number).
 */
public final class EvbezaIoAdapter extends BaseAdapter {

    private final Context context;
    /**
     * 1 shows PyroOutputInfo items; any other value falls through to the input branch.
     */
    private final int type;
    /**
     * Holds objects of either class, copied in setData, so later changes to the caller's list show
     * only after setData is called again.
     */
    private final List<Object> items = new ArrayList<>();

    public EvbezaIoAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /** Shows these inputs or outputs (none for null). */
    public void setData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.evbeza_io_item, parent, false);
        TextView name = (TextView) view.findViewById(R.id.evbeza_io_name);
        TextView state = (TextView) view.findViewById(R.id.evbeza_io_state);
        Object item = items.get(position);
        // An item of neither class leaves the row's texts as the recycled view had them.
        if (type == 1 && item instanceof PyroOutputInfo) {
            PyroOutputInfo output = (PyroOutputInfo) item;
            name.setText(output.name);
            state.setText(output.status);
        } else if (item instanceof PyroInputBean) {
            PyroInputBean input = (PyroInputBean) item;
            name.setText(input.name);
            // The input status is a number and is shown as decimal text, so 2 shows as "2".
            state.setText(String.valueOf(input.status));
        }
        return view;
    }
}
