/*
 * Walks e-mail registration across three activities, each built by hand from the intent the
 * previous one started. RegisterAccountActivity asks the cloud for a code,
 * RegisterVerificationCodeActivity takes the code the cloud recorded for the address, and
 * RegisterSetPasswordActivity completes the account. awaitNext reads started intents from the
 * application shadow, so each screen's intent is consumed in order. The test ends when
 * MainTabActivity is started and the cloud holds the account; setUp adds no account because
 * registration creates it.
 */
package com.mivarex.mira.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.main.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/** Register by e-mail: code asked and typed, password set, the account exists on the cloud and the app logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {
    private static final String EMAIL = "new.user@example.com";
    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void emailRegistrationCreatesTheAccountAndLogsIn() throws Exception {
        Activity first = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
        // The register type is switched before the address is typed and the code is requested.
        first.findViewById(R.id.switch_register_type_btn).performClick();
        ((EditText) first.findViewById(R.id.email_et)).setText(EMAIL);
        first.findViewById(R.id.get_ver_code_btn).performClick();

        Activity code = Robolectric.buildActivity(RegisterVerificationCodeActivity.class,
                awaitNext(RegisterVerificationCodeActivity.class)).setup().get();
        // The code is read back from the cloud, so this also asserts that the code request reached
        // it before the code is typed in.
        assertNotNull(cloud.lastVerifyCode(EMAIL));
        ((EditText) code.findViewById(R.id.ver_code_et)).setText(cloud.lastVerifyCode(EMAIL));
        code.findViewById(R.id.next_btn).performClick();

        Activity password = Robolectric.buildActivity(RegisterSetPasswordActivity.class,
                awaitNext(RegisterSetPasswordActivity.class)).setup().get();
        ((EditText) password.findViewById(R.id.password_et)).setText("Secret123");
        password.findViewById(R.id.complete_btn).performClick();

        // The main screen start plus the account on the cloud show that registration and the login
        // both completed.
        assertEquals(MainTabActivity.class.getName(), awaitNext(MainTabActivity.class).getComponent().getClassName());
        assertTrue(cloud.hasAccount(EMAIL));
    }

    /**
     * Each poll idles the main looper one second ahead, checks one started intent, then sleeps 50
     * ms. Intents for other screens are dropped. After 100 tries the error carries the latest
     * toast text.
     */
    private Intent awaitNext(Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + screen.getSimpleName() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
