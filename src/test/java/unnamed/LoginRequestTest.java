package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.text.TextUtils;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Password login through LoginRequest / UserDataSource against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LocalInfo.getInstance().setMessagePush(false, true); // the user turned push messages off
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount("user@example.com", "Secret123");
    }

    @After
    public void tearDown() {
        LocalInfo.getInstance().setMessagePush(true, true); // the app's default again
        cloud.stop();
    }

    /** A wrong password is refused with the cloud's code 101014 and leaves no session. */
    @Test
    public void wrongPasswordIsRefusedWithItsErrorCode() {
        try {
            LoginRequest.login(null, "user@example.com", "Wrong1234", null).remote();
            fail("logged in with a wrong password");
        } catch (VideoGoNetSDKException e) {
            assertEquals(101014, e.getErrorCode());
        }
        assertEquals(0, cloud.sessionCount("user@example.com"));
    }

    /** After a password login, the automatic login of the next start uses the saved session. */
    @Test
    public void autoLoginReusesTheSavedSession() throws Exception {
        LoginRespV3 first = LoginRequest.login(null, "user@example.com", "Secret123", null).remote();
        assertNotNull(first.loginSession.sessionId);
        assertFalse(TextUtils.isEmpty(UserSession.instance.getRfSessionId()));

        LoginRespV3 again = LoginRequest.getInstance().remote();
        assertEquals("user@example.com", again.loginUser.username);
        assertFalse(TextUtils.isEmpty(UserSession.getSessionIdValue()));
    }

    /** A refresh answered without its session info leaves none pending: the next automatic login runs. */
    @Test
    public void aRefreshAnsweredWithoutSessionInfoDoesNotHoldUpTheNext() throws Exception {
        LoginRequest.login(null, "user@example.com", "Secret123", null).remote();
        cloud.on("*.refreshSession", call -> new HashMap<>());
        try {
            LoginRequest.getInstance().remote();
        } catch (RuntimeException e) {
            // the first refresh may fail; the next one must not wait for it
        }

        FutureTask<LoginRespV3> next = new FutureTask<>(() -> LoginRequest.getInstance().remote());
        Thread thread = new Thread(next);
        thread.setDaemon(true);
        thread.start();
        next.get(10, TimeUnit.SECONDS);
    }
}
