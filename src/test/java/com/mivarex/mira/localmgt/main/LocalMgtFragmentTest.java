/*
 * Builds MainTabActivity and opens the Me tab, the fragment tagged main_tab_2, through openMeTab.
 * One test follows row clicks to the activities they start. Two tests run LoginRequest.autoLogin
 * against a CloudStandIn server, with guests allowed or not, and check the guest button.
 * forgetTheGuest resets guest time, login modes and tokens around every test, and the guest test
 * points the area's API domain at the current server, restoring it in finally.
 */
package com.mivarex.mira.localmgt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.accountmgt.AccountMgtActivity;
import com.mivarex.mira.localmgt.set.SetActivity;
import com.mivarex.mira.main.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AccountTypeHelper;
import unnamed.AreaManager;
import unnamed.LocalInfo;
import unnamed.LoginRequest;
import unnamed.PreferenceKeys;
import unnamed.UserSession;


/** The Me tab, the main screen's third tab: its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class LocalMgtFragmentTest {


    /**
     * The cloud's guest answer and the guest account are kept in stores that outlive a test (one process), while each
     * test has its own cloud: each starts as a fresh install.
     */
    @Before
    @After
    public void forgetTheGuest() {
        // Resetting both before and after clears values left by another test, whichever order the
        // tests run in.
        PreferenceKeys.SUPPORT_GUEST_GET_TIME.setValue(0L);
        PreferenceKeys.LOGIN_MODE.setValue(0);
        PreferenceKeys.LAST_LOGIN_MODE.setValue(0);
        LocalInfo.clearAccountToken();
        LocalInfo.clearSecondaryToken();
    }

    @Test
    public void meTabRowsOpenSettingsAndAccountManagement() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View page = openMeTab(activity);
        ShadowActivity shadow = Shadows.shadowOf(activity);

        page.findViewById(R.id.setting_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so the account click's intent is
        // the next one read.
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), settings.getComponent().getClassName());

        page.findViewById(R.id.account_manage_layout).performClick();
        Intent account = shadow.getNextStartedActivity();
        assertEquals(AccountMgtActivity.class.getName(), account.getComponent().getClassName());
    }

    /** Signed out, "Guest Login" signs the phone in as a guest (its own guest account on the cloud). */
    @Test
    public void guestLoginSignsThePhoneInAsAGuest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.videogo.common.NetworkManager.init(app);
        CloudStandIn cloud = AppServerAddress.startAndPoint(app);
        // the area's API domain (the guest log-in's server) the app kept from an earlier test's log-in is that test's cloud
        String apiDomainBefore = AreaManager.getAreaDomain2().getApiDomain();
        AreaManager.getAreaDomain2().setApiDomain(cloud.baseUrl());
        try {
            // Runs before the activity is built, so the Me tab is created after the guest question
            // has been answered.
            LoginRequest.autoLogin().remote(); // the app's start, signed out: it asks whether guests are allowed
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            View guest = openMeTab(activity).findViewById(R.id.visitor_login_btn);
            assertEquals(View.VISIBLE, guest.getVisibility());
            ShadowLooper.idleMainLooper(); // the tab click's guard reopens
            guest.performClick();

            // signed in, the main screen makes its pages anew: the Me tab then offers leaving guest mode
            View quitGuest = null;
            // Up to 200 rounds, each idling one second of looper time and sleeping 25 ms. The
            // fragment is looked up again each round because the main screen makes its pages anew
            // after sign-in. The loop stops once the quit button exists and is visible.
            for (int i = 0; i < 200 && (quitGuest == null || quitGuest.getVisibility() != View.VISIBLE); i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                LocalMgtFragment me = (LocalMgtFragment) activity.getSupportFragmentManager().findFragmentByTag("main_tab_2");
                // The fragment or its view may be missing while pages are rebuilt, and either case
                // gives null here.
                quitGuest = me == null || me.getView() == null ? null : me.getView().findViewById(R.id.quit_visitor_mode_btn);
                Thread.sleep(25);
            }
            // The text of cloud.requests() is the failure message, showing what reached the
            // server.
            assertNotNull(cloud.requests().toString(), quitGuest);
            assertEquals(View.VISIBLE, quitGuest.getVisibility());
            assertEquals(4, AccountTypeHelper.getAccountType());
        } finally {
            // Restores the domain even when the test fails, so later tests see the address they
            // had before.
            AreaManager.getAreaDomain2().setApiDomain(apiDomainBefore);
            UserSession.INSTANCE.clearSession();
            cloud.stop();
        }
    }

    /** Where the area allows no guests (the cloud's guest switch), the Me tab offers no guest entry. */
    @Test
    public void noGuestEntryWhereTheAreaAllowsNoGuests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.videogo.common.NetworkManager.init(app);
        CloudStandIn cloud = AppServerAddress.startAndPoint(app);
        try {
            // Guests are switched off on the server before auto-login asks whether they are
            // allowed.
            cloud.setGuestEnabled(false);
            LoginRequest.autoLogin().remote();
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            assertEquals(View.GONE, openMeTab(activity).findViewById(R.id.visitor_login_btn).getVisibility());
        } finally {
            cloud.stop();
        }
    }

    /**
     * Clicks the Me tab and returns the fragment's root view. Only the fragment is asserted
     * non-null; its view is returned as it is.
     */
    private static View openMeTab(MainTabActivity activity) {
        activity.findViewById(R.id.main_tab_me).performClick();
        LocalMgtFragment me = (LocalMgtFragment) activity.getSupportFragmentManager().findFragmentByTag("main_tab_2");
        assertNotNull(me);
        return me.getView();
    }
}
