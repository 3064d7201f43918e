/*
 * Checks the zone settings screen against a CloudStandIn server and an AxiomHub registered under
 * SERIAL with one subsystem and zone 3, named Garage and tied to one detector. open starts the
 * screen with the extras the main screen's zone click sends, then waits until the zone name shows,
 * which takes the hub's answers. Each test then acts on the screen and waits through waitFor for
 * the change to reach the hub's zone object or the view. tearDown restores the permission flags on
 * the shared AxiomHubDataManager and clears the registry, session and server.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.UserSession;

/**
 * A zone's settings, opened from the hub main screen's zone list: the screen shows the zone the hub keeps, renames
 * it at the hub with the name the rename screen returns, and deletes the zone's detector after confirming; a hub
 * user without the permission is told so and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DefendZoneSettingActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001603";

    private CloudStandIn cloud;
    private AxiomHub.Zone zone;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test's server is stopped in tearDown and knows only this account and device.
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        AxiomHub hub = new AxiomHub(SERIAL);
        AxiomHub.SubSystem s = new AxiomHub.SubSystem();
        s.id = 1;
        hub.subSystems.add(s);
        // The zone is kept in a field so tests can read the hub's own object after the screen's
        // requests change it.
        zone = new AxiomHub.Zone();
        // Id 3 is what the intent passes, so the screen must find this zone by id in the hub's
        // config.
        zone.id = 3;
        zone.name = "Garage";
        zone.detectorSeq = "Q12345678";
        hub.zones.add(zone);
        AxiomHub.add(hub);
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        // The intent carries only zone extras, so the hub's serial reaches the screen through this
        // shared singleton.
        data.deviceId = SERIAL;
        data.deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        // Restores the defaults that the permission test changes, since the singleton outlives the
        // test.
        data.permissionLimited = false;
        data.hasPermission = true;
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /** As AxiomMainNewPresenter.onZoneItemClick opens it. */
    private DefendZoneSettingActivity open() throws InterruptedException {
        // The signal and bypass values are passed as the main screen passes them; only the zone id
        // picks the zone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefendZoneSettingActivity.class)
                .putExtra("com.videogoEXTRA_SIGNAL", 80)
                .putExtra("com.videogoEXTRA_ZONE_ID", zone.id)
                .putExtra("com.videogoEXTRA_BY_PASS", false);
        DefendZoneSettingActivity activity = Robolectric.buildActivity(DefendZoneSettingActivity.class, intent).setup().get();
        // the zone's name is shown once the hub's zone config and the zone capability are in
        waitFor(() -> !name(activity).isEmpty());
        return activity;
    }

    private static String name(Activity activity) {
        return ((TextView) activity.findViewById(R.id.defend_name)).getText().toString();
    }

    @Test
    public void renamesTheZoneAtTheHub() throws Exception {
        DefendZoneSettingActivity activity = open();
        assertEquals("Garage", name(activity));

        activity.findViewById(R.id.device_info_layout).performClick();
        // The started-for-result record keeps the intent, and receiveResult below needs that same
        // intent to route the result back to its request.
        Intent rename = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ModifyNameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("Garage", rename.getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME"));
        shadowOf(activity).receiveResult(rename, Activity.RESULT_OK,
                new Intent().putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", "Workshop"));

        // The wait needs both the hub's zone and the label, so both checks below see the settled
        // state.
        waitFor(() -> "Workshop".equals(zone.name) && "Workshop".equals(name(activity)));
        assertEquals("Workshop", zone.name);
        assertEquals("Workshop", name(activity));
    }

    @Test
    public void deletesTheZonesDetectorAfterConfirming() throws Exception {
        DefendZoneSettingActivity activity = open();
        // delete_btn only opens a confirm dialog; nothing is sent until its positive button is
        // pressed.
        activity.findViewById(R.id.delete_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The screen finishing marks the end of the deletion; the detector flag and the toast are
        // checked only after that.
        waitFor(activity::isFinishing);
        assertFalse("the hub zone has no detector any more", zone.relateDetector);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWithoutThePermissionCannotRename() throws Exception {
        // permissionLimited together with hasPermission false is the restricted-user case;
        // tearDown resets both.
        AxiomHubDataManager.getInstance().permissionLimited = true;
        AxiomHubDataManager.getInstance().hasPermission = false;
        DefendZoneSettingActivity activity = open();

        activity.findViewById(R.id.device_info_layout).performClick();

        assertEquals(activity.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        // Null shows the rename screen was never started, so the toast was the whole response.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeBypassIsSwitchedOnForAZoneWhoseConfigOmitsIt() throws Exception {
        // the hub's config of this zone carries no stayAwayEnabled flag
        zone.stayAwayEnabled = null;
        DefendZoneSettingActivity activity = open();

        activity.findViewById(R.id.iv_home_bypass).performClick();

        // The null flag has become true, so the toggle treated a missing flag as off.
        waitFor(() -> Boolean.TRUE.equals(zone.stayAwayEnabled));
        assertEquals(Boolean.TRUE, zone.stayAwayEnabled);
    }

    @Test
    public void theZoneTypePageGetsTheHubsZoneTypes() throws Exception {
        DefendZoneSettingActivity activity = open();
        activity.findViewById(R.id.ly_defend_type_layout).performClick();
        // The zone type page is started for a result, so its intent is taken from that record.
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectZoneTypeActivity.class.getName(), select.getComponent().getClassName());

        // the system parcels the extras to start the page
        Parcel parcel = Parcel.obtain();
        // Writing and reading the intent through a parcel serializes the extra, as a real start
        // does, so the check sees the copy the zone type page would get.
        select.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ZoneCapInfo cap = (ZoneCapInfo) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("com.videogoEXTRA_ZONE_CAP");
        parcel.recycle();
        // Entry 1 of the hub's zone types must still read Delay after the round trip.
        assertEquals("Delay", cap.ZoneTypeList.get(1).ZoneType.type);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The same wait as in the hub main screen test: a ten-second wall-clock deadline, the main
        // looper idled between 20 ms sleeps, and no failure raised on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
