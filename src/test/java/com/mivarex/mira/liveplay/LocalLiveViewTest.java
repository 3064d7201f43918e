/*
 * Adds a LAN camera by running a device-list code through MobileUtility into ScanResultActivity.
 * It then opens LivePlayActivity for that camera in two ways: through the ARouter LivePlayService,
 * and by recovering the remembered recent live. Both tests wait until Streams records a client
 * type for the camera's channel 1, and expect CLIENT_TYPE_DIRECT_INNER. setUp registers the device
 * entry that answers the SDK login, and tearDown removes it.
 */
package com.mivarex.mira.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.control.devices.qrcode.ScanResultActivity;
import com.hik.mobileutility.MobileUtility;
import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.page.LivePlayActivity;
import com.videogo.arouter.LivePlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.DeviceRegistry;
import standin.StandInDevice;
import standin.Streams;
import unnamed.LocalDeviceManager2;
import unnamed.MemoryChannelManager;
import unnamed.PreferenceKeys;
import unnamed.QRCodeGenerator;

/**
 * A camera on the LAN added from a device-list code (scan result list, log-in through the device SDK) plays live in
 * the live view page (/liveplay/main), through the device SDK's session.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalLiveViewTest {
    private static final String SERIAL = "LANCAM7101";

    @Before
    public void setUp() {
        // Clears the manager's static instance so devices added by an earlier test do not sit at
        // index 0 of the list read below.
        ReflectionHelpers.setStaticField(LocalDeviceManager2.class, "instance", null);
        DeviceRegistry.add(new StandInDevice(SERIAL, "192.168.71.21", "admin", "Porch2024a"));
    }

    @After
    public void tearDown() {
        DeviceRegistry.remove(SERIAL);
    }

    /** The camera as a scanned code brings it, added through the scan result list. */
    private static LocalDevice addFromCode() throws Exception {
        // The entry carries only name, address and credentials; the serial and channels checked
        // below come from the add step.
        LocalDevice other = new LocalDevice();
        other.setDeviceName("Porch");
        other.address = "192.168.71.21";
        other.setUserName("admin");
        other.setPassword("Porch2024a");
        LocalDeviceQRCodeInfo picked = new LocalDeviceQRCodeInfo(other);
        picked.setIsSelected(true);
        // Builds code content with QRCodeGenerator and parses it back with MobileUtility, so the
        // list reaching ScanResultActivity goes through the same parsing a scanned code does.
        List<LocalDeviceQRCodeInfo> scanned = LocalDeviceQRCodeInfo.switchToLocalDeviceQRCodeInfos(MobileUtility.getInstance()
                .getDeviceList(QRCodeGenerator.getInstance().buildContent(Collections.singletonList(picked))));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ScanResultActivity.class)
                .putExtra("scanlist", (Serializable) scanned);
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        // The add runs past the click. The loop sleeps 20 ms and idles the main looper for up to
        // 200 rounds, until the result page finishes.
        result.findViewById(R.id.ll_scan_result_add).performClick();
        for (int i = 0; i < 200 && !result.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LocalDevice added = LocalDeviceManager2.getInstance().getDevices().get(0);
        assertEquals(SERIAL, added.serialNo);
        // The single channel is the one both tests expect to play as channel 1.
        assertEquals(1, added.getChannelList().size());
        return added;
    }

    @Test
    public void theAddedCameraPlaysLive() throws Exception {
        LocalDevice camera = addFromCode();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openLiveDevice only starts an activity from host. Robolectric records the started intent
        // instead of launching it, so the test builds LivePlayActivity from that intent itself.
        ARouter.getInstance().navigation(LivePlayService.class).openLiveDevice(host, camera);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LivePlayActivity> live = Robolectric.buildActivity(LivePlayActivity.class, started).setup();
        // clientType stays -1 until a stream is opened for this serial and channel 1. Each of up
        // to 200 rounds sleeps 25 ms and advances the main looper by 100 ms.
        for (int i = 0; i < 200 && Streams.clientType(SERIAL, 1) == -1; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Streams.CLIENT_TYPE_DIRECT_INNER, Streams.clientType(SERIAL, 1));
        live.pause().stop().destroy();
    }

    /** The live view opened to recover the recent live: the remembered camera comes back on the session it has. */
    @Test
    public void rememberedCameraComesBackOnItsOpenSession() throws Exception {
        LocalDevice camera = addFromCode();
        // The login id from the add step is kept to show later that recovery reused this session
        // rather than logging in again.
        int session = camera.loginId;
        LocalChannel channel = camera.getChannelList().get(0);
        // The current preference value is kept so the finally block can restore it.
        Boolean setting = PreferenceKeys.RECOVERY_RECENT_LIVE.getValue();
        PreferenceKeys.RECOVERY_RECENT_LIVE.setValue(true);
        MemoryChannelManager.getInstance().clear();
        // The remembered channel is built from the added camera's own id, serial, channel type,
        // number and quality, so recovery resolves it to this camera.
        MemoryChannelManager.getInstance().setChannels(Collections.singletonList(
                new MemoryChannel(channel.getVideoQuality(), camera.id, SERIAL, channel.getChannelType(), channel.getChannelNo())));
        try {
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                    .putExtra("supportFavorite", true)
                    .putExtra("recoveryRecentLive", true);
            ActivityController<LivePlayActivity> live = Robolectric.buildActivity(LivePlayActivity.class, intent).setup();
            for (int i = 0; i < 200 && Streams.clientType(SERIAL, 1) == -1; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            assertEquals(Streams.CLIENT_TYPE_DIRECT_INNER, Streams.clientType(SERIAL, 1));
            // An unchanged loginId shows the live view played over the session opened when the
            // camera was added.
            assertEquals(session, camera.loginId);
            live.pause().stop().destroy();
        } finally {
            // Runs even when an assertion fails, so the memory list and the preference do not leak
            // into other tests.
            MemoryChannelManager.getInstance().clear();
            PreferenceKeys.RECOVERY_RECENT_LIVE.setValue(setting);
        }
    }
}
