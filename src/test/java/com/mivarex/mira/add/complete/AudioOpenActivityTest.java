/*
 * Builds AudioOpenActivity with the key_device_id extra against a CloudStandIn and checks the
 * sound collection switch. The switch is read from the cloud when the screen opens and written
 * back when the HikSwitchButton is clicked. setUp fakes a connected Wi-Fi network, opens a session
 * and puts a one-device list into DeviceManager. Each test sets the switch in the cloud, or leaves
 * it unset, before open(), because the read happens while the screen starts. await polls the main
 * looper because both the read and the write complete after a delay.
 */
package com.mivarex.mira.add.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.commons.widget.HikSwitchButton;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * Finishing an add, sound step (the step after naming, key_device_id): the device's sound collection
 * switch (type 22) is read from the cloud and turned on from the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioOpenActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "623456789";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "CS-DB1", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        // Only the serial is filled in on this DeviceInfoEx. No capabilities are loaded from the
        // cloud here.
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().setDeviceList(Collections.emptyList());
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Polls at most 200 rounds of 25 ms and idles the main looper each round. On timeout it falls
     * through to the assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private AudioOpenActivity open() {
        return Robolectric.buildActivity(AudioOpenActivity.class, new Intent().putExtra("key_device_id", SERIAL)).setup().get();
    }

    @Test
    public void soundCollectionIsReadAndTurnedOnInTheCloud() throws Exception {
        // Stores type 22 as off (last argument 0) before open(). The same type and third argument
        // address the value when it is read back below.
        cloud.setSwitchStatus(SERIAL, 22, 1, 0);
        AudioOpenActivity activity = open();
        HikSwitchButton button = activity.findViewById(R.id.sound_collect_btn);
        // The button stays hidden until the read has come back, so visibility marks the end of the
        // load.
        await(() -> button.getVisibility() == View.VISIBLE);
        assertFalse(button.getStatus());

        button.performClick();
        await(button::getStatus);

        // switchStatus returns a boxed value, so the expected value is boxed too and assertEquals
        // compares Integer with Integer.
        assertEquals(Integer.valueOf(1), cloud.switchStatus(SERIAL, 22, 1));
        assertTrue(button.getStatus());
    }

    @Test
    public void deviceWithoutTheSwitchShowsRetryInsteadOfTheButton() throws Exception {
        // No switch was stored for this serial, so the read finds nothing. The screen shows retry,
        // hides the button and toasts the network failure text.
        AudioOpenActivity activity = open();
        View retry = activity.findViewById(R.id.sound_collect_retry);
        await(() -> retry.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sound_collect_btn).getVisibility());
        assertEquals(activity.getString(R.string.load_fail_networkexception), ShadowToast.getTextOfLatestToast());
    }
}
