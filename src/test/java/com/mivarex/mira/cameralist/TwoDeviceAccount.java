package com.mivarex.mira.cameralist;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.account.login.LoginActivity;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshExpandableListView;
import com.mivarex.mira.main.MainTabActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import unnamed.CameraListHelper;
import unnamed.DeviceInfo2;
import unnamed.DeviceManager;
import unnamed.GlobalVariable;
import unnamed.LocalDeviceManager2;
import unnamed.PlayerInitializer;
import unnamed.UserSession;

/**
 * For the device list tests: an account with a one-channel camera and a four-channel recorder on the
 * cloud stand-in, logged in on LoginActivity as a user does it (a wrong password first), and the
 * main screen that the log-in opens (home tab, line mode).
 */
public final class TwoDeviceAccount {
    public static final String ACCOUNT = "two.devices@example.com";
    public static final String CAMERA = "F11223344";
    public static final String RECORDER = "G55667788";
    private static final String PASSWORD = "Secret456";

    public final CloudStandIn cloud;
    private final Application app = RuntimeEnvironment.getApplication();

    public TwoDeviceAccount() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PlayerInitializer.INSTANCE.initPlayer(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, PASSWORD);
        cloud.addDeviceToAccount(ACCOUNT, CAMERA, "DS-2CD2143G0-I", 1);
        cloud.addDeviceToAccount(ACCOUNT, RECORDER, "DS-7604NI-K1", 4);
        CameraListHelper.getInstance().clearCacheData();
        DeviceManager.getInstance().clearDeviceList(false);
        // a phone without LAN devices: other tests leave theirs in the process's LocalDeviceManager2
        ReflectionHelpers.setStaticField(LocalDeviceManager2.class, "instance", null);
        // close sets the mode back to the same value, so a test that switches it does not leak the
        // change.
        GlobalVariable.homeListMode.set(1);
    }

    public void close() {
        CameraListHelper.getInstance().clearCacheData();
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        // Sticky events posted during a test would otherwise reach the next test's subscribers.
        EventBus.getDefault().removeAllStickyEvents();
        GlobalVariable.homeListMode.set(1);
        cloud.stop();
    }

    /** A wrong password (refused with its message), then the right one; the main screen the log-in starts. */
    public MainTabActivity logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.password_et)).setText("Wrong999");
        login.findViewById(R.id.login_btn).performClick();
        // The error text is taken from the app's resources, so the wait compares against the exact
        // string that is shown.
        String error = app.getString(R.string.login_password_error);
        // The test waits for the refusal before retyping, so the second click is not made while
        // the first log-in is still pending.
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.password_et)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // A one-element array lets the lambda record the intent, because captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        await(() -> {
            // getNextStartedActivity consumes intents in order, so intents for other activities
            // are dropped until MainTabActivity's appears.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && MainTabActivity.class.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
    }

    /**
     * Logs in, waits until the home list shows the recorder with its four cameras, then opens a page by its
     * route from the main screen, as the app does; the page's activity.
     */
    public <T extends Activity> T openFromMain(String route, Class<T> page) {
        return openFromMain(route, page, false);
    }

    /** As openFromMain, after the user has pulled the home list down once more (pulled) and it has loaded again. */
    public <T extends Activity> T openFromMain(String route, Class<T> page, boolean pulled) {
        MainTabActivity main = logInListed();
        if (pulled) {
            // The list must be idle before the pull; otherwise setRefreshing would join a refresh
            // already running.
            PullToRefreshExpandableListView pull = homeList(main);
            await(() -> !pull.isRefreshing());
            // Loads are counted before the pull so that the wait needs a new one. For example,
            // with 1 load so far, the wait lasts until the count is 2 and the helper's channel
            // fetch is done.
            long loads = loads();
            pull.setRefreshing();
            await(() -> loads() > loads && CameraListHelper.getInstance().isAllCameraDone());
        }
        return open(main, route, page);
    }

    /** Logs in and waits until the home list shows the recorder with its four cameras; the main screen. */
    public MainTabActivity logInListed() {
        MainTabActivity main = logIn();
        ExpandableListAdapter homeList = homeList(main).getRefreshableView().getExpandableListAdapter();
        // The wait needs the recorder's row, at least one full load, four camera objects in that
        // row, and the finished background channel fetch. The row is looked up again inside
        // because positions can shift when the list reloads.
        await(() -> group(homeList, RECORDER) >= 0 && loads() > 0
                && ((DeviceInfo2) homeList.getGroup(group(homeList, RECORDER))).getCameraListObj().size() == 4
                && CameraListHelper.getInstance().isAllCameraDone());
        return main;
    }

    /** The home tab's line list on the main screen. */
    public static PullToRefreshExpandableListView homeList(MainTabActivity main) {
        // The home tab fragment is found by its tag and the list by its line-mode child, so this
        // works only after the main screen is set up.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_tab_0");
        View line = home.getChildFragmentManager().findFragmentByTag("LINE").getView();
        return line.findViewById(R.id.cameralist_elv);
    }

    /** Opens a page by its route from the main screen, as the app does; the page's activity. */
    public static <T extends Activity> T open(MainTabActivity main, String route, Class<T> page) {
        ARouter.getInstance().build(route).navigation(main);
        // The route's start is read back from main's shadow, which recorded it during navigation.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** How many full device-list loads the cloud has seen (each ends by asking for the share count). */
    public long loads() {
        // For example, a log with two share-count requests gives 2, however many other requests
        // come between them.
        return cloud.requests().stream().filter(r -> r.contains("/v3/share/receive/count")).count();
    }

    /** The group position of the device with this serial in an expandable list, -1 when not listed. */
    public static int group(ExpandableListAdapter adapter, String serial) {
        // A null adapter is accepted and gives -1, so callers can poll before the list has one.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            Object group = adapter.getGroup(g);
            // Groups that are not DeviceInfo2, such as favourites groups, are skipped.
            if (group instanceof DeviceInfo2 && serial.equals(((DeviceInfo2) group).getDeviceSerial())) {
                return g;
            }
        }
        return -1;
    }

    /** Runs the main looper until the condition holds (the cloud answers on other threads), at most 30 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is on the wall clock because the answers come on real threads.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling before the check means a condition met by pending main-thread work returns
            // without a sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked, so callers and their lambdas need no
                // throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
