/*
 * Drives SmartAddCameraActivity against a CloudStandIn and a StandInDevice registered in
 * DeviceRegistry, with the session opened for the account. startAdd fills AddDeviceData, gives the
 * Wi-Fi manager a home-network DHCP lease and opens the page with the SSID and password.
 * Smart-config tests wait for the completion page or the failure page. Cable tests chain helpers:
 * first the activation page, then its result fed back to the add page, then the DHCP page or the
 * manual address page. The test checks the camera's fields and the cloud's account list after each
 * step.
 */
package com.mivarex.mira.add.netconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.complete.AddDeviceCompleteActivity;
import com.mivarex.mira.add.component.activate.ActivateActivity;
import com.mivarex.mira.add.netconnect.dhcpconfig.DhcpConfigOpenActivity;
import com.mivarex.mira.add.netconnect.dhcpconfig.ManualSetIpActivity;
import com.mivarex.mira.add.netconnect.result.NormalWifiConnectFailActivity;
import com.mivarex.mira.add.commons.widget.HikSwitchButton;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AddDeviceData;
import unnamed.AppEnv;
import unnamed.UserSession;

/**
 * Wi-Fi smart config (route /addModule/device/add/smart): a camera waiting for its Wi-Fi joins the
 * announced network with its right password, shows up on the LAN (SADP), the cloud finds it online,
 * it is added to the account and the add-complete page opens; with a wrong password it stays off and
 * the add fails. By cable, a camera found on the LAN with its platform access off is activated (a
 * wrong admin password shows the tries left) and, its DHCP off, gets DHCP or a manual address.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartAddCameraActivityTest {

    /**
     * Owns the session and the account the camera should land in.
     */
    private static final String ACCOUNT = "smart@example.com";
    private static final String SERIAL = "323456789";
    private CloudStandIn cloud;
    /**
     * One camera per test. setUp leaves it waiting for Wi-Fi with platform access on, and the
     * cable helpers change that before starting.
     */
    private StandInDevice camera;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        // The cloud knows the camera with verify code "QWERTY", the same code startAdd and the
        // activation page supply.
        cloud.addCloudDevice(SERIAL, "DS-2CD2143G0-IW", "QWERTY", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        // The full serial ends in SERIAL, so the short serial the flow uses matches this camera.
        camera = new StandInDevice("DS-2CD2143G0-IW20200101AAWR" + SERIAL, "192.168.1.70", "admin", "Abcd1234");
        camera.hcPlatformEnabled = true; // activated, platform access on: no activation page
        camera.waitingForWifi = true;
        // Only "wifi-pass-1" joins the camera; the wrong-password test sends "wifi-pass-2".
        camera.wifiNetworks.put("HomeNet", "wifi-pass-1");
        DeviceRegistry.add(camera);
    }

    @After
    public void tearDown() {
        // All JVM-wide state is undone: the add singleton, the registered devices and the session,
        // then the cloud is stopped.
        AddDeviceData.clear();
        DeviceRegistry.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /** Waits for done, idling the main looper (a second of its time a step when the clock should run). */
    private static void await(BooleanSupplier done, boolean clockRuns) throws InterruptedException {
        // Up to 800 rounds of 25 ms, about 20 s of wall time. With clockRuns, rounds 0, 4, 8 and
        // so on also advance the looper clock by 1 s, so up to 200 s of looper time pass and the
        // flow's timeouts can expire.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            if (clockRuns && i % 4 == 0) {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            }
            // Runs whatever is due now, whether or not the clock moved.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The add page as the add flow opens it on the home Wi-Fi (192.168.1.23/24), for this kind of set-up. */
    private static SmartAddCameraActivity startAdd(NetConfigType how, String wifiPassword) {
        AddDeviceData data = AddDeviceData.getInstance();
        data.deviceSerial = SERIAL;
        data.verifyCode = "QWERTY";
        data.deviceType = AddDeviceType.WIRELESS_IPC;
        data.netConfigType = how;
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the first octet in the lowest byte: 192 in bits 0-7, 168 in 8-15, 1 in
        // 16-23 and 23 in 24-31. Shifts bind tighter than |, so no parentheses are needed.
        dhcp.ipAddress = 192 | 168 << 8 | 1 << 16 | 23 << 24;
        // Three 255 octets and a top byte of 0, the /24 mask.
        dhcp.netmask = 255 | 255 << 8 | 255 << 16;
        // the presenter asks the application LocalInfo keeps (the first one in a shared JVM)
        WifiManager wifi = (WifiManager) AppEnv.INSTANCE.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        // The password extra is the only thing the two smart-config tests vary.
        Intent intent = new Intent().putExtra("key_wifi_ssid", "HomeNet").putExtra("key_wifi_password", wifiPassword);
        return Robolectric.buildActivity(SmartAddCameraActivity.class, intent).setup().get();
    }

    @Test
    public void smartConfiguredCameraIsAddedToTheAccount() throws Exception {
        // No clock advance is needed, since the right password lets the add finish.
        SmartAddCameraActivity activity = startAdd(NetConfigType.SMART_CONFIG, "wifi-pass-1");
        await(activity::isFinishing, false);

        assertTrue(cloud.deviceSerials(ACCOUNT).contains(SERIAL));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AddDeviceCompleteActivity.class.getName(), next.getComponent().getClassName());
        // Shows the camera actually joined the announced network.
        assertEquals("HomeNet", camera.wifiSsid);
    }

    @Test
    public void wrongWifiPasswordLeavesTheCameraOffAndTheAddFails() throws Exception {
        SmartAddCameraActivity activity = startAdd(NetConfigType.SMART_CONFIG, "wifi-pass-2");
        // The failure page appears only after the flow gives up, so the clock is advanced to reach
        // it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null, true);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NormalWifiConnectFailActivity.class.getName(), next.getComponent().getClassName());
        // Still waiting means the wrong password never joined it.
        assertTrue(camera.waitingForWifi);
        assertFalse(cloud.deviceSerials(ACCOUNT).contains(SERIAL));
    }

    /** The cable add up to the activation page the LAN search opens for the camera (its platform access off). */
    private ShadowActivity.IntentForResult activationOfCabledCamera(SmartAddCameraActivity[] add) throws Exception {
        // With Wi-Fi waiting off and platform access off, the LAN search finds a camera that needs
        // activation. The mask and gateway set here are what the manual address page later starts
        // from.
        camera.waitingForWifi = false;
        camera.hcPlatformEnabled = false;
        camera.mac = "44-19-b6-33-44-55";
        camera.subnetMask = "255.255.255.0";
        camera.gateway = "192.168.1.1";
        // add[0] hands the add page back to callers, since the method returns the activation
        // request.
        add[0] = startAdd(NetConfigType.LINE_CONNECT, "");
        SmartAddCameraActivity activity = add[0];
        await(() -> shadowOf(activity).peekNextStartedActivity() != null, false);
        // Taken as a for-result start because its intent is needed later to deliver the activation
        // result back to the add page.
        ShadowActivity.IntentForResult active = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivateActivity.class.getName(), active.intent.getComponent().getClassName());
        return active;
    }

    /** Types the admin password and the camera's verify code on the activation page. */
    private static void confirmOnActivation(ActivateActivity page, String adminPassword) {
        // Order matters: open the password step, enter the admin password and verify it, then set
        // the encryption password to the verify code.
        page.findViewById(R.id.openHCNextBtn).performClick();
        ((EditText) page.findViewById(R.id.et_openHCServer)).setText(adminPassword);
        page.findViewById(R.id.device_pwd_verify_Btn).performClick();
        ((EditText) page.findViewById(R.id.et_video_encryption_password)).setText("QWERTY");
        page.findViewById(R.id.setVideoEncryptionPwdBtn).performClick();
    }

    @Test
    public void wrongAdminPasswordOnActivationShowsTheTriesLeft() throws Exception {
        // One-slot array to receive the add page from activationOfCabledCamera.
        SmartAddCameraActivity[] add = new SmartAddCameraActivity[1];
        ShadowActivity.IntentForResult active = activationOfCabledCamera(add);
        ActivateActivity page = Robolectric.buildActivity(ActivateActivity.class, active.intent).setup().get();
        confirmOnActivation(page, "Wrong1234");
        // Waits for the error dialog the wrong admin password brings up.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, false);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The message must be the error text formatted with 6 tries left after this single wrong
        // try.
        assertEquals(page.getString(R.string.hc_add_device_pwd_error_dialog_text, 6),
                shadowOf(dialog).getMessage().toString());
        // The failed try must leave platform access off.
        assertFalse(camera.hcPlatformEnabled);
    }

    /** The cable add of the camera through activation with its admin password, back on the add page. */
    private SmartAddCameraActivity activatedCabledCamera() throws Exception {
        SmartAddCameraActivity[] add = new SmartAddCameraActivity[1];
        ShadowActivity.IntentForResult active = activationOfCabledCamera(add);
        ActivateActivity page = Robolectric.buildActivity(ActivateActivity.class, active.intent).setup().get();
        confirmOnActivation(page, "Abcd1234");
        // The page finishes only once activation succeeded with the right password.
        await(page::isFinishing, false);
        // Separately built activities don't pass results, so the page's result code and intent are
        // delivered by hand with the original request.
        shadowOf(add[0]).receiveResult(active.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return add[0];
    }

    /** The DHCP page the add page opens for the activated camera (its DHCP off). */
    private DhcpConfigOpenActivity dhcpPageOfCabledCamera() throws Exception {
        // Without camera.dhcp set, the add page goes on by starting the DHCP page for a result.
        ShadowActivity.IntentForResult dhcpPage = shadowOf(activatedCabledCamera()).getNextStartedActivityForResult();
        assertEquals(DhcpConfigOpenActivity.class.getName(), dhcpPage.intent.getComponent().getClassName());
        return Robolectric.buildActivity(DhcpConfigOpenActivity.class, dhcpPage.intent).setup().get();
    }

    @Test
    public void cameraWithDhcpOnIsAddedWithoutTheDhcpPage() throws Exception {
        // Set before the flow starts, so the add page skips the DHCP page and finishes the add.
        camera.dhcp = true;
        SmartAddCameraActivity add = activatedCabledCamera();
        await(add::isFinishing, false);

        assertTrue(cloud.deviceSerials(ACCOUNT).contains(SERIAL));
        assertEquals(AddDeviceCompleteActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraWithDhcpOffGetsDhcp() throws Exception {
        DhcpConfigOpenActivity dhcp = dhcpPageOfCabledCamera();
        HikSwitchButton dhcpSwitch = dhcp.findViewById(R.id.switch_btn);
        dhcpSwitch.performClick();
        // DHCP is turned on by the switch alone, with no other input.
        await(() -> camera.dhcp, false);

        assertTrue(camera.dhcp);
    }

    @Test
    public void cameraWithDhcpOffGetsAManualAddress() throws Exception {
        DhcpConfigOpenActivity dhcp = dhcpPageOfCabledCamera();
        dhcp.findViewById(R.id.manual_set_ip_link).performClick();
        // The manual page is built from the intent the DHCP page started.
        ManualSetIpActivity manual = Robolectric.buildActivity(ManualSetIpActivity.class, shadowOf(dhcp).getNextStartedActivity()).setup().get();
        // the page starts from what the LAN search reported of the camera
        assertEquals("255.255.255.0", ((EditText) manual.findViewById(R.id.ip_mask_tv)).getText().toString());
        ((EditText) manual.findViewById(R.id.ip_address_tv)).setText("192.168.1.120");
        // The address typed above is written together with the mask and gateway from the search.
        manual.findViewById(R.id.btn_next).performClick();
        await(manual::isFinishing, false);

        assertEquals("192.168.1.120", camera.address);
        // The gateway was never edited, so it keeps the value set in activationOfCabledCamera.
        assertEquals("192.168.1.1", camera.gateway);
        // A manual address must leave DHCP off.
        assertFalse(camera.dhcp);
    }
}
