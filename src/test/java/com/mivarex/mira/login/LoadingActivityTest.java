/*
 * Runs LoadingActivity against a CloudStandIn server that setUp starts, with the app pointed at
 * its address and one account added. Each test sets the saved region and login state, builds the
 * splash, advances the looper two seconds and reads the next started screen. Where the splash
 * stops at its signature check, the test calls startPresenterLoad(false) itself and waits through
 * awaitNextScreen.
 */
package com.mivarex.mira.login;

import android.app.Application;
import android.content.Intent;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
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

import java.util.concurrent.TimeUnit;

import unnamed.AreaManager;
import unnamed.LocalInfo;
import unnamed.LoginRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen as the app starts it (CustomApplication first), against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private Application app;
    private CloudStandIn cloud;
    /**
     * The server's address, used both to point the app at the server and as the saved area's two
     * domains.
     */
    private String address;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cloud = new CloudStandIn();
        address = cloud.start();
        AppServerAddress.pointAt(app, address);
        cloud.addAccount("user@example.com", "Secret123");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** A first start knows no server: the splash sends the user to choose a region. */
    @Test
    public void firstStartAsksForTheRegion() {
        AppServerAddress.pointAt(app, "");
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The splash must start the country selection and finish itself.
        assertEquals(LoginSelectCountryActivity.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());
    }

    /**
     * With a region chosen, a build not signed with the app's key stops at the splash; behind that check, the saved
     * login is renewed and the main screen opens.
     */
    @Test
    public void savedLoginOpensTheMainScreenBehindTheSignatureCheck() throws Exception {
        // Saves a region whose two domains are this server's address, then logs in once so a saved
        // login exists.
        AreaManager.saveArea(232, "United Kingdom", address, address);
        LoginRequest.login(null, "user@example.com", "Secret123", null).remote();

        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // The splash is finishing but started nothing, meaning it stopped before choosing a
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Continues past the check by calling startPresenterLoad directly.
        splash.startPresenterLoad(false);
        assertEquals(MainTabActivity.class.getName(), awaitNextScreen());
    }

    /** A saved password that the cloud refuses sends the user to the login screen. */
    @Test
    public void wrongSavedPasswordOpensTheLoginScreen() throws Exception {
        AreaManager.saveArea(232, "United Kingdom", address, address);
        LocalInfo.setUserName("user@example.com");
        // The saved token does not match the account's password, so renewing the login fails.
        LocalInfo.setOauthToken("Wrong-456");

        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        splash.startPresenterLoad(false);
        assertEquals(LoginActivity.class.getName(), awaitNextScreen());
    }

    /**
     * Polls up to 100 rounds, each a 50 ms sleep plus one second of looper time. Returns null if
     * no screen starts, which then fails the caller's assertEquals.
     */
    private String awaitNextScreen() throws InterruptedException {
        String next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = nextScreen();
        }
        return next;
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // An empty queue or an intent with no component both count as no screen.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
