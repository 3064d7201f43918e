/*
 * Tests binding this phone when the cloud requires terminal binding for the account.
 * openCompleteScreen logs in through LoginActivity, accepts the alert the refused login shows and
 * builds TerminalValidateCodeGetActivity from its started intent. It checks the masked account
 * hint, requests a code, then builds TerminalValidateCompleteActivity; by then the cloud holds the
 * code sent to the account. The tests type that code or a spoiled copy. The right code starts
 * MainTabActivity, binds LocalInfo's hardware code and opens one session, while the wrong one
 * shows an error toast and leaves no binding or session.
 */
package com.mivarex.mira.accountmgt.terminalbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.account.login.LoginActivity;
import com.mivarex.mira.main.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.LocalInfo;
import unnamed.UserSession;

/**
 * Binding this phone as a terminal: the cloud refuses the log-in from an unbound phone (106002), the code screen sends a
 * TERMINAL_BIND code to the account, the typed code logs in and binds the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalValidateCodeGetActivityTest {
    private static final String ACCOUNT = "bound.user@example.com";
    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.videogo.common.NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        // Set before any login, so the password login in openCompleteScreen is refused and the
        // binding flow starts.
        cloud.requireTerminalBinding(ACCOUNT);
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void theCodeSentToTheAccountBindsThisPhone() throws Exception {
        TerminalValidateCompleteActivity complete = openCompleteScreen();
        ((EditText) complete.findViewById(R.id.terminal_validate_code_et)).setText(cloud.lastVerifyCode(ACCOUNT));
        complete.findViewById(R.id.terminal_validate_complete).performClick();

        assertEquals(MainTabActivity.class.getName(), awaitStart(MainTabActivity.class).getComponent().getClassName());
        // The bound code must be this device's hardware code from LocalInfo, which shows the
        // binding was made for this phone.
        assertTrue(cloud.terminalCodes(ACCOUNT).contains(LocalInfo.getInstance().getHardwareCode()));
        assertEquals(1, cloud.sessionCount(ACCOUNT));
    }

    @Test
    public void aWrongCodeLeavesThePhoneUnbound() throws Exception {
        TerminalValidateCompleteActivity complete = openCompleteScreen();
        ((EditText) complete.findViewById(R.id.terminal_validate_code_et)).setText("x" + cloud.lastVerifyCode(ACCOUNT));
        complete.findViewById(R.id.terminal_validate_complete).performClick();
        // The toast text must be the incorrect-code string, then a space, then the number in
        // parentheses.
        String error = app.getString(R.string.register_verify_code_is_incorrect) + " (101011)";
        for (int i = 0; i < 200 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(25);
        }
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(complete.isFinishing());
        // No binding and no session: the wrong code changed nothing on the cloud.
        assertTrue(cloud.terminalCodes(ACCOUNT).isEmpty());
        assertEquals(0, cloud.sessionCount(ACCOUNT));
    }

    private TerminalValidateCompleteActivity openCompleteScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.password_et)).setText("Secret123");
        login.findViewById(R.id.login_btn).performClick();
        AlertDialog dialog = null;
        // getLatestAlertDialog stays null until an alert is shown, so the loop keeps idling a
        // second ahead and sleeping 25 ms, up to 200 times.
        for (int i = 0; i < 200 && dialog == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(25);
        }
        assertNotNull(dialog);
        // Pressing the positive button leads on to the code screen, whose intent is taken from the
        // application shadow next.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TerminalValidateCodeGetActivity get = Robolectric.buildActivity(TerminalValidateCodeGetActivity.class,
                awaitStart(TerminalValidateCodeGetActivity.class)).setup().get();
        // The hint holds the account masked. For this account it keeps the first two characters
        // and the last two, "bo" and "om", with asterisks between them.
        assertTrue(((TextView) get.findViewById(R.id.terminal_validate_hint_tv)).getText().toString().contains("bo****om"));
        get.findViewById(R.id.terminal_validate_next).performClick();
        Intent next = awaitStart(TerminalValidateCompleteActivity.class);
        // The code exists on the cloud once the complete screen has been started.
        assertNotNull(cloud.lastVerifyCode(ACCOUNT));
        return Robolectric.buildActivity(TerminalValidateCompleteActivity.class, next).setup().get();
    }

    /**
     * Idles the looper one second ahead before each check and discards intents for other screens.
     * On timeout the failure message includes the latest toast.
     */
    private Intent awaitStart(Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no " + screen.getSimpleName() + " toast=" + ShadowToast.getTextOfLatestToast());
    }
}
