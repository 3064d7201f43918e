/*
 * Sets up a shared device end to end: the owner shares it with a receiver, the receiver's session
 * is saved, and acceptTheShare accepts it on ShareReceiveListActivity until DeviceManager holds
 * the device. The test then opens the device's edit page through ActivityUtils and expects
 * ShareDeviceSettingActivity. It taps delete, confirms the dialog, and checks the share is gone
 * from both the cloud and DeviceManager. setUp records LOGIN_MODE and sets it to 0; tearDown
 * restores it and clears the device list, session and server.
 */
package com.mivarex.mira.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;
import com.mivarex.mira.share.ShareReceiveListActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.PreferenceKeys;
import unnamed.ShareReceiveListAdapter;
import unnamed.UserSession;

/**
 * A device shared with this account and accepted on the received-shares list: its settings page,
 * opened by the device's settings button, quits the share through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceSettingActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String RECEIVER = "friend@example.com";
    private static final String SERIAL = "S12345678";
    private CloudStandIn cloud;
    /**
     * Keeps LOGIN_MODE's value from before the test so tearDown can put it back.
     */
    private Integer loginMode;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        loginMode = PreferenceKeys.LOGIN_MODE.getValue();
        PreferenceKeys.LOGIN_MODE.setValue(0);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addAccount(RECEIVER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2042WD", 1);
        cloud.shareDevice(OWNER, SERIAL, RECEIVER);
        // The saved session is the receiver's, so the pages act on the shared copy rather than the
        // owner's device.
        UserSession.INSTANCE.saveSession(cloud.openSession(RECEIVER), "");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms sleep with the main looper idled each time, roughly 5 seconds. There
        // is no failure on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The share accepted on the received-shares list (/share/shareReceiveListActivity): the device it adds. */
    private static DeviceInfoEx acceptTheShare() throws InterruptedException {
        ShareReceiveListActivity shares = Robolectric.buildActivity(ShareReceiveListActivity.class).setup().get();
        PullToRefreshListView view = shares.findViewById(R.id.myPullRefreshListView);
        ListAdapter list = view.getRefreshableView().getAdapter();
        // The list view may wrap its adapter in a HeaderViewListAdapter when it has header or
        // footer views, so the wrapper is removed to reach ShareReceiveListAdapter.
        ShareReceiveListAdapter adapter = (ShareReceiveListAdapter) (list instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list).getWrappedAdapter() : list);
        // The received-shares list loads from the cloud, so the first item is read only once the
        // adapter has one.
        await(() -> adapter.getCount() > 0);
        shares.acceptShare(adapter.getItem(0));
        // The device appears locally only after the accept round trip, so DeviceManager is polled
        // for it.
        await(() -> DeviceManager.getInstance().getDeviceBySerial(SERIAL) != null);
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        assertNotNull(device);
        return device;
    }

    @After
    public void tearDown() {
        PreferenceKeys.LOGIN_MODE.setValue(loginMode);
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void quittingAnAcceptedShareRemovesItOnTheCloudAndThePhone() throws Exception {
        DeviceInfoEx device = acceptTheShare();
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityUtils.startEditDeviceActivity(list, device, false);
        // For a shared device, the edit request must resolve to ShareDeviceSettingActivity, which
        // the next assert checks.
        Intent start = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ShareDeviceSettingActivity.class.getName(), start.getComponent().getClassName());
        ShareDeviceSettingActivity screen = Robolectric.buildActivity(ShareDeviceSettingActivity.class, start).setup().get();

        screen.findViewById(R.id.delete_device).performClick();
        // Delete asks for confirmation first; the positive button sends the quit-share request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // Both sides are checked: the receiver's device list on the cloud and the local
        // DeviceManager.
        assertFalse(cloud.deviceSerials(RECEIVER).contains(SERIAL));
        assertNull(DeviceManager.getInstance().getDeviceBySerial(SERIAL));
    }
}
