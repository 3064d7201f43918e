package com.mivarex.mira.device.w2s.wirelessconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mivarex.mira.test.Screens.awaitStart;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.choose.DeviceModelChooseActivity;
import com.mivarex.mira.add.complete.AddDeviceCompleteActivity;
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.common.NetworkManager;
import com.videogo.eventbus.W2sWifiConfigEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AddDeviceData;
import unnamed.UserSession;

/**
 * W2S Wi-Fi configuration (route /device/add/w2s/wireless/config, opened by the add flow's model
 * screen with the scanned serial, map address and verify code): the screen shows the device's own
 * Wi-Fi name and password; when the device's web page reports the router set, the device is
 * looked up in the cloud and, found there, the smart-add screen follows and adds it.
 */
@RunWith(RobolectricTestRunner.class)
public class W2sWireLessConfigActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "323456789";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network has to be connected Wi-Fi before NetworkManager.init runs, since init
        // reads the connectivity service.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        // The device exists in the cloud but in no account yet, so the account holds it only if
        // the flow's add succeeds.
        cloud.addCloudDevice(SERIAL, "W2S", "ABCDEF", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
    }

    @After
    public void tearDown() {
        // AddDeviceData is shared state across screens; clearing it keeps the scanned values out
        // of later tests.
        AddDeviceData.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void aRouterSetOnItsPageIsAddedToTheAccount() throws Exception {
        // what the scanned code of the router left for the add flow
        AddDeviceData data = AddDeviceData.getInstance();
        data.deviceSerial = SERIAL;
        data.mapIp = "AA:BB:CC:DD:EE:FF";
        data.verifyCode = "ABCDEF";
        data.deviceType = AddDeviceType.W2S;
        DeviceModelChooseActivity models = Robolectric.buildActivity(DeviceModelChooseActivity.class).setup().get();
        models.findViewById(R.id.wifiConnect).performClick();
        // Robolectric only records the start, so the config screen is built from the intent
        // awaitStart yields for that class.
        W2sWireLessConfigActivity activity = Robolectric.buildActivity(W2sWireLessConfigActivity.class,
                awaitStart(W2sWireLessConfigActivity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wifi_info_layout).getVisibility());
        // The expected name ends with the last three pairs of mapIp in lower case, ddeeff from
        // AA:BB:CC:DD:EE:FF.
        assertEquals("vendor_ddeeff", ((TextView) activity.findViewById(R.id.wifi_name_et)).getText().toString());
        // The expected password is the last four digits of the serial, 6789, followed by the
        // verify code ABCDEF.
        assertEquals("6789ABCDEF", ((TextView) activity.findViewById(R.id.wifi_pwd_et)).getText().toString());

        // the router's own page reports its Wi-Fi set
        EventBus.getDefault().post(new W2sWifiConfigEvent(true));
        SmartAddCameraActivity add = Robolectric.buildActivity(SmartAddCameraActivity.class,
                awaitStart(SmartAddCameraActivity.class)).setup().get();
        // The config screen closes as soon as it has started the smart-add screen.
        assertTrue(activity.isFinishing());
        // Waits up to 800 rounds of 25 ms, about 20 s, for the smart-add screen to finish its
        // cloud lookup and add.
        for (int i = 0; i < 800 && !add.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(cloud.deviceSerials(ACCOUNT).contains(SERIAL));
        assertEquals(AddDeviceCompleteActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }
}
