/*
 * Exercises first activation of a device that SADP reports. A StandInDevice marked unactivated is
 * registered, and ActivatePresenter gets its ApDeviceInfo and a view that records the result. The
 * test waits on the main looper for that result, then checks both the view and the password the
 * device now stores. A second test checks the password rule ActivateManager applies before any
 * activation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivarex.mira.add.component.activate.ActivateContract;
import com.mivarex.ys.pub.ap.ApDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceRegistry;
import standin.StandInDevice;

/** A device that SADP found unactivated gets its first admin password through ActivatePresenter. */
@RunWith(RobolectricTestRunner.class)
public class ActivatePresenterTest {

    /**
     * Records only the activation result and the password passed with it; every other callback
     * does nothing.
     */
    private static class View implements ActivateContract.ActivateView {
        ActivateContract.ActivateResult result;
        String password;

        @Override public void onProgress(int progress) { }
        @Override public void onActivateResult(ActivateContract.ActivateResult res, String snCode) { result = res; password = snCode; }
        @Override public void onServerSet(boolean b, int code) { }
        @Override public void onDone() { }
        @Override public void showMessage(String message) { }
        @Override public void showToast(int stringId) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    }

    @After
    public void tearDown() {
        DeviceRegistry.clear();
    }

    @Test
    public void foundDeviceIsActivatedWithThePassword() throws Exception {
        // The device is registered with a null password and activated set to false, so the
        // activation has to supply both.
        StandInDevice device = new StandInDevice("DS-2CD2143G0-I20190101AAWR123456789", "192.168.1.64", "admin", null);
        device.activated = false;
        DeviceRegistry.add(device);
        ApDeviceInfo info = new ApDeviceInfo(device.serial, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        View view = new View();

        // Activation is started by calling onFailed with the chosen password.
        new ActivatePresenter(info, view).onFailed("Abcd1234");
        // Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper each round
        // because the result reaches the view there.
        for (int i = 0; i < 200 && view.result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, view.result.getResultCode());
        assertTrue(view.result.getSuccess());
        assertEquals("Abcd1234", view.password);
        // The device record in DeviceRegistry must show the activation and the new password too,
        // not just the view.
        assertTrue(DeviceRegistry.bySerial(device.serial).activated);
        assertEquals("Abcd1234", DeviceRegistry.bySerial(device.serial).password);
    }

    @Test
    public void tooShortOrOneKindPasswordIsRefusedBeforeActivating() {
        // Refused: the empty string, the three-character "Ab1", and "12345678", which is eight
        // characters of digits only. Accepted: "Abcd1234", eight characters that mix upper case,
        // lower case and digits.
        assertTrue(ActivateManager.isPasswordInvalid(""));
        assertTrue(ActivateManager.isPasswordInvalid("Ab1"));
        assertTrue(ActivateManager.isPasswordInvalid("12345678"));
        assertFalse(ActivateManager.isPasswordInvalid("Abcd1234"));
    }
}
