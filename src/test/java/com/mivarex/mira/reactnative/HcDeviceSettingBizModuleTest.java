/*
 * Runs the device setting module of HcReactPackage against a cloud server with one account holding
 * one device. The phone's DeviceManager also knows that device, and the request sender carries the
 * account's session. Each test hands a PagePromise to a module call and then reads what the
 * promise recorded, the cloud's stored state and the device manager's copy. tearDown removes the
 * device, replaces the session and stops the server, so the process-wide singletons are clean for
 * later tests.
 */
package com.mivarex.mira.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import unnamed.ApiRequestSender;
import unnamed.DeviceManager;

/**
 * The "DeviceSettingBridge" module as the device setting page calls it: the alarm sound and the
 * arming it sets reach the cloud and the page's promise resolves with code 1; a device the phone
 * does not know is refused, and one that is offline resolves with code 0 and the cloud's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class HcDeviceSettingBizModuleTest {

    private static final String ACCOUNT = "rn@example.com";
    private static final String SERIAL = "R12345678";
    private CloudStandIn cloud;
    private DeviceInfoEx device;
    private HcDeviceSettingBizModule module;

    /** The page's promise: what the bridge hands back to JavaScript. */
    static final class PagePromise implements Promise {
        Object resolved;
        Throwable rejected;

        @Override public void resolve(Object value) { resolved = value; }
        @Override public void reject(String code, String message) { rejected = new Exception(code + " " + message); }
        @Override public void reject(String code, Throwable e) { rejected = e; }
        @Override public void reject(String code, String message, Throwable e) { rejected = e; }
        @Override public void reject(String message) { rejected = new Exception(message); }
        @Override public void reject(Throwable reason) { rejected = reason; }
        @Override public void reject(Throwable throwable, WritableMap userInfo) { rejected = throwable; }
        @Override public void reject(String code, WritableMap userInfo) { rejected = new Exception(code); }
        @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { rejected = throwable; }
        @Override public void reject(String code, String message, WritableMap userInfo) { rejected = new Exception(message); }
        @Override public void reject(String code, String message, Throwable throwable, WritableMap userInfo) { rejected = throwable; }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-2CD2043", 1);
        // Requests from the module carry this account's session; without it the cloud would refuse
        // the device calls.
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
        device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        // The module refuses serials that DeviceManager does not hold, so the device is registered
        // here as well as on the cloud.
        DeviceManager.getInstance().addDeviceInfo(device, false);
        // Index 2 is the position of this module in the list HcReactPackage creates; reordering
        // that list breaks the cast.
        module = (HcDeviceSettingBizModule) new HcReactPackage()
                .createNativeModules(new ReactApplicationContext(app)).get(2);
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().removeDevices(Collections.singletonList(device), false);
        // Replaces the session id set in setUp so later tests do not send this account's session.
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    @Test
    public void theAlarmSoundIsSetOnTheCloudAndThePromiseResolves() {
        PagePromise promise = new PagePromise();
        // The assertions follow with no waiting, so the promise is settled by the time this call
        // returns.
        module.onSetSoundModeByNative(SERIAL, 2, promise);

        assertNull(promise.rejected);
        // The resolved value is a map with a code and the echoed sound mode. Code 1 marks success.
        ReadableMap answer = (ReadableMap) promise.resolved;
        assertEquals(1, answer.getInt("code"));
        assertEquals(2, answer.getInt("soundMode"));
        assertEquals(2, cloud.alarmSoundMode(SERIAL));
        // Success is also written into the phone's own copy of the device, not only onto the
        // cloud.
        assertEquals(2, DeviceManager.getInstance().getDeviceBySerial(SERIAL).getAlarmSoundMode());
    }

    @Test
    public void aDeviceThePhoneDoesNotKnowIsRefused() {
        PagePromise promise = new PagePromise();
        // This serial is neither on the phone nor on the account, so the module rejects and never
        // resolves.
        module.onSetSoundModeByNative("UNKNOWN01", 2, promise);

        assertNotNull(promise.rejected);
        assertNull(promise.resolved);
    }

    @Test
    public void armingReachesTheCloudAndAnOfflineDeviceAnswersWithItsError() {
        PagePromise promise = new PagePromise();
        // The arguments are serial, channel 1, the "AtHome" mode and 1 for on.
        module.setAlarmSettingStatusByCAS(SERIAL, 1, "AtHome", 1, promise);
        assertEquals(1, ((ReadableMap) promise.resolved).getInt("code"));
        assertEquals(Integer.valueOf(1), cloud.defence(SERIAL, 1, "AtHome"));

        // Offline, the same call still resolves rather than rejects. It resolves with code 0 and
        // the cloud's error code.
        cloud.setDeviceOnline(SERIAL, false);
        PagePromise offline = new PagePromise();
        module.setAlarmSettingStatusByCAS(SERIAL, 1, "AtHome", 0, offline);
        ReadableMap answer = (ReadableMap) offline.resolved;
        assertEquals(0, answer.getInt("code"));
        assertEquals(CloudStandIn.CODE_DEVICE_OFFLINE, answer.getInt("errorCode"));
        // The failed call asked for 0, so the cloud still holding 1 shows that nothing reached the
        // device.
        assertEquals(Integer.valueOf(1), cloud.defence(SERIAL, 1, "AtHome"));
    }
}
