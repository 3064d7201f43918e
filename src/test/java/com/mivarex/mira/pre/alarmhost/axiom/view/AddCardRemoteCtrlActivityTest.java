/*
 * Builds AddCardRemoteCtrlActivity directly with EXTRA_SUPPORT_REMOTE_CTRL_ONLY set, against a hub
 * on the cloud account whose settings.heldRemoteCtrlSeq is the keyfob serial the page must show.
 * Naming the keyfob and pressing complete must add one enabled object with that name and serial to
 * hub.settings.remoteCtrls and finish the page. With remoteCtrlSlots set to 0, the page must
 * finish by itself with the count limit toast formatted with 0 and save nothing. setUp and
 * tearDown reset the capability and data singletons by reflection so hub data does not cross
 * between tests.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.UserSession;

/**
 * Adding a keyfob to a hub that takes no other wireless devices (the hub page's add button opens
 * this page for keyfobs only): the keyfob pressed is shown with its serial, named and saved on the
 * hub, and the page closes; a hub with every keyfob place taken reports its limit and the page
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCardRemoteCtrlActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001714";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "AXIOM", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        // The serial the hub reports as the pressed keyfob; the page waits to show it and saves it
        // as seq.
        hub.settings.heldRemoteCtrlSeq = "R0000042";
        AxiomHub.add(hub);
        AxiomHubDataManager.getInstance().deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    /**
     * Polls for up to 10000 ms, idling the main looper and then sleeping 20 ms each round; on
     * timeout it returns silently and the next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** What the hub page's add button starts on a hub that adds keyfobs only (AxiomHubMainPresenter). */
    private AddCardRemoteCtrlActivity open() {
        // The keyfob-only flag is the only extra passed; the visible tip in the first test is
        // checked with this flag set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCardRemoteCtrlActivity.class)
                .putExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", true);
        return Robolectric.buildActivity(AddCardRemoteCtrlActivity.class, intent).setup().get();
    }

    @Test
    public void thePressedKeyfobIsNamedAndSavedOnTheHub() throws Exception {
        AddCardRemoteCtrlActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tip).getVisibility());
        TextView seq = activity.findViewById(R.id.tv_seq);
        // The serial arrives asynchronously, so naming waits until it is shown.
        waitFor(() -> "R0000042".contentEquals(seq.getText()));
        assertEquals("R0000042", seq.getText().toString());

        ((EditText) activity.findViewById(R.id.et_name)).setText("Gate fob");
        // Complete saves the keyfob on the hub and, once the hub accepts it, finishes the page.
        activity.findViewById(R.id.btn_complete).performClick();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(1, hub.settings.remoteCtrls.size());
        // The saved object must carry the typed name, the pressed serial and enabled true.
        JsonObject saved = hub.settings.remoteCtrls.get(0);
        assertEquals("Gate fob", saved.get("name").getAsString());
        assertEquals("R0000042", saved.get("seq").getAsString());
        assertTrue(saved.get("enabled").getAsBoolean());
    }

    @Test
    public void aHubWithEveryKeyfobPlaceTakenReportsItsLimit() throws Exception {
        // Set before the page opens, so the page finds no free place as it starts, without any
        // user action.
        hub.settings.remoteCtrlSlots = 0;
        AddCardRemoteCtrlActivity activity = open();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The limit message is formatted with 0, the slot count set on the hub, and nothing must
        // be added.
        assertEquals(activity.getString(R.string.remote_ctrl_count_limit, 0), ShadowToast.getTextOfLatestToast());
        assertTrue(hub.settings.remoteCtrls.isEmpty());
    }
}
