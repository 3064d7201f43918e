/*
 * Tests account cancellation against a CloudStandIn account along two paths. In the allowed path
 * the test logs in, taps cancel, confirms the alert and follows the started intent to
 * CancellationVerificationActivity. It then types the code the cloud recorded and expects
 * CancellationSuccessActivity, with the account gone. When a device is on the account, the tap
 * gives an error toast and the account stays. waitForDialog and waitForStarted each poll up to 200
 * times, sleeping 25 ms and idling the main looper. waitForStarted reads the given activity's
 * shadow, not the application's.
 */
package com.mivarex.mira.accountmgt.cancellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginRequest;
import unnamed.UserSession;

/** Account management's "cancel the account": check, confirm, the code sent to the account, the account gone. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationActivityTest {

    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount("leaver@example.com", "Secret123");
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void theConfirmedCodeDeletesTheAccount() throws Exception {
        // The session comes from a real login, so the cancellation calls run as this account.
        LoginRequest.login(null, "leaver@example.com", "Secret123", null).remote();
        AccountCancellationActivity start = Robolectric.buildActivity(AccountCancellationActivity.class).setup().get();
        start.findViewById(R.id.cancellation_tv).performClick();
        Dialog confirm = waitForDialog();
        // waitForDialog returns null instead of throwing, so this assertion message is what
        // reports a missing confirm dialog.
        assertNotNull("the server allows it: confirm dialog", confirm);
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Read from the cancellation screen's own shadow, so only intents that screen started are
        // seen.
        Intent next = waitForStarted(start);
        assertEquals(CancellationVerificationActivity.class.getName(), next.getComponent().getClassName());
        // Read after the verification screen was started, so the code had already been sent when
        // the confirmation ran.
        String code = cloud.lastVerifyCode("leaver@example.com");
        assertNotNull("USER_DELETE code sent to the account", code);

        CancellationVerificationActivity verify = Robolectric.buildActivity(CancellationVerificationActivity.class, next)
                .setup().get();
        ((EditText) verify.findViewById(R.id.ver_code_et)).setText(code);
        verify.findViewById(R.id.cancellation_btn).performClick();
        Intent done = waitForStarted(verify);
        assertEquals(CancellationSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertFalse(cloud.hasAccount("leaver@example.com"));
    }

    @Test
    public void anAccountWithDevicesIsNotCancelled() throws Exception {
        // One device on the account is what makes cancellation refused in this test. The other
        // arguments only describe that device.
        cloud.addDeviceToAccount("leaver@example.com", "C12345678", "CS-C6N", 1);
        LoginRequest.login(null, "leaver@example.com", "Secret123", null).remote();
        AccountCancellationActivity start = Robolectric.buildActivity(AccountCancellationActivity.class).setup().get();
        // Reset so that a toast left by the login or the screen setup cannot end the wait below
        // early.
        ShadowToast.reset();
        start.findViewById(R.id.cancellation_tv).performClick();
        // The wait ends on any toast, not a particular text. The assertion after it checks the
        // text.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(app.getString(R.string.account_cancellation_error_delete_device), ShadowToast.getTextOfLatestToast());
        assertTrue(cloud.hasAccount("leaver@example.com"));
    }

    /**
     * Returns the latest dialog only when it is an AlertDialog that is showing, so an earlier
     * dismissed dialog does not count. After about five seconds it returns null.
     */
    private static Dialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof AlertDialog && d.isShowing()) {
                return d;
            }
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    /**
     * Returns the first intent the activity started, whatever its target, so callers check the
     * class name themselves. It throws after about five seconds with none.
     */
    private static Intent waitForStarted(android.app.Activity from) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no screen opened");
    }
}
