package com.mivarex.mira.pre.entraceguard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.EventTypeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.EntranceTerminal;
import unnamed.ApiRequestSender;
import unnamed.DeviceManager;
import unnamed.DoorAlarmAdapter;

/**
 * A door station's event record: the screen lists the events the terminal logged in the last days;
 * filtering by a type the terminal has no event of shows the no-record view.
 */
@RunWith(RobolectricTestRunner.class)
public class EntraceAlarmActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    /**
     * The same serial ties together the cloud account, the DeviceManager entry, the terminal and
     * the intent extra; if one of them differs, the screen has nothing to list.
     */
    private static final String SERIAL = "K1T0000001";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-K1T671M", 1);
        // Every request the screen sends carries this session; tearDown resets it to an empty id.
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setModel("DS-K1T671M");
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
        EntranceTerminal terminal = new EntranceTerminal(SERIAL);
        // Twenty-four hours back (86400000 ms), written with a 'T' and a zone offset so it falls
        // inside the days the screen asks for.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
                .format(new Calendar.Builder().setInstant(System.currentTimeMillis() - 86400000L).build().getTime());
        // The two events share major 5: minor 21 carries a door name, minor 9 a card number; the
        // first test expects them in this order.
        terminal.addEvent(5, 21, yesterday, "Door 1", "");
        terminal.addEvent(5, 9, yesterday, "", "12345678");
        // Registers the terminal statically; tearDown clears it.
        EntranceTerminal.add(terminal);
    }

    @After
    public void tearDown() {
        EntranceTerminal.clear();
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    /**
     * Polls at most 100 times, sleeping 50 ms and idling the main looper each round (about 5 s).
     * It runs posted callbacks and returns quietly on timeout, so the assertions that follow
     * report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void listsTheTerminalsEventsAndFiltersThemByType() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntraceAlarmActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        EntraceAlarmActivity activity = Robolectric.buildActivity(EntraceAlarmActivity.class, intent).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.event_list_lv);
        await(() -> list.getVisibility() == View.VISIBLE);
        ListAdapter rows = list.getRefreshableView().getAdapter();
        // The list's view may wrap the adapter in a HeaderViewListAdapter for its header rows;
        // unwrapping it reaches the DoorAlarmAdapter either way.
        DoorAlarmAdapter adapter = (DoorAlarmAdapter) (rows instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows);
        assertEquals(2, adapter.alarmList.size());
        assertEquals(21, adapter.alarmList.get(0).getLogMinor());
        assertEquals("12345678", adapter.alarmList.get(1).getCardNo());

        // Fingerprint events: the terminal has none.
        activity.onEventTypeSelected(new EventTypeInfo(5, 39, R.string.illegal_fingerprint, 0));
        // Minor 39 matches neither stored event, so the filtered request comes back empty and the
        // no-record layout replaces the list.
        await(() -> activity.findViewById(R.id.entrace_norecord_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.entrace_norecord_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void listsAnEventWhoseTimeTheListCannotRead() throws Exception {
        // the terminal writes this event's time with a space where the list reads a 'T'
        String twoDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssXXX", Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() - 2 * 86400000L));
        // This third event is stored before the activity starts, so it is part of the first load.
        EntranceTerminal.bySerial(SERIAL).addEvent(5, 21, twoDaysAgo, "Door 1", "87654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntraceAlarmActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        EntraceAlarmActivity activity = Robolectric.buildActivity(EntraceAlarmActivity.class, intent).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.event_list_lv);
        // Also stops on the failure layout, so a failed load ends the wait early and fails on the
        // visibility assertion below.
        await(() -> list.getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.failure_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getVisibility());
        ListAdapter rows = list.getRefreshableView().getAdapter();
        DoorAlarmAdapter adapter = (DoorAlarmAdapter) (rows instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows);
        // one day header, then the three events
        assertEquals(4, adapter.getCount());
        // Position 3 is the last row, so the space-separated event is listed after yesterday's two
        // rather than dropped.
        assertEquals("87654321", ((DoorAlarmDataInfo) adapter.getItem(3)).getCardNo());
    }
}
