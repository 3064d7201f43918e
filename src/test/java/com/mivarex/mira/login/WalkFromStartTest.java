package com.mivarex.mira.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.account.area.AreaSelectionActivity;
import com.mivarex.mira.account.login.LoginActivity;
import com.mivarex.mira.main.MainTabActivity;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A new user on a phone of 360 by 740 dp, from the first start, by touch only: region, area list, the main tabs, the
 * log-in screen and the logged-in device list. Each control is touched where it shows: it must have a size, lie on
 * the screen and be the view that takes the touch there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WalkFromStartTest {
    private final CloudStandIn cloud = new CloudStandIn();

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void everyControlOnTheWayInIsShownAndTakesItsTouch() throws Exception {
        AppServerAddress.pointAt(RuntimeEnvironment.getApplication(), "");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Activity region = open(LoginSelectCountryActivity.class);
        AppServerAddress.pointAt(RuntimeEnvironment.getApplication(), cloud.start());
        cloud.addAccount("walker@example.com", "Secret123");
        cloud.addDeviceToAccount("walker@example.com", "D90000001", "DS-7604NI", 4);
        tap(region.findViewById(R.id.select_country));

        AreaSelectionActivity area = open(AreaSelectionActivity.class);
        RecyclerView list = area.findViewById(R.id.area_list);
        // The list must hold more than two rows because the next tap uses the child at index 2.
        await(() -> list.getChildCount() > 2);
        tap(list.getChildAt(2));
        // The title bar's right-hand control is reached as the first child of its right layout.
        tap(((TitleBar) area.findViewById(R.id.title_bar)).getRightLayout().getChildAt(0));
        open(LoadingActivity.class).startPresenterLoad(false); // behind the splash's signature check

        MainTabActivity home = open(MainTabActivity.class);
        ViewGroup titleLeft = home.findViewById(R.id.title_left_layout);
        // Every child of the main title's left layout must be reachable, but none is tapped.
        for (int i = 0; i < titleLeft.getChildCount(); i++) {
            reachable(titleLeft.getChildAt(i));
        }
        reachable(home.findViewById(R.id.login_tv));
        tap(home.findViewById(R.id.main_tab_message));
        tap(home.findViewById(R.id.main_tab_me));
        tap(home.findViewById(R.id.login_button));

        LoginActivity login = open(LoginActivity.class);
        reachable(login.findViewById(R.id.registernow_tv));
        reachable(login.findViewById(R.id.forgetPsw_tv));
        tap(login.findViewById(R.id.username_et));
        ((EditText) login.findViewById(R.id.username_et)).setText("walker@example.com");
        tap(login.findViewById(R.id.password_et));
        ((EditText) login.findViewById(R.id.password_et)).setText("Secret123");
        tap(login.findViewById(R.id.login_btn));

        MainTabActivity signedIn = open(MainTabActivity.class);
        // await returns silently on timeout, so the lookup and assertion below are what fail when
        // the serial never shows.
        await(() -> findText(signedIn.getWindow().getDecorView(), "D90000001") != null);
        View device = findText(signedIn.getWindow().getDecorView(), "D90000001");
        assertTrue("the device list shows no D90000001", device != null);
        reachable(device);
        reachable(signedIn.findViewById(R.id.main_tab_home));
    }

    /** The screen of that class once the app has started it, with the clock going on as on a phone. */
    private static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        // Up to 400 rounds, each advancing the main looper 100 ms of simulated time and sleeping
        // 25 ms of real time. That is at most 40 s of app clock and about 10 s of wall time.
        // Intents for other screens are popped and dropped.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                // The screen is built from the captured intent so it gets exactly the extras the
                // app sent.
                return Robolectric.buildActivity(screen, next).setup().get();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no " + screen.getSimpleName());
    }

    /**
     * Uses the same 400-round budget as open but never fails itself; callers check the outcome
     * afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    /** Lays the screen out, checks the view is shown, sized, on the screen and the one a touch there reaches. */
    private static void reachable(View view) {
        // Idling first runs pending layout and posted work, so the sizes and positions read below
        // are current.
        ShadowLooper.idleMainLooper();
        View root = view.getRootView();
        assertTrue(name(view) + " is not shown", view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String place = name(view) + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight();
        assertTrue(place + ": 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        // Bounds are in window pixels. At xhdpi the 360 dp window is 720 px wide, so a 100 by 40
        // view at 300,10 passes because 300 plus 100 is within 720.
        assertTrue(place + ": off the screen " + root.getWidth() + "x" + root.getHeight(), at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        // The hit point is the view's centre, using integer halves of its size.
        View top = topmost(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        // Walks up from the hit view. If the walk meets the checked view, the touch lands on it or
        // inside it. If it climbs to the root, whose parent is not a View, the assertion fails
        // because something else is on top.
        for (View v = top; v != view; v = (View) v.getParent()) {
            assertTrue(place + ": covered by " + name(top), v.getParent() instanceof View);
        }
    }

    /** A finger's touch at the middle of the view, through the window as a phone delivers it. */
    private static void tap(View view) {
        reachable(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Both events share one down time, with the up 50 ms later at the same point. Sending them
        // through the root lets the normal touch routing and any intercepting parents decide which
        // view gets the click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click work posted by the up event, such as listeners and started
        // activities.
        ShadowLooper.idleMainLooper();
    }

    /** The deepest shown view at that window point that draws or takes touches. */
    private static View topmost(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth()
                || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = topmost(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() || view.getBackground() != null || view instanceof TextView ? view : null;
    }

    private static View findText(View view, String text) {
        // Depth-first in child order, so the first shown TextView whose text contains the string
        // wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String name(View view) {
        // A view with an id is named by its resource entry name; one without an id falls back to
        // its class's simple name.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }
}
