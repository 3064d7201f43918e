/*
 * Drives the hub password page with Robolectric against a CloudStandIn cloud and an AxiomHub whose
 * admin user starts with password Hub12345. setUp resets the CapabilityCache and
 * AxiomHubDataManager singletons, then fills the data manager as a finished hub user check would
 * leave it, with the user list holding the encrypted user name. enterNewPassword waits for the
 * security capability, then clicks through the old-password and new-password steps to step 3. Each
 * test then types the repetition. A matching one changes the hub user's password, shows a toast
 * and starts UserVerifyActivity. A differing one only shows a toast.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.pre.http.bean.isapi.UserInfo;
import com.videogo.pre.http.bean.isapi.UserList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomAuthUtil;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.UserSession;

/**
 * The hub password page (account page's password row): the current password, a new one and its
 * repetition; the new password is set on the hub for the signed-in user and the user check opens
 * again; a repetition that differs is refused and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001711";

    /**
     * Holds the running cloud so tearDown can stop it.
     */
    private CloudStandIn cloud;
    /**
     * The hub user the page writes to; tests read its password field to see what reached the hub.
     */
    private AxiomHub.User admin;

    @Before
    public void setUp() throws Exception {
        // Nulling both singletons gives every test fresh capability and hub data, with nothing
        // left over from an earlier test.
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        // Starts the cloud and points the app at it, so the page's requests go to the hub added
        // below.
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "AXIOM", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        AxiomHub hub = new AxiomHub(SERIAL);
        admin = new AxiomHub.User();
        admin.id = 1;
        admin.userName = "admin";
        // The hub's password for admin matches data.password below and the text typed as the old
        // password, so the old-password step passes.
        admin.password = "Hub12345";
        hub.users.add(admin);
        hub.settings.appUserPassword = "Hub12345";
        AxiomHub.add(hub);
        // what the hub user check leaves (UserVerifyPresenter): the user's password and the session's iv
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.deviceSerial = SERIAL;
        data.userName = "admin";
        data.password = "Hub12345";
        // The returned value is dropped; it is called only for its effect of setting up the iv
        // that encrypt below and the page's requests use.
        AxiomAuthUtil.INSTANCE.getIv();
        // the hub users the settings page read, with the signed-in user as findUserInfo looks it up
        UserInfo me = new UserInfo();
        me.id = 1;
        me.enabled = true;
        me.userLevel = "Administrator";
        // The user name is stored encrypted with the hub's iteration count, so the lookup by the
        // encrypted signed-in name finds this entry.
        me.userName = AxiomAuthUtil.INSTANCE.encrypt("admin", hub.settings.keyIterateNum);
        UserList users = new UserList();
        users.userList = new ArrayList<>();
        users.userList.add(me);
        // Keyed by serial, which matches data.deviceSerial, so the page finds this list for the
        // hub it works on.
        data.userListMap.put(SERIAL, users);
    }

    @After
    public void tearDown() {
        // Clears the hub and session before stopping the cloud, then nulls the singletons so the
        // next setUp builds them anew.
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    /**
     * Polls for up to 10 seconds, running the main looper each time so posted callbacks happen. On
     * timeout it returns without failing, and the caller's asserts report it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The password page after its security capability came in; the current and the new password entered. */
    private ChangePwdActivity enterNewPassword(String newPassword) throws Exception {
        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Typing before the security capability is cached would check the input against no rules,
        // so this waits until it is cached.
        waitFor(() -> CapabilityCache.getInstance().getSecurityCap(SERIAL) != null);
        ((EditText) activity.findViewById(R.id.input_old_pwd_et)).setText("Hub12345");
        // The first click checks the old password and moves to the new-password input.
        activity.getActionButton().performClick();
        ((EditText) activity.findViewById(R.id.input_new_pwd_et)).setText(newPassword);
        activity.getActionButton().performClick();
        // Step 3 is the repetition input; both tests continue from here.
        assertEquals(3, activity.getStep());
        return activity;
    }

    @Test
    public void theNewPasswordIsSetOnTheHub() throws Exception {
        ChangePwdActivity activity = enterNewPassword("Abcd5678");
        ((EditText) activity.findViewById(R.id.confirm_new_pwd_et)).setText("Abcd5678");
        activity.getActionButton().performClick();
        // The page finishes only after the hub answers, so this waits rather than idling once.
        waitFor(activity::isFinishing);

        // Reading the hub's own user proves the PUT carried the new password.
        assertEquals("Abcd5678", admin.password);
        assertEquals(activity.getString(R.string.account_modify_update_success), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // After the change the user check page is started again, as the new password must be
        // verified.
        assertEquals(UserVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRepetitionThatDiffersIsRefused() throws Exception {
        ChangePwdActivity activity = enterNewPassword("Abcd5678");
        ((EditText) activity.findViewById(R.id.confirm_new_pwd_et)).setText("Abcd5679");
        activity.getActionButton().performClick();
        // The mismatch is caught on the device before any request, so a single looper idle is
        // enough.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.password_no_equals), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The hub still holds the old password, so nothing was sent.
        assertEquals("Hub12345", admin.password);
    }
}
