package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.main.AxiomMainNewActivity;
import com.videogo.arouter.ControlPanelService;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.UserSession;

/**
 * The hub user check that the device list opens for a hub not yet logged in to (the control panel service's record
 * entry, /device/alarm/userVerifyActivity): the hub user's name and password pass the hub's digest check and the hub
 * main screen opens; a wrong password is refused, and an empty name is asked for before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UserVerifyActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001606";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        // Drains starts left in the router's instrumentation queue by earlier tests, so awaitStart
        // cannot match a stale intent.
        while (nextRouterStart() != null) {
        }
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        // One hub user, "installer" with password "Hub12345", which the successful tests log in
        // with.
        AxiomHub hub = new AxiomHub(SERIAL);
        AxiomHub.User user = new AxiomHub.User();
        user.id = 1;
        user.userName = "installer";
        user.password = "Hub12345";
        hub.users.add(user);
        AxiomHub.add(hub);
    }

    @After
    public void tearDown() {
        // Only these fields are reset and the singleton itself is kept; errorMessage goes back to
        // null so the wait in open() depends on this test's screen alone.
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.userName = null;
        data.password = null;
        data.errorMessage = null;
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /** The user check as the device list opens it for the hub. */
    private static UserVerifyActivity open() throws Exception {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        Activity deviceList = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare activity stands in for the device list; for a hub not yet logged in to, this call
        // is expected to start the user check.
        ARouter.getInstance().navigation(ControlPanelService.class).openControlPanelRecord(deviceList, device);
        // awaitStart gives null after its tries run out, which the next assertion reports.
        Intent start = awaitStart(deviceList, UserVerifyActivity.class);
        assertNotNull("the user check is opened", start);
        assertEquals(UserVerifyActivity.class.getName(), start.getComponent().getClassName());
        UserVerifyActivity activity = Robolectric.buildActivity(UserVerifyActivity.class, start).setup().get();
        // The test takes errorMessage becoming non-null as the sign that the screen finished its
        // start-up work.
        waitFor(() -> AxiomHubDataManager.getInstance().errorMessage != null);
        return activity;
    }

    private static void logIn(UserVerifyActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.usercode_name_et)).setText(name);
        ((EditText) activity.findViewById(R.id.pwd_name_et)).setText(password);
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        // The submit control is the last child of the title bar's right layout, hence
        // getChildCount() - 1.
        titleBar.getRightLayout().getChildAt(titleBar.getRightLayout().getChildCount() - 1).performClick();
    }

    @Test
    public void theHubUserLogsInAndTheHubMainScreenOpens() throws Exception {
        UserVerifyActivity activity = open();
        logIn(activity, "installer", "Hub12345");

        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        Intent main = awaitStart(activity, AxiomMainNewActivity.class);
        assertEquals(AxiomMainNewActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("installer", AxiomHubDataManager.getInstance().getLoginUserInfo(activity).username);
    }

    /** With "remember password" ticked the hub password is kept encrypted on the phone and filled in next time. */
    @Test
    public void aRememberedPasswordIsKeptEncryptedAndFilledInAgain() throws Exception {
        UserVerifyActivity activity = open();
        activity.findViewById(R.id.ly_save_pwd).performClick();
        logIn(activity, "installer", "Hub12345");
        waitFor(activity::isFinishing);

        com.videogo.pre.model.user.UserInfo user = UserSession.getUserInfo();
        // The preferences file is "axiom" when no user info is stored, otherwise "axiom_" plus the
        // user id, and the entry is under "user".
        String stored = activity.getSharedPreferences(user == null ? "axiom" : "axiom_" + user.getUserId(), 0)
                .getString("user", null);
        // The stored value is the failure message, so a miss shows it; it must name the user but
        // not hold the plain password.
        assertTrue(stored, stored != null && stored.contains("installer") && !stored.contains("Hub12345"));
        // Reopens with the same intent; the password field must come back filled with the plain
        // password.
        UserVerifyActivity again = Robolectric.buildActivity(UserVerifyActivity.class, activity.getIntent()).setup().get();
        assertEquals("Hub12345", ((EditText) again.findViewById(R.id.pwd_name_et)).getText().toString());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        UserVerifyActivity activity = open();
        String refused = activity.getString(R.string.kNetDvrErrorPasswordError);
        logIn(activity, "installer", "Wrong123");

        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyUserNameIsAskedFor() throws Exception {
        UserVerifyActivity activity = open();
        logIn(activity, "", "Hub12345");
        // No wait: the empty-name toast is already there when the click returns, before anything
        // is sent.
        assertEquals(activity.getString(R.string.login_user_name_is_null), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Up to 200 tries 25 ms apart (about 5 seconds); each idles the main looper, then takes the
     * activity's next start or else the router's, and drops any start that is not the wanted
     * screen.
     */
    private static Intent awaitStart(Activity from, Class<?> screen) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started == null) {
                started = nextRouterStart();
            }
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(screen.getName())) {
                return started;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /**
     * Reaches _ARouter's static mContext by reflection, then its base context's main thread and
     * that thread's instrumentation shadow, whose queue holds starts made through the router's
     * context; returns null when the queue is empty.
     */
    private static Intent nextRouterStart() throws Exception {
        Context routerContext = ReflectionHelpers.getStaticField(
                Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext");
        Object thread = ReflectionHelpers.getField(((ContextWrapper) routerContext).getBaseContext(), "mMainThread");
        ShadowInstrumentation instrumentation = Shadow.extract(((ActivityThread) thread).getInstrumentation());
        return ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
    }
}
