/*
 * Drives NetRepairPresenter's chain of operates against a view that only records outcomes. setUp
 * starts a cloud with an account and a cloud device SERIAL whose verify code is ABCDEF, saves a
 * session, and registers a LAN device whose admin password is Abcd1234. repair wires the four
 * operates and starts the first one; await then pumps the main looper until the expected view call
 * has been recorded. Each test checks the recorded calls against the device's hcPlatformEnabled
 * and verificationCode fields and the account's device list on the cloud.
 */
package com.mivarex.mira.add.netconnect.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.ys.pub.sadp.SadpDeviceInfo;
import com.videogo.app.BaseContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AddDeviceOperate;
import unnamed.NetRepairOperate;
import unnamed.RepairStateOperate;
import unnamed.SearchDeviceOperate;
import unnamed.UserSession;

/**
 * Network repair while adding: the device found on the LAN is pointed at the cloud again with its
 * admin password, found online there and added to the account with its verify code.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRepairPresenterTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "123456789";
    /**
     * The model prefix plus SERIAL, so the presenter's info and the registered device name the
     * same nine-digit serial.
     */
    private static final String FULL_SERIAL = "DS-2CD2143G0-I20190101AAWR" + SERIAL;

    private CloudStandIn cloud;
    private StandInDevice device;
    /**
     * View callbacks are recorded here as strings in call order; the tests only check membership.
     * JUnit makes a new instance per test, so the list starts empty in each one.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addCloudDevice(SERIAL, "DS-2CD2143G0-I", "ABCDEF", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        device = new StandInDevice(FULL_SERIAL, "192.168.1.64", "admin", "Abcd1234");
        DeviceRegistry.add(device);
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        DeviceRegistry.clear();
    }

    /**
     * The info carries both the full and the short serial. The password and verify code go in
     * unchanged, so each test picks its outcome through these two arguments.
     */
    private NetRepairPresenter repair(String password, String verifyCode) {
        NetRepairPresenter presenter = new NetRepairPresenter(new RecordingView());
        SadpDeviceInfo info = new SadpDeviceInfo();
        info.fullSerialNo = FULL_SERIAL;
        info.deviceSerialNo = SERIAL;
        presenter.setDeviceInfo(info);
        presenter.setDevicePassword(password);
        presenter.setVerifyCode(verifyCode);
        // built back to front, as NetRepairActivity does
        presenter.setRepairStateOperate(new RepairStateOperate(presenter));
        // Each constructor gets the operate set on the line before, read back through the
        // presenter's getter. Swapping two of these lines would pass a getter result before its
        // setter had run.
        presenter.setAddDeviceOperate(new AddDeviceOperate(presenter.getRepairStateOperate(), presenter));
        presenter.setSearchDeviceOperate(new SearchDeviceOperate(presenter.getAddDeviceOperate(), presenter));
        presenter.setNetRepairOperate(new NetRepairOperate(presenter.getSearchDeviceOperate(), presenter));
        // Only the head of the chain is started, and only after every setter has run, so each
        // later operate already has its successor.
        presenter.getNetRepairOperate().start();
        return presenter;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Caps the wait at 200 × 25 ms = 5 s and returns quietly on timeout, so a missing outcome
        // shows up as a failed assertTrue rather than a hang.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void repairPointsTheDeviceAtTheCloudAndAddsIt() throws Exception {
        repair("Abcd1234", "ABCDEF");
        await(() -> calls.contains("success"));

        assertTrue(calls.contains("success"));
        // The repair must have changed both the device (platform enabled, verify code written) and
        // the cloud (serial listed under the account).
        assertTrue(device.hcPlatformEnabled);
        assertEquals("ABCDEF", device.verificationCode);
        assertTrue(cloud.deviceSerials(ACCOUNT).contains(SERIAL));
    }

    @Test
    public void wrongAdminPasswordStopsAtTheFirstStep() throws Exception {
        // The password differs from the device's Abcd1234, so the chain is expected to stop before
        // changing either the device or the cloud.
        repair("wrong-pass1", "ABCDEF");
        await(() -> calls.contains("passwordError"));

        assertTrue(calls.contains("passwordError"));
        assertFalse(calls.contains("success"));
        assertFalse(device.hcPlatformEnabled);
        assertFalse(cloud.deviceSerials(ACCOUNT).contains(SERIAL));
    }

    @Test
    public void withoutVerifyCodeTheUserIsAskedForIt() throws Exception {
        // An empty verify code makes the presenter ask the view for one instead of adding the
        // device.
        repair("Abcd1234", "");
        await(() -> calls.contains("verifyCodeInput"));

        assertTrue(calls.contains("verifyCodeInput"));
        assertFalse(cloud.deviceSerials(ACCOUNT).contains(SERIAL));
    }

    /**
     * Only the four outcome callbacks are recorded; the dialog, toast, countdown and registration
     * calls do nothing.
     */
    private class RecordingView implements NetRepairContract.View2 {
        @Override public void showPasswordError() { calls.add("passwordError"); }
        @Override public void showVerifyCodeInput() { calls.add("verifyCodeInput"); }
        @Override public void showOperates(NetRepairOperate a, SearchDeviceOperate b, AddDeviceOperate c, RepairStateOperate d) { }
        @Override public void showSuccess() { calls.add("success"); }
        @Override public void showRepairFailed() { calls.add("failed"); }
        @Override public void showCountdown(int countdownSeconds) { }
        @Override public void registerPresenter(BaseContract.Presenter presenter) { }
        @Override public void showWaitingDialog() { }
        @Override public void showWaitingDialog(String text) { }
        @Override public void dismissWaitingDialog() { }
        @Override public void showToast(String content) { }
        @Override public void showToast(int resId) { }
    }
}
