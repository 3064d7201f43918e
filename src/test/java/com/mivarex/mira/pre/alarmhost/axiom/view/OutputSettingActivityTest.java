/*
 * Checks the relay page of the hub's output module against a real request path. setUp registers an
 * account, a session and a hub object whose settings.outputs holds one JSON relay row, and the
 * app's calls are answered from that hub. open reaches the relay page through the module settings
 * page, then leave presses the title bar's back button, which is where saving happens. Because
 * saving finishes asynchronously, waitFor pumps the main looper between short sleeps until a
 * condition holds.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudCall;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceType;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.UserSession;

/**
 * A relay of the hub's output module, opened from the module's settings page (its relay list, read
 * from the hub with the outputs' capability): the linkage picked is saved on the hub's output when
 * leaving, and the relay is handed back; leaving without a change sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OutputSettingActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001713";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() {
        // Resetting the singletons' static instance field drops capabilities and hub data cached
        // by an earlier test. tearDown repeats this so the next test class also starts empty.
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        // This starts the cloud server and points the application at it. The account owns the hub
        // serial, and the saved session makes the app's calls run as that account.
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "AXIOM", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        // This is the one relay the module page will list: id 3 on output module 1, with linkage
        // "alarm". The tests check whether that linkage stays "alarm" or becomes "arming".
        JsonObject relay = new JsonObject();
        relay.addProperty("id", 3);
        relay.addProperty("related", true);
        relay.addProperty("outputModuleNo", 1);
        relay.addProperty("name", "Gate");
        relay.addProperty("linkage", "alarm");
        relay.addProperty("duration", 30);
        hub.settings.outputs.add(relay);
        AxiomHub.add(hub);
        // deviceSerial tells the pages which hub to address, so it must equal the serial added to
        // the account and to the hub object.
        AxiomHubDataManager.getInstance().deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        // This undoes setUp in reverse: the hub is removed, the session cleared, the server
        // stopped and the singletons reset.
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 seconds. On timeout waitFor returns quietly, so the assertion that
        // follows each call is what reports a condition that never came true.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The hub's output module 1 opened from the device list (its row's device), its relay row tapped:
     * the relay page it starts, passed through a parcel as the system passes it to the new page.
     */
    private OutputSettingActivity open() throws Exception {
        // The module's id 1 equals the relay's outputModuleNo 1, which is why the module page
        // lists exactly one relay.
        WirelessDeviceInfo module = new WirelessDeviceInfo();
        module.id = 1;
        module.name = "Module";
        module.seq = "M0001";
        module.type = WirelessDeviceType.OUTPUT_MODULE;
        Intent modulePage = new Intent(RuntimeEnvironment.getApplication(), AxiomWirelessDeviceSettingActivity.class)
                .putExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO", module);
        AxiomWirelessDeviceSettingActivity moduleSettings =
                Robolectric.buildActivity(AxiomWirelessDeviceSettingActivity.class, modulePage).setup().get();
        ListView relays = moduleSettings.findViewById(R.id.list_view);
        // The relay list's adapter is only set once the hub's outputs have been read, so the test
        // waits for it before counting rows.
        waitFor(() -> relays.getAdapter() != null);
        assertEquals(1, relays.getAdapter().getCount());
        relays.performItemClick(relays.getAdapter().getView(0, null, relays), 0, 0);
        // Clicking the row makes the module page call startActivityForResult. The shadow records
        // that intent instead of launching anything, and the test builds the relay page from it.
        ShadowActivity.IntentForResult next = shadowOf(moduleSettings).getNextStartedActivityForResult();
        assertNotNull("the relay page opens", next);

        // Writing the intent to a Parcel and reading it back makes the relay page see its extras
        // after marshalling, as on a real launch. setDataPosition(0) rewinds the parcel before it
        // is read, and recycle releases it.
        Parcel parcel = Parcel.obtain();
        next.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(OutputSettingActivity.class, delivered).setup().get();
    }

    private static void leave(OutputSettingActivity activity) {
        // Leaving goes through the title bar's back button, not onBackPressed, because that button
        // starts the save.
        TitleBar titleBar = activity.findViewById(R.id.titleBar);
        titleBar.findViewById(R.id.title_back_button).performClick();
    }

    @Test
    public void thePickedLinkageIsSavedOnTheHubsOutput() throws Exception {
        OutputSettingActivity activity = open();
        ListView relayTypes = activity.findViewById(R.id.lv_relay);
        // The page offers five linkage types. Position 3 is the one the hub later stores as
        // "arming".
        assertEquals(5, relayTypes.getAdapter().getCount());

        relayTypes.performItemClick(relayTypes.getAdapter().getView(3, null, relayTypes), 3, 3);
        leave(activity);
        // The page only finishes after the hub has answered the save, so the test waits rather
        // than idling once.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The hub's stored row keeps id 3 and only its linkage changes, so the save addresses the
        // existing output rather than adding one.
        JsonObject saved = hub.settings.outputs.get(0);
        assertEquals(3, saved.get("id").getAsInt());
        assertEquals("arming", saved.get("linkage").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The caller gets back an OutputItemInfo whose info.linkage equals what the hub stored.
        OutputItemInfo back = (OutputItemInfo) shadowOf(activity).getResultIntent().getSerializableExtra("com.videogoEXTRA_OUTPUT_ITEM");
        assertEquals("arming", back.info.linkage);
    }

    @Test
    public void aLinkageWhoseSaveFailedIsSavedOnTheNextLeave() throws Exception {
        // the hub's first save of the output fails (a server error); later saves go through
        boolean[] failed = {false};
        // Every isapi call passes through this handler with the request line in apiData. The first
        // PUT to an output path throws a Fail with code 149999. Every other request, including the
        // second PUT, goes to hub.handle, and its answer is returned under "data". failed is a
        // one-element array so the lambda can set it.
        cloud.on("UserDeviceApi.isapi", call -> {
            String request = call.param("apiData");
            if (!failed[0] && request.startsWith("PUT /ISAPI/SecurityCP/Configuration/outputs/")) {
                failed[0] = true;
                throw new CloudCall.Fail(149999, "server error");
            }
            return Collections.singletonMap("data", hub.handle(request));
        });
        OutputSettingActivity activity = open();
        ListView relayTypes = activity.findViewById(R.id.lv_relay);
        relayTypes.performItemClick(relayTypes.getAdapter().getView(3, null, relayTypes), 3, 3);

        leave(activity);
        // The test waits for the failure to have been thrown and for the waiting dialog to close
        // afterwards, since the dialog closing is the page's reaction to that failure.
        waitFor(() -> failed[0] && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse("the waiting dialog closes on the failure", ShadowDialog.getLatestDialog().isShowing());
        // After the failure the page stays open and the hub still holds "alarm". The picked
        // linkage is kept on the page for the next leave.
        assertFalse(activity.isFinishing());
        assertEquals("alarm", hub.settings.outputs.get(0).get("linkage").getAsString());

        // The second leave sends the PUT again, which now goes through, so the page saves and
        // finishes.
        leave(activity);
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("arming", hub.settings.outputs.get(0).get("linkage").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        OutputItemInfo back = (OutputItemInfo) shadowOf(activity).getResultIntent().getSerializableExtra("com.videogoEXTRA_OUTPUT_ITEM");
        assertEquals("arming", back.info.linkage);
    }

    @Test
    public void leavingWithoutAChangeSendsNothing() throws Exception {
        OutputSettingActivity activity = open();
        leave(activity);
        // A single idle is enough here because nothing goes to the hub when the linkage has not
        // changed.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals("alarm", hub.settings.outputs.get(0).get("linkage").getAsString());
        // With no change there is no result intent, so the caller receives nothing to update.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
