package com.mivarex.mira.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.UserSession;

/** Log-in by picture code: the cloud asks for a code (101015), the code screen shows it, the typed code logs in. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeActivityTest {
    private static final String ACCOUNT = "code.user@example.com";
    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The network manager is initialised with this test's application before any login request
        // is made.
        com.videogo.common.NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        // From here on, a password login for this account is answered with a demand for a picture
        // code rather than a session.
        cloud.requireLoginCode(ACCOUNT);
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void theShownCodeLogsIn() throws Exception {
        VerifyCodeActivity verify = openCodeScreen();
        ((EditText) verify.findViewById(R.id.verify_code_et)).setText(cloud.pictureCode(ACCOUNT));
        verify.findViewById(R.id.certain_btn).performClick();

        // awaitStart throws if the main screen never starts, and the returned intent proves the
        // accepted code led there.
        assertEquals(MainTabActivity.class.getName(), awaitStart(MainTabActivity.class).getComponent().getClassName());
        assertTrue(verify.isFinishing());
        // Exactly one session shows the code was sent once and accepted once.
        assertEquals(1, cloud.sessionCount(ACCOUNT));
    }

    @Test
    public void aWrongCodeIsRefusedAndANewPictureShown() throws Exception {
        VerifyCodeActivity verify = openCodeScreen();
        // The code is read before the attempt because a refused code brings a new picture.
        // Prefixing "x" always makes the typed text differ from the shown code.
        String first = cloud.pictureCode(ACCOUNT);
        ((EditText) verify.findViewById(R.id.verify_code_et)).setText("x" + first);
        verify.findViewById(R.id.certain_btn).performClick();

        String error = app.getString(R.string.login_captcha_code_error);
        // Up to 200 rounds of one simulated second plus 25 ms of real sleep, about 5 s of wall
        // time, until the error toast text appears. The assert after it fails with the last toast
        // if it never did.
        for (int i = 0; i < 200 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(25);
        }
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        // No session for the account shows the wrong code was refused by the cloud, not only by
        // the screen.
        assertEquals(0, cloud.sessionCount(ACCOUNT));
    }

    /** The login screen with the account's password: the cloud asks for a picture code and the code screen opens. */
    private VerifyCodeActivity openCodeScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.password_et)).setText("Secret123");
        login.findViewById(R.id.login_btn).performClick();
        Intent next = awaitStart(VerifyCodeActivity.class);
        // The login screen hands the account name to the code screen under the "userName" extra.
        assertEquals(ACCOUNT, next.getStringExtra("userName"));

        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, next).setup().get();
        View picture = verify.findViewById(R.id.verify_image_iv);
        // The picture becomes visible only after the image reply arrives, so the same bounded poll
        // waits for it.
        for (int i = 0; i < 200 && picture.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(25);
        }
        assertEquals(View.VISIBLE, picture.getVisibility());
        // A stored code confirms the cloud issued one for this account before the tests type it.
        assertNotNull(cloud.pictureCode(ACCOUNT));
        return verify;
    }

    /**
     * Polls the application's started-activity queue and skips intents for other screens, since
     * each getNextStartedActivity call removes the intent it returns. After 200 rounds it fails
     * with the latest toast text, which shows why a login was refused.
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
