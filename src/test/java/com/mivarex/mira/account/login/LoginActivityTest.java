/*
 * Drives LoginActivity against a CloudStandIn that setUp starts with one account. Each test types
 * the account and a password, clicks login, and waits by idling the main looper and sleeping, so
 * answers posted back from other threads can arrive. awaitStart picks the next recorded start of
 * the wanted class. The tests check the cloud side through sessionCount and the request log.
 * tearDown clears UserSession and stops the cloud, so no session carries into the next test.
 */
package com.mivarex.mira.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.ConditionVariable;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudCall;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.main.MainTabActivity;
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleWorker;
import com.videogo.pre.http.api.LoginApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.UserSession;

/** Password log-in on the login screen: the right password opens the main page, a wrong one shows the error. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String ACCOUNT = "login.user@example.com";
    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.videogo.common.NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void accountAndPasswordOpenTheMainPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.password_et)).setText("Secret123");
        login.findViewById(R.id.login_btn).performClick();

        Intent next = awaitStart(MainTabActivity.class);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // One session for the account on the cloud shows the login reached the server exactly
        // once.
        assertEquals(1, cloud.sessionCount(ACCOUNT));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.password_et)).setText("Wrong999");
        login.findViewById(R.id.login_btn).performClick();

        String error = app.getString(R.string.login_password_error);
        // Up to 200 passes of one second of looper time, stopping as soon as the error is the
        // latest toast.
        for (int i = 0; i < 200 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(25);
        }
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No recorded start and, next, no cloud session: a refused login leaves nothing behind on
        // either side.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, cloud.sessionCount(ACCOUNT));
    }

    /**
     * The account is being moved (login answers 89978): the transfer dialog asks for the percent and hears 100, and
     * the screen is closed before the dialog's delayed step runs; the closed screen then logs in no more.
     */
    @Test
    public void aTransferEndingAfterTheScreenClosedLogsInNoMore() throws Exception {
        // The handler throws on every login call, so any later login would fail too; that is why
        // the final assertion counts login requests rather than successes.
        cloud.on("UserApi.login", call -> {
            throw new CloudCall.Fail(89978 - 100000, "account is being moved");
        });
        // LoginApi is added to what the cloud serves, and its percent call always answers 100,
        // which is the value that sends the dialog to its delayed step.
        cloud.addApi(LoginApi.class);
        cloud.on("LoginApi.getTransPercent", call -> Collections.singletonMap("percent", 100));
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.username_et)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.password_et)).setText("Secret123");
        login.findViewById(R.id.login_btn).performClick();
        // Polls in 10 ms looper slices, up to 200 passes, until the request log shows the percent
        // call.
        for (int i = 0; i < 200 && !String.join("\n", cloud.requests()).contains("LoginApi.getTransPercent"); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(String.join("\n", cloud.requests()).contains("LoginApi.getTransPercent"));
        // the answer reaches the dialog, whose next step waits 1.5 s
        for (int i = 0; i < 20; i++) {
            // Twenty passes of 25 ms give about 0.5 s of real time, well short of the 1.5 s delay,
            // so the delayed step is still pending when the screen is destroyed.
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        // The controller runs pause, stop and destroy in that order. The two seconds idled next
        // pass the 1.5 s mark, so the delayed step runs against the closed screen.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Exactly one login request means the delayed step on the destroyed screen sent none.
        assertEquals(1, cloud.requests().stream().filter(r -> r.endsWith("UserApi.login")).count());
    }

    /**
     * Storage was not granted when the app started, so its bundles wait; after log-in the main page
     * asks for storage, and once it is granted the bundle check reaches the cloud and installs the
     * bundle the cloud offers.
     */
    @Test
    public void storageGrantedOnTheMainPageLetsTheBundleCheckInstallAnOfferedBundle() throws Exception {
        // a new process: no bundle worker, its threads and its start state of an earlier test's app
        ReflectionHelpers.setStaticField(BundleWorker.class, "mInstance", null);
        // A fresh five-thread pool replaces any the earlier app left behind, and a new
        // ConditionVariable starts closed, so bundle initialisation counts as not completed.
        ReflectionHelpers.setStaticField(BundleWorker.class, "sExecutor", Executors.newFixedThreadPool(5));
        ReflectionHelpers.setStaticField(BundleManager.class, "sInitCompleted", new ConditionVariable());
        // Offers device_setting at version 2.0.0, the version the wait below looks for.
        cloud.offerRnBundle("device_setting", "2.0.0", "/* device setting page 2.0.0 */", true);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.username_et)).setText(ACCOUNT);
            ((EditText) login.findViewById(R.id.password_et)).setText("Secret123");
            login.findViewById(R.id.login_btn).performClick();
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, awaitStart(MainTabActivity.class))
                    .setup().get();

            // The main page's last permission request must include external storage writing; every
            // permission it asked for is then granted.
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // A new int array holds only zeros, and zero is PERMISSION_GRANTED, so every requested
            // permission is reported granted.
            int[] granted = new int[asked.requestedPermissions.length];
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

            // This loop only sleeps and never idles the looper, so the install must finish on
            // other threads; it waits up to 400 passes of 25 ms, about 10 s.
            for (int i = 0; i < 400 && !"2.0.0".equals(BundleManager.getBundleVersion("device_setting")); i++) {
                Thread.sleep(25);
            }
            String served = String.join("\n", cloud.requests());
            // The check request and the zip download must both be in the log, and the log itself
            // is the failure message.
            assertTrue(served, served.contains("rn/check") && served.contains("/rnbundle/device_setting.zip"));
            assertEquals("2.0.0", BundleManager.getBundleVersion("device_setting"));
        } finally {
            // Runs even when an assertion fails, so the bundle check does not keep running into
            // later tests.
            BundleManager.stopCheckBundleInfo();
        }
    }

    private Intent awaitStart(Class<?> screen) throws InterruptedException {
        // Each pass idles one second of looper time and takes one recorded start; starts of other
        // classes are consumed. After 200 passes the method fails, naming the screen and the
        // latest toast.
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
