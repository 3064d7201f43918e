/*
 * Drives the e-mail password reset through its three screens against a CloudStandIn that holds the
 * account with its old password. Robolectric does not launch started activities, so each screen is
 * built from the intent the previous one started, and awaitNext finds that intent while advancing
 * the looper. The codes the user would read are taken from the cloud's own records: the picture
 * code keyed by the first screen's identityCode, and the code mailed to the address. At the end a
 * direct log-in with the new password checks that the cloud stored it.
 */
package com.mivarex.mira.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.account.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import unnamed.LoginRequest;

/** Forgotten password by e-mail, chosen on the log-in screen: picture code, mailed code, new password; the account then logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePwdStepOneTest {
    private static final String EMAIL = "forgot@example.com";
    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        // The account starts with a different password, so the final log-in passes only if the
        // reset took effect.
        cloud.addAccount(EMAIL, "OldSecret1");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void emailResetSetsTheNewPassword() throws Exception {
        // the log-in screen's "forgot password" choice labelled "Find by e-mail"
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPsw_tv).performClick();
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The item is picked by its label; if no item had that label, indexOf would give -1.
        choice.clickOnItem(Arrays.asList(choice.getItems()).indexOf("Find by e-mail"));
        // The chosen screen is only started, not created, so it is built here from the intent
        // awaitNext found.
        RetrievePwdStepOne first = Robolectric.buildActivity(RetrievePwdStepOne.class,
                awaitNext(RetrievePwdStepOne.class)).setup().get();
        assertEquals(View.GONE, first.findViewById(R.id.regon_layout).getVisibility());
        ((EditText) first.findViewById(R.id.user_name_et)).setText(EMAIL);
        // the screen shows the picture (and empties the code field) once it has it
        for (int i = 0; i < 200 && first.findViewById(R.id.verify_code_img).getVisibility() != View.VISIBLE; i++) {
            // Polls for up to 200 rounds of 50 ms until the picture code view is visible.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The cloud keys the picture code by the identityCode the screen sent with its request, so
        // the screen's field gives the right code.
        assertNotNull(cloud.pictureCode(first.identityCode));
        ((EditText) first.findViewById(R.id.verify_code_et)).setText(cloud.pictureCode(first.identityCode));
        first.findViewById(R.id.next_btn).performClick();

        Activity second = Robolectric.buildActivity(RetrievePwdStepTwo.class, awaitNext(RetrievePwdStepTwo.class)).setup().get();
        // The code the cloud recorded as mailed to this address is typed in as the user would.
        assertNotNull(cloud.lastVerifyCode(EMAIL));
        ((EditText) second.findViewById(R.id.phone_no_et)).setText(cloud.lastVerifyCode(EMAIL));
        second.findViewById(R.id.sure_btn).performClick();

        Activity third = Robolectric.buildActivity(NewRetrievePwdSeepThree.class,
                awaitNext(NewRetrievePwdSeepThree.class)).setup().get();
        ((EditText) third.findViewById(R.id.new_pwd_et)).setText("NewSecret2");
        ArrayList<View> complete = new ArrayList<>();
        // The button is found by its "complete" text and the first match is clicked.
        third.getWindow().getDecorView().findViewsWithText(complete, third.getText(R.string.complete_txt),
                View.FIND_VIEWS_WITH_TEXT);
        complete.get(0).performClick();

        // Waiting for the welcome screen ensures the reset request has finished before logging in.
        awaitNext(RetrieveSuccessWelcomeActivity.class);
        // A log-in with the new password is sent to the cloud, and a non-null result is what
        // counts as success here.
        assertNotNull(LoginRequest.login(null, EMAIL, "NewSecret2", null).remote());
    }

    private Intent awaitNext(Class<?> screen) throws InterruptedException {
        // Each of up to 100 rounds moves the looper clock a second ahead and pops one started
        // intent; intents for other screens are dropped.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            Thread.sleep(50);
        }
        // The latest toast goes into the failure message, since a failing step usually reports
        // through one.
        throw new AssertionError("no " + screen.getSimpleName() + ", toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
