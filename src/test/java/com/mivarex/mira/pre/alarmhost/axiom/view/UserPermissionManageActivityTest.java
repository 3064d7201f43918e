package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.pre.http.bean.isapi.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomAuthUtil;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.UserSession;

/**
 * The hub's user permission page, for the user the account page was opened with, after the device
 * settings page read the hub's users (EN standard on): the hub's other users are listed by name; an
 * administrator switches a user off on the hub; an installer may not switch the administrator; a user
 * of a level the app does not name is listed as unknown.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPermissionManageActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001710";

    private CloudStandIn cloud;
    /**
     * Shared with the tests: one test adds a user before opening the page, and another reads
     * hub.settings.disabledUsers to see what the switch sent.
     */
    private AxiomHub hub;

    @Before
    public void setUp() throws Exception {
        // Nulls the static instance fields of both singletons before this test sets anything on
        // them; tearDown nulls them again.
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "AXIOM", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        CameraMgtCtrl.refreshDevice(SERIAL);
        hub = new AxiomHub(SERIAL);
        // Three hub users with ids 1 to 3; the tests sign in as id 1 (Administrator) or id 2
        // (installer), and the signed-in user is not among the rows, so the administrator sees
        // two.
        hub.users.add(user(1, "admin", "Hub12345", "Administrator"));
        hub.users.add(user(2, "installer1", "Inst1234", "installer"));
        hub.users.add(user(3, "keeper", "Keep1234", "Operator"));
        // Same password as the admin user and as data.password below.
        hub.settings.appUserPassword = "Hub12345";
        AxiomHub.add(hub);
        // what the hub user check leaves (UserVerifyPresenter): level, password, the session's iv
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.role = "Administrator";
        data.password = "Hub12345";
        data.enStandard = true;
        AxiomAuthUtil.INSTANCE.getIv();
    }

    @After
    public void tearDown() {
        // Removes the hub, clears the session and stops the cloud before nulling the singletons,
        // the reverse of the order setUp built them in.
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    private static AxiomHub.User user(int id, String name, String password, String level) {
        AxiomHub.User u = new AxiomHub.User();
        u.id = id;
        u.userName = name;
        u.password = password;
        u.userLevel = level;
        return u;
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 20 ms; on timeout it returns
     * quietly, so each caller asserts afterwards to get a readable failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Device settings read the hub's users; the account page for user id opens the permission page. */
    private UserPermissionManageActivity openPermissions(int id) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        Robolectric.buildActivity(DeviceSettingActivity.class, start).setup();
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        // The settings page reads the users in the background; the map is keyed by serial and
        // stays empty for it until the read lands.
        waitFor(() -> data.userListMap.get(SERIAL) != null);
        assertNotNull("the hub's users were read", data.userListMap.get(SERIAL));
        // If no hub user has the given id, signedIn stays null and the account page gets a null
        // extra; with duplicate ids the last match wins.
        UserInfo signedIn = null;
        for (UserInfo u : data.userListMap.get(SERIAL).userList) {
            if (u.id == id) {
                signedIn = u;
            }
        }
        Intent account = new Intent(RuntimeEnvironment.getApplication(), AccountManageActivity.class)
                .putExtra("com.videogoEXTRA_USER_INFO", signedIn);
        AccountManageActivity accountPage = Robolectric.buildActivity(AccountManageActivity.class, account).setup().get();
        accountPage.findViewById(R.id.ly_open_permission).performClick();
        // The intent the click started is passed straight to the permission page, so whatever
        // extras the account page put on it carry over.
        Intent next = shadowOf(accountPage).getNextStartedActivity();
        return Robolectric.buildActivity(UserPermissionManageActivity.class, next).setup().get();
    }

    /**
     * Makes a new holder of view type 0 and binds the position into it, since the list is never
     * laid out; each call binds afresh, so a later change is only seen by calling it again.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.ViewHolder vh = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(vh, position);
        return vh;
    }

    private static String name(RecyclerView.ViewHolder vh) {
        return ((TextView) vh.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void anAdministratorSwitchesAUserOffOnTheHub() throws Exception {
        UserPermissionManageActivity activity = openPermissions(1);
        RecyclerView list = activity.findViewById(R.id.rv_user);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("installer1", name(row(list, 0)));
        RecyclerView.ViewHolder keeper = row(list, 1);
        assertEquals("keeper", name(keeper));
        ImageView keeperSwitch = keeper.itemView.findViewById(R.id.iv_switch);
        assertEquals(View.VISIBLE, keeperSwitch.getVisibility());

        keeperSwitch.performClick();
        waitFor(() -> hub.settings.disabledUsers.contains(3));

        assertTrue(hub.settings.disabledUsers.contains(3));
        // Rebinds row 1 on each poll, because a holder bound earlier keeps its old drawable.
        waitFor(() -> shadowOf(((ImageView) row(list, 1).itemView.findViewById(R.id.iv_switch)).getDrawable())
                .getCreatedFromResId() == R.drawable.autologin_off);
        assertEquals(R.drawable.autologin_off,
                shadowOf(((ImageView) row(list, 1).itemView.findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anInstallerMayNotSwitchTheAdministrator() throws Exception {
        UserPermissionManageActivity activity = openPermissions(2);
        RecyclerView list = activity.findViewById(R.id.rv_user);
        RecyclerView.ViewHolder admin = row(list, 0);
        assertEquals("admin", name(admin));

        // The administrator's row hides the switch and shows its state as text instead.
        assertEquals(View.GONE, admin.itemView.findViewById(R.id.iv_switch).getVisibility());
        assertEquals(activity.getString(R.string.hc_public_on),
                ((TextView) admin.itemView.findViewById(R.id.tv_enable)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 1).itemView.findViewById(R.id.iv_switch).getVisibility());
    }

    @Test
    public void aUserOfALevelTheAppDoesNotNameIsListedAsUnknown() throws Exception {
        // Added before opening so the settings page reads four users; the administrator then sees
        // installer1, keeper and fitter, putting fitter at position 2.
        hub.users.add(user(4, "fitter", "Fit12345", "setter"));
        UserPermissionManageActivity activity = openPermissions(1);
        RecyclerView.ViewHolder fitter = row(activity.findViewById(R.id.rv_user), 2);
        assertEquals("fitter", name(fitter));
        assertEquals(activity.getString(R.string.unkonwn_user),
                ((TextView) fitter.itemView.findViewById(R.id.tv_type)).getText().toString());
    }
}
