/*
 * Runs DeviceEncryptPasswordActivity against a cloud server with one account and one device. The
 * session id is set directly on ApiRequestSender and the device is placed in DeviceManager. setUp
 * also gives the package a versionName and a connected Wi-Fi network before NetworkManager.init,
 * then builds the page with the serial in the "deviceID" extra. Tests type into password_edit, tap
 * save and read back the password the cloud stored.
 */
package com.mivarex.mira.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import unnamed.ApiRequestSender;
import unnamed.DeviceManager;

/** Video encryption: the password typed on the device's encryption page is set through the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEncryptPasswordActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "E12345678";
    private CloudStandIn cloud;
    private DeviceEncryptPasswordActivity screen;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected Wi-Fi network is installed before NetworkManager.init, so the manager
        // starts from a connected state.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-2CD2042WD", 1);
        // The session is set on the sender directly rather than through a login, and reset to ""
        // in tearDown so the next test starts without it.
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
        screen = Robolectric.buildActivity(DeviceEncryptPasswordActivity.class,
                new Intent().putExtra("deviceID", SERIAL)).setup().get();
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().clearDeviceList(false);
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    @Test
    public void savedPasswordEncryptsTheVideo() throws Exception {
        ((EditText) screen.findViewById(R.id.password_edit)).setText("Abcd1234");
        screen.findViewById(R.id.password_save_btn).performClick();
        // Up to 300 rounds of 50 ms, about 15 seconds, running the main looper each time until the
        // save finishes the page.
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(screen.isFinishing());
        assertEquals("Abcd1234", cloud.encryptPassword(SERIAL));
    }

    @Test
    public void emptyPasswordIsRefused() {
        // Save with the field left empty must be refused on the phone: the toast appears, the page
        // stays open, and the cloud holds no password.
        screen.findViewById(R.id.password_save_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(screen.getString(R.string.encrypt_password_is_null), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(cloud.encryptPassword(SERIAL));
    }
}
