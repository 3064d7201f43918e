/*
 * Wires an ExCalendarView for date picking: the constructor styles it, shows it and registers this
 * object as its select listener, so each picked date reaches dateListener.
 */
package unnamed;


import com.mivarex.mira.R;
import android.content.Context;
import android.view.View;

import com.videogo.widget.ExCalendarView;

import java.util.Calendar;

public final class CalendarController implements ExCalendarView.OnSelectDateListener {
    
    private Context context;
    public ExCalendarView calendarView;
    public OnDateSelectListener dateListener;

    public CalendarController(Context context, final ExCalendarView calendarView) {
        this.context = context;
        this.calendarView = calendarView;

        calendarView.setToDayView(false);

        // set the selected day background.
        calendarView
                .setSelectedDateBackground(context.getResources().getDrawable(
                        R.drawable.hc_device_set_calendar_data_today_shape));

        calendarView.setVisibility(View.VISIBLE);

        calendarView.setOnSelectDateListener(this);

    }

    @Override
    public final void onSelectDate(Calendar cal) {
        // Picks made while dateListener is null are dropped and do not call setSelectView; the
        // clone keeps the receiver from changing the view's own Calendar.
        if (dateListener != null) {
            calendarView.setSelectView(true);
            dateListener.onDateSelected((Calendar) cal.clone());
        }
    }

    public interface OnDateSelectListener {
        void onDateSelected(Calendar selectDay);
    }

}
