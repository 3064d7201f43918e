/*
 * Checks the steps after an add. AddDeviceCompleteActivity, opened with the serial, leads to
 * ModifyAliasNameActivity, and saving a name there leads to AudioOpenActivity. setUp fakes a
 * connected Wi-Fi network, starts a CloudStandIn holding the account, the device and its sound
 * capability, opens a session and refreshes the device into the app's list. tearDown clears
 * CompleteProcessController's step list, the device list and the session before stopping the
 * cloud. Both tests reach the naming screen through renameStep, and they poll because the save's
 * outcome arrives after the click returns.
 */
package com.mivarex.mira.add.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.common.NetworkManager;
import com.videogo.cameralist.CameraMgtCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * Finishing an add (AddDeviceCompleteActivity, opened with the added serial): the steps the device
 * supports are lined up; for a camera with a sound switch, naming is followed by the sound step,
 * which is the last one.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceCompleteActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "143456789";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set before NetworkManager.init, so the manager is initialised
        // while a connected Wi-Fi network is present.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-2CD2143G0-I", 1);
        // support_audio_onoff set to 1 is the capability that puts the sound step after naming.
        cloud.setCapabilities(SERIAL, "{\"support_audio_onoff\":1}");
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        // Brings the device into the app's device list. The naming test reads it back there with
        // getDeviceBySerial.
        CameraMgtCtrl.refreshDevice(SERIAL);
    }

    @After
    public void tearDown() {
        // The controller is a singleton that holds the lined-up steps. Clearing it keeps one
        // test's steps out of the next.
        CompleteProcessController.INSTANCE.getProcesses().clear();
        DeviceManager.getInstance().setDeviceList(Collections.emptyList());
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Polls at most 200 times at 25 ms each, about 5 s in all, and idles the main looper each
     * round so posted callbacks run. On timeout it returns silently and leaves the assertions that
     * follow to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private ModifyAliasNameActivity renameStep() {
        AddDeviceCompleteActivity complete = Robolectric.buildActivity(AddDeviceCompleteActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL)).setup().get();
        // The complete button starts the first lined-up step, which for this device is naming.
        complete.findViewById(R.id.complete_btn).performClick();
        Intent rename = shadowOf(complete).getNextStartedActivity();
        assertEquals(ModifyAliasNameActivity.class.getName(), rename.getComponent().getClassName());
        return Robolectric.buildActivity(ModifyAliasNameActivity.class, rename).setup().get();
    }

    @Test
    public void namingIsFollowedByTheSoundStep() throws Exception {
        ModifyAliasNameActivity rename = renameStep();
        ((EditText) rename.findViewById(R.id.et_name)).setText("Garden");
        rename.findViewById(R.id.save_btn).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        await(() -> shadowOf(rename).peekNextStartedActivity() != null);

        // The new name is checked in both places: the cloud's record and the app's local device
        // list.
        assertEquals("Garden", cloud.deviceName(SERIAL));
        assertEquals("Garden", DeviceManager.getInstance().getDeviceBySerial(SERIAL).getName());
        Intent sound = shadowOf(rename).getNextStartedActivity();
        assertEquals(AudioOpenActivity.class.getName(), sound.getComponent().getClassName());
        assertEquals(SERIAL, sound.getStringExtra("key_device_id"));
        AudioOpenActivity audio = Robolectric.buildActivity(AudioOpenActivity.class, sound).setup().get();
        // The sound page's button reads the complete text, which shows that sound is the last
        // step.
        assertEquals(audio.getString(R.string.complete_txt), ((Button) audio.findViewById(R.id.complete_btn)).getText().toString());
    }

    @Test
    public void emptyNameIsRefusedAndTheStepStays() throws Exception {
        ModifyAliasNameActivity rename = renameStep();
        ((EditText) rename.findViewById(R.id.et_name)).setText("  ");
        rename.findViewById(R.id.save_btn).performClick();
        // Waits for a toast rather than for a started activity, because a refused name starts
        // nothing.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(rename.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());
        // A null intent here means the rename step started no further screen.
        assertNull(shadowOf(rename).getNextStartedActivity());
    }
}
