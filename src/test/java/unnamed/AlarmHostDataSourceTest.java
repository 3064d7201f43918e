/*
 * Tests the alarm hub's requests against an AxiomHub kept in the static AxiomHub registry and
 * reached through the cloud session. Each test checks both the reply and the hub's own state.
 * setUp gives the hub two subsystems and one user, and clears the credentials and error message
 * held by the AxiomHubDataManager singleton, which checkUser reads. The digest test walks three
 * checks in order: no credentials, a wrong password, then the right one. Each retry carries the
 * message of the previous failure.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.http.bean.isapi.SubSystemResp;
import com.videogo.pre.http.bean.isapi.UserCheckResponse;
import com.videogo.pre.http.bean.isapi.constant.ArmWay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AxiomHub;

/**
 * The alarm hub's ISAPI requests as the hub screens send them (AlarmHostDataSource over the
 * cloud's device call): arming and disarming change the hub's subsystems, the status read shows
 * them, and the user check runs the hub's digest challenge.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmHostDataSourceTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0000001";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        // The cloud session is saved as the user session for the hub requests; tearDown clears it.
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        // Subsystems 1 and 2 start out "disarm", the state the tests compare against after each
        // request.
        for (int id = 1; id <= 2; id++) {
            AxiomHub.SubSystem s = new AxiomHub.SubSystem();
            s.id = id;
            hub.subSystems.add(s);
        }
        AxiomHub.User user = new AxiomHub.User();
        user.id = 1;
        user.userName = "installer";
        user.password = "Hub12345";
        hub.users.add(user);
        AxiomHub.add(hub);
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        // checkUser reads these singleton fields, so values left by another test would change the
        // first check.
        data.userName = null;
        data.password = null;
        data.errorMessage = null;
    }

    @After
    public void tearDown() {
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void armingAwayArmsOnlyThatSubsystemAndTheStatusShowsIt() throws Exception {
        // as the hub's main screen sends it (AxiomMainPresenter.sendArm)
        IsapiRepository.getStatusByIds(SERIAL, "1", ArmWay.AWAY.getValue()).remote();

        // Only subsystem 1 was named in the id list "1", so subsystem 2 keeps "disarm".
        assertEquals("away", hub.subSystem(1).arming);
        assertEquals("disarm", hub.subSystem(2).arming);
        SubSystemResp status = IsapiRepository.getSubSystem(SERIAL).remote();
        // The status read maps the hub's "away" string back to ArmWay.AWAY for the first entry,
        // subsystem 1.
        assertEquals(ArmWay.AWAY, ArmWay.getArmWay(status.SubSysList.get(0).SubSys.arming));

        // Sent without an arm way, this request returns subsystem 1 to "disarm".
        IsapiRepository.getStatusById(SERIAL, "1").remote();
        assertEquals("disarm", hub.subSystem(1).arming);
    }

    @Test
    public void armingASubsystemTheHubLacksFailsWithTheHubsStatus() {
        try {
            // The hub has only subsystems 1 and 2, so arming 7 gets an error status back instead
            // of a change.
            AlarmHostDataSource.armSubSystem(SERIAL, "7", ArmWay.STAY.getValue());
            fail("the hub has no subsystem 7");
        } catch (Exception e) {
            // the hub's status body (statusCode not 1) becomes the exception: its errorCode, and its
            // subStatusCode as the message
            assertTrue(e instanceof AlarmHostException);
            assertEquals(0x40000001, ((AlarmHostException) e).getErrorCode());
            assertEquals("notSupport", e.getMessage());
        }
        // The refused request leaves subsystem 1 as it was.
        assertEquals("disarm", hub.subSystem(1).arming);
    }

    @Test
    public void userCheckAnswersTheChallengeWithTheDigestOfTheEnteredPassword() throws Exception {
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        // The first check carries no user name or password, so it has to fail; its exception is
        // kept as the challenge.
        AlarmHostException challenge = null;
        try {
            AlarmHostDataSource.checkUser(SERIAL);
        } catch (AlarmHostException e) {
            challenge = e;
        }
        assertNotNull("without credentials the hub asks for a digest", challenge);
        assertEquals(400, challenge.getErrorCode());
        // The 400 exception carries the hub's nonce as its message. Storing it in errorMessage
        // lets the next check answer that challenge.
        assertEquals(hub.nonce, challenge.getMessage());

        data.errorMessage = challenge.getMessage();
        data.userName = "installer";
        data.password = "wrong";
        try {
            AlarmHostDataSource.checkUser(SERIAL);
            fail("a wrong password must not pass");
        } catch (AlarmHostException e) {
            assertEquals(400, e.getErrorCode());
            // The message of this failure replaces the stored one, so the retry answers the latest
            // challenge.
            data.errorMessage = e.getMessage();
        }

        data.password = "Hub12345";
        // With the right password, the check returns status 200 and the data manager keeps a
        // non-empty nonce.
        UserCheckResponse ok = AlarmHostDataSource.checkUser(SERIAL);
        assertEquals(200, ok.statusValue);
        assertFalse(data.getNonce().isEmpty());
    }
}
