/*
 * Builds a day-grouped history list for a PinnedSectionListView: setData parses each entry's time
 * with dateFormat and puts a Calendar header before the first entry of each new day, and getView
 * binds headers and entries with two layouts. No position is reported as pinned.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.widget.PinnedSectionListView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class PyroHistoryAdapter extends BaseAdapter implements
        PinnedSectionListView.SectionAdapter {

    public List<Object> items = new ArrayList<>();

    /**
     * Parses day/month/two-digit-year followed by a clock time; getView relies on the space
     * between them to show only the clock part.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault());
    // 星期
    private final String[] weekdayNames = DateFormatSymbols.getInstance(
            Locale.getDefault()).getWeekdays();

    private Context context;

    public PyroHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Fills the list from a panel's history, newest order kept, with a day header (Calendar) before
     * the first entry of each day; entries whose time cannot be read go under the last header.
     */
    public final void setData(List<PyroHistoryInfo> histories) {
        items.clear();
        Calendar lastDay = null;
        // A null list still clears the old items first, leaving the list empty.
        if (histories == null) {
            return;
        }
        for (PyroHistoryInfo history : histories) {
            Calendar day = null;
            try {
                // A null time skips parsing; if no header exists yet, an entry without a readable
                // time sits above every header.
                java.util.Date date = history.time == null ? null : dateFormat.parse(history.time);
                if (date != null) {
                    day = Calendar.getInstance();
                    day.setTime(date);
                }
            } catch (java.text.ParseException e) {
                day = null;
            }
            if (day != null && (lastDay == null || !isSameDay(day, lastDay))) {
                // Each header is a new Calendar made in this pass, so storing it as lastDay needs
                // no clone.
                items.add(day);
                lastDay = day;
            }
            items.add(history);
        }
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
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * Headers are the Calendar items, type 0; history entries are type 1, matching
     * getViewTypeCount of 2.
     */
    @Override
    public final int getItemViewType(int position) {
        boolean isSectionHeader = items.get(position) instanceof Calendar;
        return (isSectionHeader ? 0 : 1);
    }

    @Override
    public final boolean isPinned(int position) {
        // Returns false for every position, so no row is reported as pinned.
        return false;
    }

    final class PyroHistoryItemHolder {
        TextView dateText;
        TextView timeText;
        TextView infoText;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PyroHistoryItemHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new PyroHistoryItemHolder();
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.message_list_section, parent, false);
                holder.dateText = (TextView) convertView
                        .findViewById(R.id.message_time);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.pyro_history_item, parent, false);
                holder.infoText = (TextView) convertView
                        .findViewById(R.id.information_tv);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.time_tv);
            }
            convertView.setTag(holder);
        } else {
            holder = (PyroHistoryItemHolder) convertView.getTag();
        }

        if (type == 0) {
            Calendar time = (Calendar) getItem(position);
            String timetxt;
            Calendar cal = Calendar.getInstance();
            if (isSameDay(time, cal)) {
                timetxt = context.getString(com.ys.ysplayer.R.string.today);
            } else {
                // Non-today headers read year-month-day then the weekday name; MONTH counts from
                // 0, so the +1 turns 0 into 1, and DAY_OF_WEEK 1 to 7 indexes the weekday array
                // directly.
                timetxt = time.get(Calendar.YEAR) + "-"
                        + (time.get(Calendar.MONTH) + 1) + "-"
                        + time.get(Calendar.DAY_OF_MONTH) + " (" + weekdayNames[time.get(Calendar.DAY_OF_WEEK)] + ")";
            }
            holder.dateText.setText(timetxt);
        } else {
            PyroHistoryInfo history = (PyroHistoryInfo) getItem(position);
            // Splitting on the space and taking piece 1 keeps the HH:mm:ss part of the stored
            // time; a null time shows blank.
            holder.timeText.setText(history.time == null ? "" : history.time.split(" ")[1]);
            holder.infoText.setText(history.content);

        }

        return convertView;
    }

    /**
     * Equal day-of-year and equal year, each read in its own Calendar's time zone; static and
     * public, so it needs no adapter instance.
     */
    public static boolean isSameDay(Calendar cal, Calendar last) {
        return (cal.get(Calendar.DAY_OF_YEAR) == last
                .get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == last
                .get(Calendar.YEAR));
    }
}
