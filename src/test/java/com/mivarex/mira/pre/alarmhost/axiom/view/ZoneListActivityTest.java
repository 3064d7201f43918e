/*
 * Tests the zone picker against the zones the hub main screen has loaded into the data manager;
 * the picker does not read the hub itself. setUp prepares the cloud, a hub with one subsystem, a
 * device list holding the hub, and the data manager's device id and serial. hubZones adds two
 * zones before opening the main screen, so the main screen's read includes them. open starts the
 * picker with the linked zone id, and row binds a list row by hand with its real view type.
 * tearDown clears the zone and subsystem lists because the data manager instance is reused across
 * tests.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.pre.alarmhost.axiom.main.AxiomMainNewActivity;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.AxiomHub;
import unnamed.DeviceManager;
import unnamed.AxiomHubDataManager;
import unnamed.UserSession;

/**
 * The zone picker of an output's or a siren's zone linkage: it lists the hub's zones as the hub main screen last
 * read them, marks the linked one, and returns the zone the user taps; tapping the marked zone again returns nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneListActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001607";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        AxiomHub.SubSystem s = new AxiomHub.SubSystem();
        s.id = 1;
        hub.subSystems.add(s);
        AxiomHub.add(hub);
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setModel("DS-PWA32-HS");
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
        // The data manager is not rebuilt between tests, so these fields are simply overwritten
        // each time.
        AxiomHubDataManager.getInstance().deviceId = SERIAL;
        AxiomHubDataManager.getInstance().deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        // Without this the next test's picker would still see zones from this one.
        AxiomHubDataManager.getInstance().subSysStatusList.clear();
        AxiomHubDataManager.getInstance().clearZoneStatusList();
        DeviceManager.getInstance().clearDeviceList(false);
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /** The hub main screen reads the hub's zones (the picker lists them as last read). */
    private void openHubMainScreen() throws InterruptedException {
        // Clearing first means the picker sees only what this read stores.
        AxiomHubDataManager.getInstance().clearZoneStatusList();
        AxiomMainNewActivity main = Robolectric.buildActivity(AxiomMainNewActivity.class).setup().get();
        RecyclerView pages = main.findViewById(R.id.rv_content);
        long end = System.currentTimeMillis() + 10000;
        // The main screen counts as loaded once its content list has an adapter; after 10 s the
        // loop gives up without failing.
        while (pages.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void hubZones() throws InterruptedException {
        for (int id = 1; id <= 2; id++) {
            AxiomHub.Zone z = new AxiomHub.Zone();
            z.id = id;
            // Zone 2 gets an empty name, and the picker then shows the fallback "Zone 2" checked
            // below.
            z.name = id == 1 ? "Front door" : "";
            hub.zones.add(z);
        }
        openHubMainScreen();
    }

    /**
     * linkedZone goes in as the zone id extra; the no-zones test passes -1.
     */
    private static Activity open(int linkedZone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneListActivity.class)
                .putExtra("com.videogoEXTRA_ZONE_ID", linkedZone);
        return Robolectric.buildActivity(ZoneListActivity.class, intent).setup().get();
    }

    /** The list's row at position, as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_zone);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Unlike the other row helpers, this asks the adapter for the view type at the position
        // instead of passing 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void returnsTheTappedZone() throws Exception {
        hubZones();
        Activity activity = open(2);
        // Zone 2 is the linked one, so its row at position 1 shows the check mark.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.iv_checked).getVisibility());
        assertEquals("Front door", ((TextView) row(activity, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Zone 2", ((TextView) row(activity, 1).findViewById(R.id.tv_name)).getText().toString());

        // Tapping an unlinked zone finishes the page with RESULT_OK and returns its id and name
        // under the extra keys read below.
        row(activity, 0).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("com.videogoEXTRA_ZONE_ID", -1));
        assertEquals("Front door", result.getStringExtra("com.videogo.EXTRA_NAME"));
    }

    @Test
    public void tappingTheLinkedZoneAgainReturnsNothing() throws Exception {
        hubZones();
        Activity activity = open(2);
        // Tapping the already linked zone leaves the page open.
        row(activity, 1).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aHubWithoutZonesShowsTheEmptyText() throws Exception {
        // No zones are added, so the main screen stores none, and the picker shows its empty text
        // and hides the list.
        openHubMainScreen();
        Activity activity = open(-1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_zone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_zone).getVisibility());
    }
}
