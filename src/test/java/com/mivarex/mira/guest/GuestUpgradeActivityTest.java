/*
 * Tests the guest-to-account upgrade page against a cloud server that AppServerAddress starts and
 * points the app at. setUp sends the area's API domain to that server and runs a guest log-in, so
 * a guest exists before any page opens. tearDown restores the domain and clears the tokens, log-in
 * modes and session, which the app keeps per process, then stops the server. The page's requests
 * complete off the main thread, so the tests alternate advancing the main looper with short sleeps
 * until the expected state appears.
 */
package com.mivarex.mira.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.account.area.AreaSelectionActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.AreaManager;
import unnamed.GlobalVariable;
import unnamed.LocalInfo;
import unnamed.LoginRequest;
import unnamed.PreferenceKeys;
import unnamed.UserSession;

/** A guest (its account tied to the phone's hardware code) upgrades to an e-mail account with a code and a password. */
@RunWith(RobolectricTestRunner.class)
public class GuestUpgradeActivityTest {
    private static final String EMAIL = "former.guest@example.com";
    private Application app;
    private CloudStandIn cloud;
    /**
     * Saved in setUp and written back in tearDown, so later tests keep the API domain they expect.
     */
    private String apiDomainBefore;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // NetworkManager is initialised with the test application before the server starts and
        // before any request is sent.
        com.videogo.common.NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        GlobalVariable.sessionHolder.set("");
        // the area's API domain (the guest log-in's server) the app kept from an earlier test's log-in is that test's cloud
        apiDomainBefore = AreaManager.getAreaDomain2().getApiDomain();
        AreaManager.getAreaDomain2().setApiDomain(cloud.baseUrl());
        // remote() runs the guest log-in on the test thread and returns its result, so the guest
        // account exists before a test opens the page.
        LoginRequest.instance().remote(); // the guest log-in of the Me tab's "Guest Login" (GuestLoginPresenter)
    }

    @After
    public void tearDown() {
        AreaManager.getAreaDomain2().setApiDomain(apiDomainBefore);
        LocalInfo.clearAccountToken(); // the guest account this test's cloud made, and its log-in mode (kept per process)
        LocalInfo.clearSecondaryToken();
        PreferenceKeys.LOGIN_MODE.setValue(0);
        PreferenceKeys.LAST_LOGIN_MODE.setValue(0);
        GlobalVariable.sessionHolder.set("");
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void theGuestBecomesAnEmailAccount() throws Exception {
        GuestUpgradeActivity upgrade = openByEmail();
        upgrade.findViewById(R.id.get_ver_code_btn).performClick();
        // Polls for up to 200 rounds, each advancing the main looper by 1 s and then sleeping 25
        // ms. It stops once the server has recorded a verification code for the address.
        for (int i = 0; i < 200 && cloud.lastVerifyCode(EMAIL) == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(25);
        }
        // This fails if the loop ran out before the server recorded a code.
        assertNotNull(cloud.lastVerifyCode(EMAIL));
        ((EditText) upgrade.findViewById(R.id.ver_code_et)).setText(cloud.lastVerifyCode(EMAIL));
        ((EditText) upgrade.findViewById(R.id.password_et)).setText("Secret123");
        upgrade.findViewById(R.id.complete_btn).performClick();
        // Uses the same polling until the page finishes itself after a successful upgrade.
        for (int i = 0; i < 200 && !upgrade.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(25);
        }
        assertTrue(upgrade.isFinishing());
        assertEquals(app.getString(R.string.upgraded_success), ShadowToast.getTextOfLatestToast());
        assertTrue(cloud.hasAccount(EMAIL));
        // The session is cleared so that the next call is a fresh e-mail log-in. If it returns the
        // e-mail as username, the server accepted the new password for that account.
        UserSession.INSTANCE.clearSession();
        assertEquals(EMAIL, LoginRequest.login(null, EMAIL, "Secret123", null).remote().loginUser.username);
    }

    @Test
    public void aShortPasswordIsRefusedBeforeAnythingIsSent() throws Exception {
        GuestUpgradeActivity upgrade = openByEmail();
        ((EditText) upgrade.findViewById(R.id.ver_code_et)).setText("123456");
        ((EditText) upgrade.findViewById(R.id.password_et)).setText("Ab1");
        upgrade.findViewById(R.id.complete_btn).performClick();
        // One idle runs the click's posted work; hasAccount staying false shows that no upgrade
        // reached the server.
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.password_short_hint, 8), ShadowToast.getTextOfLatestToast());
        assertFalse(upgrade.isFinishing());
        assertFalse(cloud.hasAccount(EMAIL));
    }

    @Test
    public void withNoKnownAreaTheCodeButtonOpensTheAreaList() throws Exception {
        // The area id and country id are process-wide. The finally block restores them even when
        // an assertion fails, because later tests depend on the area they had.
        int areaBefore = AreaManager.getAreaDomain2().getAreaId();
        int countryBefore = GlobalVariable.loginCountryId.get();
        AreaManager.getAreaDomain2().setAreaId(0); // no area chosen yet, as on a new phone (earlier tests chose one)
        GlobalVariable.loginCountryId.set(0);
        try {
            codeButtonWithNoAreaOpensTheAreaList();
        } finally {
            AreaManager.getAreaDomain2().setAreaId(areaBefore);
            GlobalVariable.loginCountryId.set(countryBefore);
        }
    }

    private void codeButtonWithNoAreaOpensTheAreaList() throws Exception {
        GuestUpgradeActivity upgrade = Robolectric.buildActivity(GuestUpgradeActivity.class,
                new Intent(app, GuestUpgradeActivity.class)).setup().get();
        // Runs a fixed 20 rounds of 100 ms looper time plus a 25 ms sleep, with no exit condition,
        // so the area list has loaded before the button is pressed.
        for (int i = 0; i < 20; i++) { // the area list loads on a worker thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        ((EditText) upgrade.findViewById(R.id.phone_et)).setText("07700900123");
        upgrade.findViewById(R.id.get_ver_code_btn).performClick();

        ShadowActivity.IntentForResult areas = Shadows.shadowOf(upgrade).getNextStartedActivityForResult();
        assertNotNull(areas);
        assertEquals(AreaSelectionActivity.class.getName(), areas.intent.getComponent().getClassName());
        assertEquals(0x1002, areas.requestCode);
    }

    private GuestUpgradeActivity openByEmail() {
        GuestUpgradeActivity upgrade = Robolectric.buildActivity(GuestUpgradeActivity.class,
                new Intent(app, GuestUpgradeActivity.class)).setup().get();
        // One click moves the page from its initial phone entry to e-mail entry.
        upgrade.findViewById(R.id.switch_type_btn).performClick();
        ((EditText) upgrade.findViewById(R.id.email_et)).setText(EMAIL);
        return upgrade;
    }
}
