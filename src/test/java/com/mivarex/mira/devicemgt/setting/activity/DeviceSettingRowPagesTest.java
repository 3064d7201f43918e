/*
 * Opens the settings page for devices set up on a local cloud and checks that tapping certain rows
 * starts the right page with the right extras. setUp adds the recorder SERIAL with two
 * capabilities and forces login mode 0; the W2S tests add their own stations. Started pages are
 * read from the settings activity's queue of started intents. The video mode test also builds the
 * mode page, waits on the cloud and hands the page's result back to the settings page by hand.
 */
package com.mivarex.mira.devicemgt.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.camera.MultiChannelActivity;
import com.mivarex.mira.devicelist.DevicePortInfoActivity;
import com.mivarex.mira.device.w2s.wirelessconfig.W2sWireLessConfigActivity;
import com.mivarex.mira.devicemgt.setting.holder.AbstractSettingHolder;
import com.mivarex.mira.devicemgt.setting.holder.AdvanceLanSettingHolder;
import com.mivarex.mira.devicemgt.setting.holder.VideoModelHolder;
import com.mivarex.mira.device.w2s.others.VideoModeActivity;
import com.mivarex.mira.devicemgt.setting.holder.DeviceTimeHolder;
import com.mivarex.mira.devicemgt.setting.holder.DevicePortInfoHolder;
import com.mivarex.mira.devicemgt.setting.holder.LinkCameraHolder;
import com.videogo.cameralist.CameraMgtCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.PreferenceKeys;
import unnamed.UserSession;

/**
 * Rows of the device settings page that open their own pages: ports and domain (a HiDDNS device)
 * opens DevicePortInfoActivity in page mode 1, the linked cameras row of a multi-channel recorder
 * opens its channel list, the advanced LAN row of a W2S station opens its wireless settings (type 1),
 * its video mode row opens the mode page (1004) whose saved choice comes back to the row;
 * a guest login (mode 2) gets no ports row.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingRowPagesTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "D89012345";
    private CloudStandIn cloud;
    /**
     * The login mode found before setUp changes it, so tearDown can restore it.
     */
    private Integer loginMode;

    @Before
    public void setUp() throws Exception {
        loginMode = PreferenceKeys.LOGIN_MODE.getValue();
        PreferenceKeys.LOGIN_MODE.setValue(0);
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-7604NI-K1", 4);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // Set before refreshDevice, so the device the app fetches already carries these
        // capabilities.
        cloud.setCapabilities(SERIAL, "{\"support_hiddns_config\":1,\"support_timezone\":1}");
        CameraMgtCtrl.refreshDevice(SERIAL);
    }

    @After
    public void tearDown() {
        PreferenceKeys.LOGIN_MODE.setValue(loginMode);
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static DeviceSettingActivity openSettings() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        return Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
    }

    private static <T extends AbstractSettingHolder> T row(DeviceSettingActivity settings, Class<T> holderClass)
            throws InterruptedException {
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        await(() -> DeviceSettingPresenter.findHolder(holderClass, rows) != null);
        T row = DeviceSettingPresenter.findHolder(holderClass, rows);
        assertNotNull(row);
        return row;
    }

    @Test
    public void portsRowOpensThePortsPageAndLinkedCamerasRowTheChannelList() throws Exception {
        DeviceSettingActivity settings = openSettings();

        // The ports page gets the serial and page mode 1 under com.videogoEXTRA_PAGE_MODE, a key
        // written without a dot; the default of 0 makes a missing extra fail.
        row(settings, DevicePortInfoHolder.class).itemView.performClick();
        Intent ports = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevicePortInfoActivity.class.getName(), ports.getComponent().getClassName());
        assertEquals(SERIAL, ports.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        assertEquals(1, ports.getIntExtra("com.videogoEXTRA_PAGE_MODE", 0));

        // The same settings page is used again: the ports intent was already taken from the queue,
        // so the next one must be the channel list.
        row(settings, LinkCameraHolder.class).itemView.performClick();
        Intent channels = shadowOf(settings).getNextStartedActivity();
        assertEquals(MultiChannelActivity.class.getName(), channels.getComponent().getClassName());
        assertEquals(SERIAL, channels.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }

    @Test
    public void aGuestLoginHasNoPortsRow() throws Exception {
        // Set before the page opens, so its rows are built for a guest login.
        PreferenceKeys.LOGIN_MODE.setValue(2);
        DeviceSettingActivity settings = openSettings();
        // The time row is awaited as a sign the rows have bound, so a ports row that is absent is
        // not just one that has not bound yet.
        row(settings, DeviceTimeHolder.class);
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        DevicePortInfoHolder ports = DeviceSettingPresenter.findHolder(DevicePortInfoHolder.class, rows);

        // Passes whether the ports row is left out or kept but hidden.
        assertTrue(ports == null || ports.itemView.getVisibility() == View.GONE);
    }

    @Test
    public void advancedLanRowOfAW2sStationOpensItsWirelessSettings() throws Exception {
        String station = "W90123456";
        // Added and refreshed here, with 2 as the last argument, because setUp brought in only the
        // recorder.
        cloud.addDeviceToAccount(OWNER, station, "W2S", 2);
        CameraMgtCtrl.refreshDevice(station);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", station);
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();

        row(settings, AdvanceLanSettingHolder.class).itemView.performClick();
        Intent wireless = shadowOf(settings).getNextStartedActivity();
        assertEquals(W2sWireLessConfigActivity.class.getName(), wireless.getComponent().getClassName());
        // Config type 1 under com.videogo.W2S_CONFIG_TYPE; the default of 0 makes a missing extra
        // fail.
        assertEquals(1, wireless.getIntExtra("com.videogo.W2S_CONFIG_TYPE", 0));
        assertEquals(station, wireless.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }

    @Test
    public void videoModeChosenFromTheRowIsSavedAndShownOnTheRow() throws Exception {
        String station = "W90123457";
        cloud.addDeviceToAccount(OWNER, station, "W2S", 1);
        CameraMgtCtrl.refreshDevice(station);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", station);
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
        VideoModelHolder modeRow = row(settings, VideoModelHolder.class);

        modeRow.itemView.performClick();
        ShadowActivity.IntentForResult page = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(VideoModeActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(1004, page.requestCode);
        VideoModeActivity modes = Robolectric.buildActivity(VideoModeActivity.class, page.intent).setup().get();
        // Tapping the NTSC layout sends the mode to the cloud; the checkbox follows only once the
        // answer is back.
        modes.findViewById(R.id.ntsc_layout).performClick();
        // the page takes the mode once the cloud's answer is back
        await(() -> cloud.videoMode(station) == 2
                && ((android.widget.CheckBox) modes.findViewById(R.id.ntsc_select_cb)).isChecked());
        // Back press sets the page's result; receiveResult then hands that code and intent to the
        // settings page as the answer to request 1004, since Robolectric does not deliver results
        // between activities built separately.
        modes.onBackPressed();
        shadowOf(settings).receiveResult(page.intent, shadowOf(modes).getResultCode(), shadowOf(modes).getResultIntent());

        // The NTSC tap stores 2 on the cloud, and the row shows that value as "NTSC".
        assertEquals(2, cloud.videoMode(station));
        assertEquals("NTSC", ((TextView) modeRow.itemView.findViewById(R.id.video_mode_tv)).getText().toString());
    }
}
