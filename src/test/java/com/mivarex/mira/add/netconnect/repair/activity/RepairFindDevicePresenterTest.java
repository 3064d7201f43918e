/*
 * Calls RepairFindDevicePresenter.searchDevice directly, with an anonymous view that stores the
 * found SadpDeviceInfo and sets notInLan when showNotInSameLan is called. One test registers a
 * matching device and polls until it is found; the other searches a serial nobody registered and
 * moves the looper clock far ahead. tearDown releases OperateManager and clears DeviceRegistry, so
 * no search or device carries over to the next test.
 */
package com.mivarex.mira.add.netconnect.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivarex.ys.pub.sadp.SadpDeviceInfo;
import com.videogo.app.BaseContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.OperateManager;

/** Network repair starts by looking for the device on the LAN (SADP) by its serial number. */
@RunWith(RobolectricTestRunner.class)
public class RepairFindDevicePresenterTest {

    /**
     * Written only by the view callbacks. JUnit makes a new instance per test, so each test starts
     * with null and false.
     */
    private SadpDeviceInfo found;
    private boolean notInLan;

    @After
    public void tearDown() {
        OperateManager.release();
        DeviceRegistry.clear();
    }

    private RepairFindDevicePresenter presenter() {
        return new RepairFindDevicePresenter(new RepairFindDeviceContract.View2() {
            @Override public void onDeviceFound(SadpDeviceInfo deviceInfo) { found = deviceInfo; }
            @Override public void showNotInSameLan() { notInLan = true; }
            @Override public void registerPresenter(BaseContract.Presenter presenter) { }
            @Override public void showWaitingDialog() { }
            @Override public void showWaitingDialog(String text) { }
            @Override public void dismissWaitingDialog() { }
            @Override public void showToast(String content) { }
            @Override public void showToast(int resId) { }
        });
    }

    @Test
    public void deviceOnTheLanIsFoundWithItsState() throws Exception {
        StandInDevice device = new StandInDevice("DS-2CD2143G0-I20190101AAWR123456789", "192.168.1.64", "admin", "Abcd1234");
        device.hcPlatformEnabled = true;
        DeviceRegistry.add(device);

        // Searches by the short serial, the last nine digits of the registered full serial.
        presenter().searchDevice("123456789");
        // Polls for up to 100 × 10 ms = 1 s; a timeout leaves found null, and the next line then
        // throws.
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("192.168.1.64", found.ipV4Address);
        // The test expects status 3 for a device with hcPlatformEnabled set.
        assertEquals(3, found.getStatus());
    }

    @Test
    public void searchEndingWithoutTheDeviceSaysItIsNotOnTheSameLan() {
        presenter().searchDevice("987654321");
        // Runs every task due in the next 16 s of looper time in one call; the test expects the
        // search to have ended within that time without a match.
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);

        assertNull(found);
        assertTrue(notInLan);
    }
}
