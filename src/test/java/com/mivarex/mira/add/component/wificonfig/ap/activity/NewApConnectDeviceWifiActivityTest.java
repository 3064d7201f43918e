/*
 * Runs the access-point add of a doorbell from the config type page to the add page. joinWifi
 * fakes the phone's Wi-Fi, and a StandInDevice plays the doorbell, with its hotspot opened by
 * DeviceHotspot. setUp joins the home network, grants location and turns it on, starts the cloud
 * with the doorbell's serial and code, and registers the doorbell with the home network it can
 * join. toTheHotspotPage walks the screens through the shared start helper. The test puts a wrong
 * code into AddDeviceData and then answers the refusal and the prompt dialogs. tearDown closes the
 * hotspots and stops the SADP search before clearing the registries and stopping the cloud.
 */
package com.mivarex.mira.add.component.wificonfig.ap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mivarex.mira.test.Screens.await;
import static com.mivarex.mira.test.Screens.start;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.choose.DeviceConfigTypeChooseActivity;
import com.mivarex.mira.add.complete.AddDeviceCompleteActivity;
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity;
import com.mivarex.mira.add.wificonfig.ap.activity.SwitchStationActivity;
import com.mivarex.mira.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity;
import com.videogo.common.NetworkManager;
import com.videogo.devicemgt.add.AddDeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;

import standin.DeviceHotspot;
import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AddDeviceData;
import unnamed.AppEnv;
import unnamed.SadpSearchHelper;
import unnamed.UserSession;

/**
 * Access-point add of a doorbell, from the add flow's config type page (its second option): the
 * guide, the home Wi-Fi page, then the hotspot page. The phone joins HAP_serial, finds the doorbell
 * there by SADP and sends it the home Wi-Fi over its hotspot web server (the hotspot stand-in),
 * sealed with the verify code; a wrong code is refused and asked for again. The doorbell joins the
 * home Wi-Fi and the add page puts it on the account.
 */
@RunWith(RobolectricTestRunner.class)
public class NewApConnectDeviceWifiActivityTest {

    private static final String ACCOUNT = "ap@example.com";
    private static final String SERIAL = "723456789";
    private CloudStandIn cloud;
    private StandInDevice doorbell;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Android only gives out the connected SSID and scan results with location permission
        // granted and location turned on, so both are set here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // Joined before NetworkManager.init, so the manager starts with the phone already on the
        // home network.
        joinWifi("Garden-Net");
        NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        // The cloud holds the doorbell's serial with code ABCDEF, the code the doorbell itself
        // carries below. The test starts with a different code.
        cloud.addCloudDevice(SERIAL, "DS-KB6003-WIP", "ABCDEF", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");

        // The full serial ends in SERIAL, which ties the SADP record to the serial held in the
        // cloud and in AddDeviceData.
        doorbell = new StandInDevice("DS-KB6003-WIP20200101CCWR" + SERIAL, "192.168.1.80", "admin", "Abcd1234");
        doorbell.verificationCode = "ABCDEF";
        doorbell.hcPlatformEnabled = true;
        // The home network and its password are what the doorbell can join. The password typed on
        // the Wi-Fi page has to match this entry.
        doorbell.wifiNetworks.put("Garden-Net", "garden-pass1");
        DeviceRegistry.add(doorbell);
        DeviceHotspot.open(doorbell);
    }

    @After
    public void tearDown() {
        DeviceHotspot.closeAll();
        // SadpSearchHelper is a shared singleton, so its search is stopped before the next test.
        SadpSearchHelper.INSTANCE.stopSadpSearch();
        DeviceRegistry.clear();
        AddDeviceData.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * The phone's Wi-Fi connection (the host's part: a phone joins the network it is told to), as this
     * test's application and the one the app keeps (the first in a shared JVM) see it.
     */
    public static void joinWifi(String ssid) {
        // Both applications are set because a shared JVM keeps the first application in AppEnv
        // while the test gets a fresh one. Setting only one would leave the app seeing another
        // network.
        for (Application app : new Application[]{RuntimeEnvironment.getApplication(), AppEnv.INSTANCE.getApplication()}) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            // A single WPA2 scan result with the same SSID, at -50 dBm on 2412 MHz (channel 1), so
            // the network the phone is on also appears as in range.
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(java.util.Collections.singletonList(
                    ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
    }

    /** Config type page (doorbell, second option), the guide and the home Wi-Fi page: the hotspot page. */
    private static NewApConnectDeviceWifiActivity toTheHotspotPage() throws Exception {
        Intent intent = new Intent().putExtra(DeviceConfigTypeChooseActivity.Companion.getDEVICE_TYPE_ID(),
                AddDeviceType.DOORBELL.getId());
        DeviceConfigTypeChooseActivity types = Robolectric.buildActivity(DeviceConfigTypeChooseActivity.class, intent).setup().get();
        // For a doorbell, the second option opens the access point guide, whose next button leads
        // to the Wi-Fi page.
        types.findViewById(R.id.second_tv).performClick();
        start(ApOpenDeviceWiFiActivity.class).findViewById(R.id.next_btn).performClick();
        ApInputWifiInfoActivity wifi = start(ApInputWifiInfoActivity.class);
        // The Wi-Fi page prefills the SSID that joinWifi set.
        assertEquals("Garden-Net", ((TextView) wifi.findViewById(R.id.wifi_name)).getText().toString());
        ((EditText) wifi.findViewById(R.id.edit_wifi_password)).setText("garden-pass1");
        wifi.findViewById(R.id.ensure_btn).performClick();
        NewApConnectDeviceWifiActivity hotspotPage = start(NewApConnectDeviceWifiActivity.class);
        // The phone moves onto HAP_ plus the serial only after the page has started. The page
        // starts on the home network, and the link click runs on the hotspot.
        joinWifi("HAP_" + SERIAL);
        return hotspotPage;
    }

    @Test
    public void aWrongCodeIsRefusedThenTheRightOneAddsTheDoorbell() throws Exception {
        // what the scanned code left: the serial and a code that is not the doorbell's
        AddDeviceData.getInstance().deviceSerial = SERIAL;
        // Any code but ABCDEF is one the doorbell refuses.
        AddDeviceData.getInstance().verifyCode = "QQQQQQ";
        NewApConnectDeviceWifiActivity activity = toTheHotspotPage();

        activity.findViewById(R.id.link_network_btn).performClick();
        String refused = activity.getString(R.string.hc_add_probe_verycode_error);
        // The message is matched as well as the dialog type, so an earlier AlertDialog is not
        // taken for the refusal.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && refused.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        // The doorbell is still waiting: the refused attempt gave it no network.
        assertTrue(doorbell.waitingForWifi);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.hc_add_wifi_input_verify_code_tip), shadowOf(prompt).getMessage().toString());
        // The prompt's content view is the code field itself.
        EditText code = (EditText) shadowOf(prompt).getView();
        code.setText("ABCDEF");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the doorbell takes the home Wi-Fi; the add page finds it online and adds it with the code typed
        await(() -> !doorbell.waitingForWifi);
        assertEquals("Garden-Net", doorbell.wifiSsid);
        // The retry leaves the serial in AddDeviceData unchanged, and the add page uses it.
        assertEquals(SERIAL, AddDeviceData.getInstance().getDeviceSerial());
        // this doorbell is switched to station mode by hand first
        joinWifi("Garden-Net");
        start(SwitchStationActivity.class).findViewById(R.id.btn_confirm).performClick();
        SmartAddCameraActivity add = start(SmartAddCameraActivity.class);
        // The add page finishes after the doorbell is on the account and the complete page has
        // been started.
        await(add::isFinishing);

        assertTrue(cloud.deviceSerials(ACCOUNT).contains(SERIAL));
        assertEquals(AddDeviceCompleteActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }
}
