package com.mivarex.mira.add.unbind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.hikvision.netsdk.HCNetSDK;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;

import com.mivarex.mira.R;
import com.mivarex.mira.add.unbind.fragments.DeviceUnbindHomeFragment;
import com.mivarex.mira.add.unbind.fragments.WifiErrorFragment;
import com.videogo.common.NetworkManager;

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

import java.util.function.BooleanSupplier;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AppManager;
import unnamed.UserSession;

/**
 * Unbinding a device held by another account starts by finding it on the phone's Wi-Fi (SADP);
 * found, the unbind page opens for it, and its admin password with the picture code takes it off
 * that account; without Wi-Fi the Wi-Fi error page shows instead.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUnbindActivityTest {

    /**
     * Ends with the short serial that start() passes, which the first test expects the found
     * device's serial to contain.
     */
    private static final String FULL_SERIAL = "DS-2CD2143G0-I20190101AAWR123456789";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceRegistry.add(new StandInDevice(FULL_SERIAL, "192.168.1.64", "admin", "Abcd1234"));
    }

    @After
    public void tearDown() {
        DeviceRegistry.clear();
    }

    /** A connected network of this type, or none for -1. */
    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network with a null NetworkInfo; any other value sets
        // a connected, available network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Re-initialised after the shadow change so that NetworkManager reads the state just set
        // rather than an earlier one.
        NetworkManager.init(RuntimeEnvironment.getApplication());
    }

    private static DeviceUnbindActivity start() {
        Intent intent = new Intent().putExtra("key_device_serial_no", "123456789");
        return Robolectric.buildActivity(DeviceUnbindActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 polls, 25 ms apart (about 5 seconds), idling the main looper between checks;
        // a timeout returns silently.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void deviceFoundOnWifiOpensTheUnbindPage() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        DeviceUnbindActivity activity = start();
        // The page appears only after the search, so the fragment slot is polled instead of read
        // at once.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) != null);

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        assertTrue(page instanceof DeviceUnbindHomeFragment);
        DeviceUnbindHomeFragment home = (DeviceUnbindHomeFragment) page;
        assertEquals("123456789", home.deviceSerialNo);
        // The check uses contains because the found device carries the full serial from setUp, not
        // the short one.
        assertTrue(home.deviceInfo.getSerialNo().contains("123456789"));
    }

    @Test
    public void rightPasswordAndPictureCodeTakeTheDeviceOffItsOwnersAccount() throws Exception {
        // Started inside the test because only this test talks to the cloud; the finally block
        // stops it even when an assertion fails.
        CloudStandIn cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        try {
            cloud.addAccount("owner@example.com", "Secret123");
            // The device belongs to an account other than the one the session is opened for, which
            // is the case unbinding handles.
            cloud.addDeviceToAccount("owner@example.com", "123456789", "DS-2CD2143G0-I", 1);
            cloud.addAccount("me@example.com", "Secret123");
            UserSession.INSTANCE.saveSession(cloud.openSession("me@example.com"), "");
            // the application hands the SDK to AppManager when it starts
            AppManager.getInstance().netSdk = HCNetSDK.getInstance();
            setNetwork(ConnectivityManager.TYPE_WIFI);
            DeviceUnbindActivity activity = start();
            await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) != null
                    && cloud.lastPictureCode() != null);
            DeviceUnbindHomeFragment home = (DeviceUnbindHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);

            ((EditText) home.getView().findViewById(R.id.edit_device_password)).setText("Abcd1234");
            ((EditText) home.getView().findViewById(R.id.edit_verify_code)).setText(cloud.lastPictureCode());
            home.getView().findViewById(R.id.ensure_btn).performClick();
            String done = activity.getString(R.string.unbind_device_success);
            await(() -> done.equals(ShadowToast.getTextOfLatestToast()));

            assertEquals(done, ShadowToast.getTextOfLatestToast());
            assertFalse(cloud.deviceSerials("owner@example.com").contains("123456789"));
        } finally {
            UserSession.INSTANCE.clearSession();
            cloud.stop();
        }
    }

    @Test
    public void withoutNetworkTheWifiErrorPageShows() throws Exception {
        setNetwork(-1);
        DeviceUnbindActivity activity = start();
        // A single looper idle is enough because, without a network, the error page is expected
        // without waiting on a search.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof WifiErrorFragment);
    }
}
