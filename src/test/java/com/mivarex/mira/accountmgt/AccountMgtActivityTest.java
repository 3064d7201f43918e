/*
 * Logs in directly through LoginRequest against a CloudStandIn account, then builds
 * AccountMgtActivity. It checks that the family user block is visible and that the user name field
 * holds the logged-in address. The login finishes through remote() before the activity is built,
 * so the screen is created with a session already saved.
 */
package com.mivarex.mira.accountmgt;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LocalInfo;
import unnamed.LoginRequest;
import unnamed.UserSession;

/** Account management (Me tab) shows the account that logged in. */
@RunWith(RobolectricTestRunner.class)
public class AccountMgtActivityTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LocalInfo.getInstance().setMessagePush(false, true); // push messages off: no push client here
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount("owner@example.com", "Secret123");
    }

    @After
    public void tearDown() {
        LocalInfo.getInstance().setMessagePush(true, true); // the app's default again
        // The login leaves a session in the shared UserSession.INSTANCE, so it is cleared before
        // the cloud stops and the push setting is restored.
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void showsTheLoggedInUser() throws Exception {
        LoginRequest.login(null, "owner@example.com", "Secret123", null).remote();

        AccountMgtActivity activity = Robolectric.buildActivity(AccountMgtActivity.class).setup().get();
        // The user block must be visible as well as filled, so a hidden block with the right text
        // still fails.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.familyUserLyt).getVisibility());
        assertEquals("owner@example.com",
                ((TextView) activity.findViewById(R.id.tv_userName_account_value)).getText().toString());
    }
}
