/*
 * Changes the password through PswSecurityActivity, then proves the change by logging in again
 * with the new password. The screen takes two steps through the same title bar button: the first
 * click submits the old password, and the second submits the new password and its confirmation.
 * The test waits for the screen to finish, clears the session and calls LoginRequest with the new
 * password. The user name it returns must match the account.
 */
package com.mivarex.mira.accountmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LocalInfo;
import unnamed.LoginRequest;
import unnamed.UserSession;

/** Password security (account management): the old password is changed on the cloud. */
@RunWith(RobolectricTestRunner.class)
public class PswSecurityActivityTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        com.videogo.common.NetworkManager.init(app);
        LocalInfo.getInstance().setMessagePush(false, true);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount("owner@example.com", "Secret123");
    }

    @After
    public void tearDown() {
        LocalInfo.getInstance().setMessagePush(true, true); // the app's default again
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void changesThePassword() throws Exception {
        LoginRequest.login(null, "owner@example.com", "Secret123", null).remote();
        PswSecurityActivity activity = Robolectric.buildActivity(PswSecurityActivity.class).setup().get();
        TitleBar titleBar = activity.findViewById(R.id.title_bar);

        ((EditText) activity.findViewById(R.id.et_old_password)).setText("Secret123");
        // The first click on the right title bar button handles the old password. The new and
        // confirm fields are filled only after it, and the same button is clicked again.
        titleBar.getRightLayout().getChildAt(0).performClick();
        ((EditText) activity.findViewById(R.id.et_new_password)).setText("Better456");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("Better456");
        titleBar.getRightLayout().getChildAt(0).performClick();

        // Up to 200 rounds of a 25 ms sleep plus looper idling, about five seconds, give the
        // change request time to come back and close the screen.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // Cleared so the second login starts with no session and is made with the new password
        // alone.
        UserSession.INSTANCE.clearSession();
        assertEquals("owner@example.com",
                LoginRequest.login(null, "owner@example.com", "Better456", null).remote().loginUser.username);
    }
}
