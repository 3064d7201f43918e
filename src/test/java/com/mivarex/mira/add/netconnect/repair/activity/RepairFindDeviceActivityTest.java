/*
 * An end-to-end Robolectric test of the repair flow across four screens: ARouter navigation opens
 * RepairFindDeviceActivity, which asks VerifyDevicePasswordActivity for the admin password, then
 * starts NetRepairActivity, which ends on NetRepairSuccessActivity. Each screen is built from the
 * intent the previous one started. The activities are built separately, so the test hands the
 * password screen's result back itself with receiveResult. setUp prepares a cloud with an account
 * and a cloud device, a session, a LAN device with hcPlatformEnabled set, and the SDK handed to
 * AppManager; tearDown releases OperateManager and clears the shared singletons.
 */
package com.mivarex.mira.add.netconnect.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.DeviceRegistry;
import standin.StandInDevice;
import com.hikvision.netsdk.HCNetSDK;

import unnamed.AddDeviceData;
import unnamed.AppManager;
import unnamed.OperateManager;
import unnamed.UserSession;

/**
 * Network repair while adding (route /addModule/net/repair with the serial and verify code): the
 * camera is found on the LAN, its admin password is asked for, the repair page points it at the
 * cloud with it, and the camera is added to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairFindDeviceActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "923456789";
    private CloudStandIn cloud;
    private StandInDevice device;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addCloudDevice(SERIAL, "DS-2CD2143G0-I", "ABCDEF", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        device = new StandInDevice("DS-2CD2143G0-I20190101AAWR" + SERIAL, "192.168.1.64", "admin", "Abcd1234");
        // The device starts with hcPlatformEnabled already true. In NetRepairPresenterTest the
        // flag starts false and the repair sets it.
        device.hcPlatformEnabled = true;
        DeviceRegistry.add(device);
        // the application hands the SDK to AppManager when it starts
        AppManager.getInstance().netSdk = HCNetSDK.getInstance();
    }

    @After
    public void tearDown() {
        OperateManager.release();
        AddDeviceData.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        DeviceRegistry.clear();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Caps each wait at 400 × 25 ms = 10 s, longer than in the presenter test because this
        // covers whole screens.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void foundCameraIsRepairedWithTheTypedPasswordAndAddedToTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drains earlier starts, so the intent read after navigation is the one ARouter just
        // started.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // ARouter starts the page through the application context, which is why its intent is read
        // from the application's shadow and not from an activity's.
        ARouter.getInstance().build("/addModule/net/repair").withString(RepairFindDeviceActivity.DEVICE_SERIAL_NO, SERIAL)
                .withString(RepairFindDeviceActivity.DEVICE_VERIFY_CODE, "ABCDEF").navigation();
        Intent start = shadowOf(app).getNextStartedActivity();
        RepairFindDeviceActivity find = Robolectric.buildActivity(RepairFindDeviceActivity.class, start).setup().get();
        // no admin password known yet: the found camera's password is asked for
        await(() -> shadowOf(find).peekNextStartedActivity() != null);
        Intent ask = shadowOf(find).getNextStartedActivity();
        assertEquals(VerifyDevicePasswordActivity.class.getName(), ask.getComponent().getClassName());
        VerifyDevicePasswordActivity verify = Robolectric.buildActivity(VerifyDevicePasswordActivity.class, ask).setup().get();
        ((EditText) verify.findViewById(R.id.edit_device_password)).setText("Abcd1234");
        verify.findViewById(R.id.next_btn).performClick();
        // Waits for the login check to finish the password screen before its result code and
        // intent are read.
        await(verify::isFinishing);
        // Uses ask as the request intent, the one find started, so find can match the result to
        // the request it made.
        shadowOf(find).receiveResult(ask, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());

        Intent repairIntent = shadowOf(find).getNextStartedActivity();
        assertEquals(NetRepairActivity.class.getName(), repairIntent.getComponent().getClassName());
        // Once the repair page is started, the find screen has finished.
        assertTrue(find.isFinishing());
        NetRepairActivity repair = Robolectric.buildActivity(NetRepairActivity.class, repairIntent).setup().get();
        await(() -> shadowOf(repair).peekNextStartedActivity() != null);

        Intent success = shadowOf(repair).getNextStartedActivity();
        assertEquals(NetRepairSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success page is keyed by the short serial, and by then the cloud lists that serial
        // for the account and the device holds the verify code passed through the route.
        assertEquals(SERIAL, success.getStringExtra("key_device_serial_no"));
        assertTrue(cloud.deviceSerials(ACCOUNT).contains(SERIAL));
        assertEquals("ABCDEF", device.verificationCode);
    }

    @Test
    public void blankSerialClosesTheScreen() {
        // A serial made only of a space counts as blank: the screen is expected to finish already
        // during setup.
        Intent start = new Intent().putExtra(RepairFindDeviceActivity.DEVICE_SERIAL_NO, " ");
        RepairFindDeviceActivity find = Robolectric.buildActivity(RepairFindDeviceActivity.class, start).setup().get();

        assertTrue(find.isFinishing());
    }
}
