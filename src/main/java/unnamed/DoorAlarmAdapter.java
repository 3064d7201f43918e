/*
 * Turns a list of door alarms into a day-grouped ListView. setAlarmData parses each alarm's log
 * time and inserts a Calendar header before the first alarm of each new day, so items mixes
 * Calendar headers and DoorAlarmDataInfo rows. getItemViewType tells the two apart by class, and
 * getView inflates and binds the matching layout, reusing row views through a holder kept in the
 * view tag. Grouping only compares neighbouring alarms, so the input must already be ordered by
 * day for each day to get a single header.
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
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.EntraceShowItemAlarmType;
import com.videogo.util.DateTimeUtil;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class DoorAlarmAdapter extends BaseAdapter {

    private List<Object> items = new ArrayList<>();
    private Context context;

    public List<DoorAlarmDataInfo> alarmList = new ArrayList<>();
    // 时间格式
    String timeFormatPattern = "yyyy-MM-dd'T'HH:mm:ss";
    // 将时间字符串根据 timeFormatPattern 格式转化为 Calendar
    DateFormat dateFormat = new SimpleDateFormat(timeFormatPattern,
            Locale.getDefault());
    // 星期
    private final String[] weekdayNames = DateFormatSymbols.getInstance(
            Locale.getDefault()).getWeekdays();

    public DoorAlarmAdapter(Context context) {
        this.context = context;
    }

    public final void setAlarmData(List<DoorAlarmDataInfo> alarmDataInfos) {
        items.clear();
        alarmList.clear();
        alarmList.addAll(alarmDataInfos);
        // tanCal is one scratch Calendar reused for every alarm; lastTanCal holds the day of the
        // newest header and stays null until the first header is added.
        Calendar tanCal = Calendar.getInstance();
        Calendar lastTanCal = null;
        for (int i = 0; i < alarmDataInfos.size(); i++) {
            DoorAlarmDataInfo alarmData = alarmDataInfos.get(i);
            // parseTime returns null on a bad string; such an alarm goes under the last header.
            Calendar logTime = parseTime(alarmData.getLogTime());
            if (logTime == null) {
                // If this happens before any header exists, the alarm is listed above every
                // header.
                items.add(alarmData);
                continue;
            }
            tanCal.setTime(logTime.getTime());
            if (lastTanCal == null || !isSameDay(lastTanCal, tanCal)) {
                // Both the header and lastTanCal must be clones: tanCal is overwritten on the next
                // pass, and a stored reference would make every header show the last alarm's day.
                items.add(tanCal.clone());
                lastTanCal = (Calendar) tanCal.clone();
            }
            items.add(alarmData);
        }
        notifyDataSetChanged();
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
        // Must match getItemViewType, which returns only 0 (day header) or 1 (alarm); the ListView
        // hands a recycled view only to a row of the same type, so the holder fields read in
        // getView are set.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        if (items.get(position) instanceof Calendar) {
            return 0;
        } else {
            return 1;
        }
    }

    final class DoorAlarmItemHolder {
        TextView dateText;

        ImageView typeIcon;
        TextView alarmTypeText;
        TextView timeText;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        DoorAlarmItemHolder holder;
        if (convertView == null) {
            holder = new DoorAlarmItemHolder();
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.entrace_time_item, parent, false);
                holder.dateText = (TextView) convertView
                        .findViewById(R.id.date_tv);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.entrace_alarm_item, parent, false);
                holder.alarmTypeText = (TextView) convertView
                        .findViewById(R.id.alarm_type_tv);
                holder.typeIcon = (ImageView) convertView
                        .findViewById(R.id.type_iv);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.time_tv);
            }
            convertView.setTag(holder);
        } else {
            holder = (DoorAlarmItemHolder) convertView.getTag();
        }

        if (type == 0) {
            Calendar time = (Calendar) items.get(position);
            String timetxt;
            Calendar cal = Calendar.getInstance();
            // A header for the current day reads as the today string; any other is built as
            // year-month-day plus weekday, with MONTH shifted by one since it counts from 0, e.g.
            // month 4 prints as 5.
            if (isSameDay(time, cal)) {
                timetxt = context.getString(com.ys.ysplayer.R.string.today);
            } else {
                // getWeekdays returns an array whose index 0 is unused, so DAY_OF_WEEK values 1 to
                // 7 index it directly.
                timetxt = time.get(Calendar.YEAR) + "-"
                        + (time.get(Calendar.MONTH) + 1) + "-"
                        + time.get(Calendar.DAY_OF_MONTH) + " (" + weekdayNames[time.get(Calendar.DAY_OF_WEEK)] + ")";
            }
            holder.dateText.setText(timetxt);
        } else if (type == 1) {
            DoorAlarmDataInfo alarmData = (DoorAlarmDataInfo) items
                    .get(position);
            String time = DateTimeUtil.toDisplayTime(alarmData
                    .getLogTime());

            holder.timeText.setText(time);

            EntraceShowItemAlarmType alarmType = EntraceShowItemAlarmType
                    .getEntraceAlarmType(alarmData.getLogMajor(),
                            alarmData.getLogMinor());
            // When the major and minor codes map to no known type, the text and icon are cleared
            // so a recycled row does not keep the previous alarm's type.
            if (alarmType != null) {
                holder.alarmTypeText.setText(alarmType.typeName);
                holder.typeIcon.setBackgroundResource(alarmType.resId);
            } else {
                holder.alarmTypeText.setText("");
                holder.typeIcon.setBackground(null);
            }

        }
        return convertView;
    }

    /**
     * Same day means equal day-of-year and equal year; the year check keeps, e.g., day 40 of two
     * different years apart.
     */
    private static boolean isSameDay(Calendar cal, Calendar last) {
        return (cal.get(Calendar.DAY_OF_YEAR) == last
                .get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) == last
                .get(Calendar.YEAR));
    }

    /**
     * Parses with dateFormat in the default locale; a string that does not match the pattern is
     * logged and yields null.
     */
    private Calendar parseTime(String time) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateFormat.parse(time));
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

}
