package com.elvoro.iVMS.ui.control.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppManager;
import unnamed.TrafficStatistics;

/** Traffic statistics screen (opened from app settings): shows the stored counters and clears them. */
@RunWith(RobolectricTestRunner.class)
public class DataStatisticsActivityTest {

    @Test
    public void showsTheCountersAndClearingZeroesThem() {
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        TrafficStatistics stats = TrafficStatistics.getInstance();
        stats.networkTodayFlow = 1536;
        stats.networkMonthFlow = 3L * 1024 * 1024;
        stats.networkHistoryFlow = 5L * 1024 * 1024 * 1024;
        stats.wifiTodayFlow = 100;
        stats.wifiMonthFlow = 0;
        stats.wifiHistoryFlow = 0;
        stats.save();

        DataStatisticsActivity activity = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
        assertEquals("1.50KB", ((TextView) activity.findViewById(R.id.network_today_flow_textview)).getText().toString());
        assertEquals("3.00MB", ((TextView) activity.findViewById(R.id.network_month_flow_textview)).getText().toString());
        assertEquals("5.00GB", ((TextView) activity.findViewById(R.id.network_history_flow_textview)).getText().toString());
        assertEquals("100B", ((TextView) activity.findViewById(R.id.wifi_today_flow_textview)).getText().toString());
        TextView clear = activity.findViewById(R.id.clear_data_textview);
        assertTrue(clear.isEnabled());

        clear.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("0B", ((TextView) activity.findViewById(R.id.network_history_flow_textview)).getText().toString());
        // nothing left to clear
        assertFalse(clear.isEnabled());
    }
}
