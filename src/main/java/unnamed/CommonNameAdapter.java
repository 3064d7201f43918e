/*
 * Shows an array of names as a grid of plain TextView cells. A null array becomes an empty one, so
 * getCount is then zero. The listener and selectedIndex are public fields read at bind and tap
 * time. A change to selectedIndex shows only when getView runs again, for example after
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid cells of common names offered for a detector: tapping a cell tells the listener its
 * position; the cell at selectedIndex (-1: none) is shown highlighted.
 */
public class CommonNameAdapter extends BaseAdapter {

    /** Hears a tap on a common name. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final String[] names;
    public int selectedIndex = -1;
    public OnItemClickListener onItemClickListener;

    public CommonNameAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names == null ? new String[0] : names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public String getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its gravity and padding, so only new cells are set up; text,
        // selection, colour and click listener are reset on every bind.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(8, 16, 8, 16);
        }
        cell.setText(names[position]);
        cell.setSelected(position == selectedIndex);
        // Example: with selectedIndex 2, cell 2 is selected and blue and all others are dark grey;
        // -1 matches no position.
        cell.setTextColor(position == selectedIndex ? Color.BLUE : Color.DKGRAY);
        cell.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still hears taps.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        return cell;
    }
}
