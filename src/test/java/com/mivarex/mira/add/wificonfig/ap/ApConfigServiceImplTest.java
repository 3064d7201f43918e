/*
 * Checks where the access-point configuration service sends the user for a given device type.
 * navigate stores the type in the shared AddDeviceData and resolves the service through its
 * ARouter path. It then calls the service from a bare activity with a DEVICE_ADD info and returns
 * the intent that activity started. tearDown clears AddDeviceData so the type does not carry into
 * the next test.
 */
package com.mivarex.mira.add.wificonfig.ap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo;
import com.mivarex.mira.add.component.wificonfig.ap.aroutes.ApConfigService;
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity;
import com.mivarex.mira.add.wificonfig.ap.activity.SwitchStationActivity;
import com.mivarex.ys.pub.ap.NetConfigPurpose;
import com.mivarex.ys.pub.utils.ApConfigDataCacheUtil;
import com.videogo.devicemgt.add.AddDeviceType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AddDeviceData;

/**
 * Access-point configuration service (/addModule/apconfig/service): after the device's hotspot step,
 * adding goes on to the add page with the home Wi-Fi the user typed; types the app cannot switch
 * to the hotspot by itself go to the manual switch page.
 */
@RunWith(RobolectricTestRunner.class)
public class ApConfigServiceImplTest {

    @After
    public void tearDown() {
        AddDeviceData.clear();
    }

    private Intent navigate(AddDeviceType type) {
        // Set before the call, since the info built below carries only the purpose.
        AddDeviceData.getInstance().deviceType = type;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // navigation() returns whatever is registered for this path, and the cast throws if that
        // is not an ApConfigService.
        ApConfigService service = (ApConfigService) ARouter.getInstance().build("/addModule/apconfig/service").navigation();
        ApConfigInfo info = new ApConfigInfo();
        info.setPurpose(NetConfigPurpose.DEVICE_ADD);
        service.navigateToApConfigWithInfo(page, info);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void apAddGoesOnToTheAddPageWithTheTypedWifi() {
        // The cached Wi-Fi stands for what the user typed earlier, and the assertions expect it
        // copied into the next intent's extras.
        ApConfigDataCacheUtil.INSTANCE.saveWifiInfo(Robolectric.buildActivity(Activity.class).get(), "HomeNet", "wifi-pass-1");

        Intent next = navigate(AddDeviceType.WIRELESS_IPC);

        assertEquals(SmartAddCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("key_wifi_ssid"));
        assertEquals("wifi-pass-1", next.getStringExtra("key_wifi_password"));
    }

    @Test
    public void manualHotspotTypeGoesToTheSwitchPage() {
        // No Wi-Fi is cached here; only the device type decides where this goes.
        Intent next = navigate(AddDeviceType.DOORBELL_SECOND_GENERAL);

        assertEquals(SwitchStationActivity.class.getName(), next.getComponent().getClassName());
    }
}
