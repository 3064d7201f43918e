/*
 * Opens ExtDeviceSettingActivity for a wireless keypad against an AxiomHub registered with
 * AxiomHub.add and a saved cloud session, then inspects the hub's keypad JsonObject directly. A
 * name returned from the name editor must land in its name field, and a confirmed delete must
 * clear its related flag and finish the activity. setUp builds the hub with subsystem 1 and keypad
 * 1 and points AxiomHubDataManager at the serial; tearDown removes the hubs, clears the session
 * and stops the cloud. The activity's work completes asynchronously, so each step polls with
 * waitFor, which idles the main looper between checks.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.UserSession;

/**
 * A hub keypad's settings page: the name typed in the name editor is saved on the hub's keypad
 * slot; deleting the keypad frees its slot on the hub and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtDeviceSettingActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    /**
     * The same SERIAL is given to the cloud account, the AxiomHub and the data manager, so all
     * three refer to one hub.
     */
    private static final String SERIAL = "AX0000009";

    private CloudStandIn cloud;
    private AxiomHub hub;
    /**
     * Assertions read this object, the one placed in hub.peripherals, instead of asking the
     * activity what it saved.
     */
    private JsonObject keypad;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        // The session is saved before any activity is built and is cleared again in tearDown.
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        AxiomHub.SubSystem s = new AxiomHub.SubSystem();
        s.id = 1;
        hub.subSystems.add(s);
        // Keypad 1 is linked (related true), with the name and seq that open() also passes in the
        // intent.
        keypad = new JsonObject();
        keypad.addProperty("id", 1);
        keypad.addProperty("related", true);
        keypad.addProperty("name", "Hall");
        keypad.addProperty("seq", "K1");
        // put creates the keypad list before the object is added to it.
        hub.peripherals.put("keypad", new ArrayList<>());
        hub.peripherals.get("keypad").add(keypad);
        AxiomHub.add(hub);
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Polls for up to 10000 ms, idling the main looper and then sleeping 20 ms each round. On
     * timeout it returns silently, so every wait is followed by an assertion that reports the
     * failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private ExtDeviceSettingActivity open() throws InterruptedException {
        // The intent's device info mirrors the hub's keypad: id 1, name Hall, seq K1, KeyPad type,
        // wireless link.
        AxiomExtDeviceInfo info = new AxiomExtDeviceInfo();
        info.id = 1;
        info.name = "Hall";
        info.seq = "K1";
        info.deviceType = ExtDeviceType.KeyPad;
        info.linkType = "wireless";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtDeviceSettingActivity.class)
                .putExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO", info);
        // setup() takes the activity through create, start and resume before the test waits for
        // the subsystem text.
        ExtDeviceSettingActivity activity = Robolectric.buildActivity(ExtDeviceSettingActivity.class, intent).setup().get();
        // the page reads the hub's keypad capability and list; with both it shows the keypad's subsystem (none here)
        android.widget.TextView subsystem = activity.findViewById(R.id.tv_subsys_name);
        waitFor(() -> activity.getString(R.string.unrelate_now).contentEquals(subsystem.getText()));
        assertEquals(activity.getString(R.string.unrelate_now), subsystem.getText().toString());
        return activity;
    }

    @Test
    public void theNewNameIsSavedOnTheHubsKeypad() throws Exception {
        ExtDeviceSettingActivity activity = open();
        // The name row starts the editor for a result; getNextStartedActivityForResult returns
        // null if nothing was started.
        activity.findViewById(R.id.ly_device_name).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the name editor opens", editor);

        // Hands back the editor's answer as if the user had typed Front door, because Robolectric
        // does not deliver the result by itself.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", "Front door"));
        // The hub's keypad object changes only after the activity's save completes, so the test
        // waits for it.
        waitFor(() -> "Front door".equals(keypad.get("name").getAsString()));

        assertEquals("Front door", keypad.get("name").getAsString());
        // A rename must leave the keypad linked to its slot.
        assertTrue("still linked", keypad.get("related").getAsBoolean());
    }

    @Test
    public void deletingTheKeypadFreesItsSlotAndClosesThePage() throws Exception {
        ExtDeviceSettingActivity activity = open();
        // Delete asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        activity.findViewById(R.id.delete_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing is the only sign that the delete completed, so the test waits on it before
        // checking the slot.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertFalse("the slot is free again", keypad.get("related").getAsBoolean());
    }
}
