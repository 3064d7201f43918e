/*
 * Builds ModifyAliasNameActivity directly with key_device_id, types a name and saves it, then
 * polls the CloudStandIn until it reports that name for the serial. setUp fakes a connected Wi-Fi
 * network before NetworkManager.init, registers the account and device in the cloud, opens a
 * session and puts a device holding only its serial into DeviceManager.
 */
package com.mivarex.mira.add.complete;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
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

import java.util.Collections;

import unnamed.DeviceManager;
import unnamed.UserSession;

/** Finishing an add: the name typed on the rename step is stored in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ModifyAliasNameActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "123456789";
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
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-2CD2143G0-I", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void savedNameReachesTheCloud() throws Exception {
        Intent intent = new Intent().putExtra("key_device_id", SERIAL);
        ModifyAliasNameActivity activity = Robolectric.buildActivity(ModifyAliasNameActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("Front door");
        activity.findViewById(R.id.save_btn).performClick();
        // Polls the cloud's stored name, not the screen, for at most 200 rounds of 25 ms. It idles
        // the main looper each round so the save's callbacks can run, and the assertion below
        // reports a timeout.
        for (int i = 0; i < 200 && !"Front door".equals(cloud.deviceName(SERIAL)); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("Front door", cloud.deviceName(SERIAL));
    }
}
