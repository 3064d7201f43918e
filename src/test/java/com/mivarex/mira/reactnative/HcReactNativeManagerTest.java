/*
 * Checks the app-wide React Native setup that HcReactNativeManager.init performs during
 * application start. It checks the host and public parameters registered with
 * EZReactContextManager, the four modules of HcReactPackage, the SDK's UI controller fixing
 * orientation, and defence plans sent from a React page. The defence-plan test registers this
 * object on EventBus and counts RefreshChannelListViewEvent posts in posted. forgetDevices empties
 * the process-wide DeviceManager after each test.
 */
package com.mivarex.mira.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UIControllerModuleInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;

@RunWith(RobolectricTestRunner.class)
public class HcReactNativeManagerTest {

    /**
     * Filled only while this object is registered on EventBus, which happens in the defence-plan
     * test alone.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(RefreshChannelListViewEvent event) {
        posted.add(event);
    }

    /** The device manager is one per process: leave it empty for the next tests. */
    @After
    public void forgetDevices() {
        DeviceManager.getInstance().clearDeviceList(false);
    }

    @Test
    public void initRegistersTheAppsNativeModules() {
        Application app = RuntimeEnvironment.getApplication(); // its start ran HcReactNativeManager.init

        assertNotNull(EZReactContextManager.getReactNativeHost());
        assertTrue(EZReactContextManager.getPubParamsInterface() instanceof PubParamsImpl);
        List<String> names = new ArrayList<>();
        // The names are collected from a fresh package, so a module added or removed changes the
        // count checked below.
        for (NativeModule module : new HcReactPackage().createNativeModules(new ReactApplicationContext(app))) {
            names.add(module.getName());
        }
        // The list itself is the failure message, so a missing name shows which names were there.
        assertTrue(names.toString(), names.contains("DeviceSettingBridge"));
        assertEquals(4, names.size());
    }

    @Test
    public void theSdksUiControllerKeepsAPageUpright() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        UIControllerModuleInterface controller = EZReactContextManager.getUIControllerModule();

        // Allowing rotation leaves the orientation as the page had it; forbidding rotation forces
        // portrait.
        controller.setShouldAutorotate("DeviceSetting", true, page);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, page.getRequestedOrientation());
        controller.setShouldAutorotate("DeviceSetting", false, page);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
    }

    @Test
    public void aDefencePlanFromTheReactPageReplacesTheDevicesPlan() {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("D12345678");
        DeviceManager.getInstance().addDeviceInfo(device, false);
        // Registered before the calls so each refresh event the module posts lands in posted.
        EventBus.getDefault().register(this);
        HcDeviceSettingBizModule module = new HcDeviceSettingBizModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));

        // The plan arrives as a JSON string. With enable 1, the device's stored plan changes from
        // whatever it held to enabled.
        module.onUpdateDefencePlan("{\"deviceSerial\":\"D12345678\",\"channelNo\":1,\"enable\":1}", "D12345678");
        assertEquals(1, DeviceManager.getInstance().getDeviceBySerial("D12345678").getDefencePlan().getEnable());

        // Text that does not parse leaves the plan from the previous call unchanged.
        module.onUpdateDefencePlan("not json", "D12345678");
        assertEquals(1, DeviceManager.getInstance().getDeviceBySerial("D12345678").getDefencePlan().getEnable());
        // One event per call, including the call whose text did not parse, so the page list
        // refreshes either way.
        assertEquals(2, posted.size());
        EventBus.getDefault().unregister(this);
    }
}
