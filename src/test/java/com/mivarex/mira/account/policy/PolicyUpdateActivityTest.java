/*
 * Checks that the policy update screen, opened with title, summary and content extras, shows the
 * title and ignores the back key. On agree, the screen should send a PUT to the cloud and finish.
 * setUp registers an account, opens a session on the CloudStandIn and hands its id to
 * ApiRequestSender, so the agree request goes out with a session. tearDown sets the id to empty so
 * later tests start without one.
 */
package com.mivarex.mira.account.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowLooper;

import unnamed.ApiRequestSender;

/** The policy update page: the user accepts the new policy, the cloud is told, and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class PolicyUpdateActivityTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount("user@example.com", "Secret123");
        ApiRequestSender.getInstance().setSessionId(cloud.openSession("user@example.com"));
    }

    @After
    public void tearDown() {
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    @Test
    public void agreeingSendsThePolicyConsentAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyUpdateActivity.class)
                .putExtra(PolicyUpdateActivity.keyTitle, "Privacy policy")
                .putExtra(PolicyUpdateActivity.keySummary, "We changed it.")
                .putExtra(PolicyUpdateActivity.keyContent, "http://localhost/policy.html");
        PolicyUpdateActivity activity = Robolectric.buildActivity(PolicyUpdateActivity.class, intent).setup().get();
        assertEquals("Privacy policy", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());

        // Back is pressed before agreeing to show the page cannot be dismissed without consent,
        // since isFinishing stays false.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.agree_btn).performClick();
        // Up to 100 rounds of a 50 ms sleep plus looper idling, about five seconds, give the
        // request time to return and close the page.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // The recorded requests are printed as the failure message. A match needs a line that
        // starts with PUT and ends with the UserApi.agreePolicy handler name.
        assertTrue(cloud.requests().toString(), cloud.requests().stream()
                .anyMatch(r -> r.startsWith("PUT ") && r.endsWith("-> UserApi.agreePolicy")));
    }
}
