/*
 * Shared fixture for the main live view tests. setUp creates a CloudLogIn, registers the device's
 * serial, model and channel count, applies optional capability JSON and logs in, keeping the home
 * tab activity. A test then calls openLiveView, which asks LivePlayService to open the device's
 * cameras from home and builds the LivePlayActivity from the intent home started. window and page
 * read the resulting view and fragment trees; both need openLiveView, or an activity set by the
 * subclass, to have run first. stopCloud stops the user's cloud after each test.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.core.LivePlayView;
import com.mivarex.mira.liveplay.base.page.LivePlayActivity;
import com.mivarex.mira.liveplay.base.page.LivePlayLayout;
import com.mivarex.mira.main.MainTabActivity;
import com.videogo.arouter.LivePlayService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.CameraInfo2;
import unnamed.CameraManager;

/**
 * Set-up the main live view tests share: the account's device (serial, the abilities the cloud lists for it, its
 * channels) on the cloud stand-in and the stand-in devices; the user logs in and the home tab loads it; openLiveView
 * opens its cameras the way the list does (LivePlayService.openLiveCameraList) in the given window mode.
 */
abstract class MainLivePlayTestBase {
    /**
     * Device serial shared by setUp, openLiveView and the subclasses' cloud lookups.
     */
    private final String serial;
    /**
     * Capability JSON for the device, or null to leave the cloud's capabilities untouched.
     */
    private final String supportExt;
    /**
     * Channel count; openLiveView opens channels 1 through this number, so it must be at least 1
     * for a play window to exist.
     */
    private final int channels;
    /**
     * Window mode handed to openLiveCameraList; null is sent as 0.
     */
    private final Integer windowMode;
    /**
     * Set by openLiveView, or directly by a subclass, and read by window and page; it is null
     * until one of them runs.
     */
    LivePlayActivity activity;
    CloudLogIn user;
    CloudStandIn cloud;
    /**
     * Home tab activity returned by logIn; openLiveView launches from it and reads the intent it
     * started.
     */
    private MainTabActivity home;

    /**
     * Subclasses pass the constants for their scenario through a no-argument constructor, because
     * JUnit builds the test class itself.
     */
    MainLivePlayTestBase(String serial, String supportExt, int channels, Integer windowMode) {
        this.serial = serial;
        this.supportExt = supportExt;
        this.channels = channels;
        this.windowMode = windowMode;
    }

    @Before
    public void setUp() throws InterruptedException {
        // A new login per test, so every test starts with its own cloud.
        user = new CloudLogIn();
        cloud = user.cloud;
        // Registers the device with the model string and channel count before login, so the home
        // list loads it.
        user.own(serial, "DS-2CD2043", channels);
        // Null means capabilities are not set at all, rather than being set to an empty value.
        if (supportExt != null) {
            cloud.setCapabilities(serial, supportExt);
        }
        // Logs in with this serial and keeps the returned home activity for openLiveView.
        home = user.logIn(serial);
    }

    @After
    public void stopCloud() {
        // Runs after every test, including failed ones, so a cloud started in setUp does not carry
        // over to the next test.
        user.stop();
    }

    LivePlayView openLiveView() {
        List<CameraInfo2> cameras = new ArrayList<>();
        // Channels are numbered from 1; for example, channels 5 gives cameras 1 to 5.
        for (int no = 1; no <= channels; no++) cameras.add(CameraManager.getInstance().getCamera(serial, no));
        ARouter.getInstance().navigation(LivePlayService.class)
                .openLiveCameraList(home, cameras, windowMode == null ? 0 : windowMode);
        // Building the activity from that same intent with setup runs it through create, start and
        // resume, as a real launch would.
        activity = Robolectric.buildActivity(LivePlayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return window();
    }

    /** The first play window of the live view, laid out on a phone's screen. */
    LivePlayView window() {
        // Measures and lays out the root at a fixed 1080 by 1920 pixels, because Robolectric gives
        // views no size unless this is done.
        View root = activity.findViewById(R.id.live_play_layout);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The 500 ms idle lets layout-driven and posted work finish before the children are
        // scanned.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        LivePlayLayout layout = (LivePlayLayout) root;
        // Returns the first direct child that is a LivePlayView; nested views are not searched.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof LivePlayView) return (LivePlayView) layout.getChildAt(i);
        }
        // Fails the test at once if the layout holds no play window.
        throw new AssertionError("no play window");
    }

    /** The page of that type the main live view shows now, or null. */
    <T extends Fragment> T page(Class<T> type) {
        // Takes the first fragment of the activity as the main live fragment and searches only its
        // child fragments.
        Fragment main = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Null when no child of that type is attached, which the tests use to check that a page
        // has closed.
        return null;
    }
}
