/*
 * Runs a whole network reconfiguration of an owned camera in Robolectric, against a logged-in
 * CloudLogIn user and its StandInDevice. setUp gives the app location access and joins the phone
 * to the home network "Garden-Net". The test first completes an add of a second camera through the
 * serial search page, so the add flow has already handled another serial and code. It then taps
 * the network row on the camera's settings page and walks the reset-hint, Wi-Fi-password and
 * hotspot pages in that order. It checks that the hotspot page prompts for a code and that the
 * camera ends on the home network. tearDown resets every piece of global state the run touched:
 * the address property, open hotspots, the device search, the shared add data and the log-in.
 */
package com.mivarex.mira.devicemgt.setting.activity;

import static com.mivarex.mira.add.component.wificonfig.ap.activity.NewApConnectDeviceWifiActivityTest.joinWifi;
import static com.mivarex.mira.test.Screens.await;
import static com.mivarex.mira.test.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.component.wificonfig.ap.activity.ApInputWifiInfoActivity;
import com.mivarex.mira.add.component.wificonfig.ap.activity.NewApConnectDeviceWifiActivity;
import com.mivarex.mira.add.reset.ResetDeviceHintActivity;
import com.mivarex.mira.add.search.SeriesNumSearchActivity;
import com.mivarex.mira.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity;
import com.mivarex.mira.devicemgt.setting.holder.NetReconfigHolder;
import com.videogo.common.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceHotspot;
import standin.StandInDevice;
import unnamed.AddDeviceData;
import unnamed.SadpSearchHelper;

/**
 * Network reconfiguration of an own Wi-Fi camera after log-in (settings page's network row, the reset hint, the home
 * Wi-Fi and the hotspot page): after another camera was added with its code, the hotspot page asks for this camera's
 * code, and the camera, found at its hotspot's address, takes the home Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class NetReconfigFromLogInTest {
    /**
     * CAMERA is the camera being reconfigured; OTHER only takes part in the earlier add.
     */
    private static final String CAMERA = "R12345678";
    private static final String OTHER = "R23456789";
    private CloudLogIn user;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Android lets an app read the current Wi-Fi network's name only with location permission
        // granted and location turned on, so both are set before any Wi-Fi page runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // This is the home network the camera must end up on; the last assertion compares against
        // the same name.
        joinWifi("Garden-Net");
        NetworkManager.init(app);
        user = new CloudLogIn();
    }

    @After
    public void tearDown() {
        // These are process-wide and would leak into later tests if left behind: the system
        // property, hotspots still open and a running device search.
        System.clearProperty("fixedip.WIRELESS_IPC_HC");
        DeviceHotspot.closeAll();
        SadpSearchHelper.INSTANCE.stopSadpSearch();
        // Clearing the shared add data keeps the earlier add's serial and code from reaching the
        // next test.
        AddDeviceData.clear();
        user.stop();
    }

    @Test
    public void reconfigurationAsksForThisCamerasCodeAndTheCameraTakesTheNetwork() throws Exception {
        // The returned camera object is what the final assertions read, through its waitingForWifi
        // and wifiSsid fields.
        StandInDevice camera = user.own(CAMERA, "DS-2CV1021G0-IDW", 1);
        // The capability JSON enables hotspot mode for this camera, which routes reconfiguration
        // through the hotspot pages.
        user.cloud.setCapabilities(CAMERA, "{\"support_ap_mode\":1}");
        // OTHER is registered with code QQQQQQ, which differs from the ABCDEF typed into the
        // prompt later.
        user.cloud.addCloudDevice(OTHER, "DS-2CD2143G0-I", "QQQQQQ", 1);
        user.logIn(CAMERA);
        // an earlier add: another camera, scanned with its own code
        ARouter.getInstance().build("/addModule/device/add/search").withInt("type", 1)
                .withString("SerialNo", OTHER).withString("very_code", "QQQQQQ").navigation();
        SeriesNumSearchActivity search = start(SeriesNumSearchActivity.class);
        View add = search.findViewById(R.id.add_device_btn);
        // The add button appears only once the search for OTHER has finished, so it is polled
        // rather than clicked at once.
        await(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        // The add counts as done only when the search page finishes.
        await(search::isFinishing);

        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                new Intent().putExtra("key_device_id", CAMERA)).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // Setting rows are bound asynchronously, so the NetReconfigHolder is polled until it
        // exists before it is clicked.
        await(() -> DeviceSettingPresenter.findHolder(NetReconfigHolder.class, rows) != null);
        DeviceSettingPresenter.findHolder(NetReconfigHolder.class, rows).itemView.findViewById(R.id.reconfig_wifi_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the camera is off its network and runs its hotspot, at the address its family answers on there
        DeviceHotspot.open(camera);
        // The property is pointed at loopback on the camera's HTTP port, so requests sent to the
        // hotspot address reach this camera object.
        System.setProperty("fixedip.WIRELESS_IPC_HC", "127.0.0.1:" + camera.httpPort);
        // The pages are started in the order the flow uses them; on the reset hint, sure_btn is
        // tapped only after the started checkbox is ticked.
        start(ApOpenDeviceWiFiActivity.class);
        ResetDeviceHintActivity hint = start(ResetDeviceHintActivity.class);
        ((CheckBox) hint.findViewById(R.id.device_started_checkbox)).setChecked(true);
        hint.findViewById(R.id.sure_btn).performClick();
        ApInputWifiInfoActivity wifi = start(ApInputWifiInfoActivity.class);
        ((EditText) wifi.findViewById(R.id.edit_wifi_password)).setText("garden-pass1");
        wifi.findViewById(R.id.ensure_btn).performClick();
        NewApConnectDeviceWifiActivity hotspotPage = start(NewApConnectDeviceWifiActivity.class);
        // The phone joins the camera's hotspot network only after the hotspot page is open and
        // before its link button is tapped.
        joinWifi("HAP_" + CAMERA);

        hotspotPage.findViewById(R.id.link_network_btn).performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        // A showing AlertDialog is required, not merely the latest dialog, because earlier dialogs
        // such as the reconfiguration confirmation stay on record.
        assertTrue("the hotspot page asks for the camera's code", latest instanceof AlertDialog && latest.isShowing());
        AlertDialog prompt = (AlertDialog) latest;
        assertEquals(hotspotPage.getString(R.string.hc_add_wifi_input_verify_code_tip), shadowOf(prompt).getMessage().toString());
        ((EditText) shadowOf(prompt).getView()).setText("ABCDEF");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The camera clears waitingForWifi once it has taken a network, so the SSID is compared
        // only after that flag drops.
        await(() -> !camera.waitingForWifi);
        assertEquals("Garden-Net", camera.wifiSsid);
    }
}
