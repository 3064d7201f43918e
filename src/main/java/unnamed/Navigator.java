/*
 * Maps a page index to a fragment class name, creates that fragment and hands it to the activity
 * helper. It also routes the back key and pages' requests to leave. Unknown indexes fall back to
 * the default page, and asking for the page already shown does nothing. Pages extending
 * BaseFragment get this object as their controller, which is how their back() calls arrive here.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.FrameLayout;

import com.elvoro.iVMS.ui.control.main.BaseFragment;

/**
 * Page switching of the local-device main screen (com.elvoro...RootActivity): switchToFragment
 * shows page index (the "switch_to_fragment" extra), goBack hands the back key to the page.
 * Pages reach the screen's title bar frame through titleBarContainer.
 */
public class Navigator implements FragmentController {

    private static final String TAG = "Navigator";

    /** A page of this screen: it decides what the back key does. */
    public interface NavigablePage {
        void onBackPressed();
    }

    /**
     * The pages by index; 1 is the list of devices on the local network. The app has no other
     * page on this screen, so other indexes show that list too.
     */
    static final String[] PAGES = {
            null,
            "com.elvoro.iVMS.ui.control.devices.LocalDeviceListFragment",
    };
    /**
     * Used when the requested index has no page. For example, 0 (a null entry) and 5 (past the
     * array) both show index 1.
     */
    static final int DEFAULT_PAGE = 1;

    private final ActivityHelper activityHelper;
    public FrameLayout titleBarContainer;

    public Navigator(ActivityHelper activityHelper) {
        this.activityHelper = activityHelper;
        // Looked up only once, here, so the activity must already have its content view set.
        // Otherwise findViewById returns null and the field stays null.
        this.titleBarContainer = (FrameLayout) activityHelper.getActivity()
                .findViewById(com.mivarex.mira.R.id.title_bar_container);
    }

    public void switchToFragment(int index) {
        if (index < 0 || index >= PAGES.length || PAGES[index] == null) {
            index = DEFAULT_PAGE;
        }
        Fragment current = activityHelper.getCurrentFragment();
        // Compared by class name, so asking again for the page on screen keeps it rather than
        // creating a second instance.
        if (current != null && current.getClass().getName().equals(PAGES[index])) {
            return;
        }
        Fragment page;
        try {
            page = Fragment.instantiate(activityHelper.getActivity(), PAGES[index]);
        } catch (Fragment.InstantiationException e) {
            // A class name that cannot be instantiated is logged, and the page already shown
            // stays.
            Log.w(TAG, "no page " + PAGES[index]);
            return;
        }
        // Gives the page this controller, so its request to leave ends up in back() below.
        if (page instanceof BaseFragment) {
            ((BaseFragment) page).setController(this);
        }
        activityHelper.showFragment(page);
    }

    /** The back key: the shown page handles it; without a page the screen closes. */
    public void goBack() {
        Fragment current = activityHelper.getCurrentFragment();
        // Only a page implementing NavigablePage decides; any other page, or no page at all,
        // closes the screen.
        if (current instanceof NavigablePage) {
            ((NavigablePage) current).onBackPressed();
        } else {
            activityHelper.finish();
        }
    }

    /** A page asks to be left: the screen closes (it has one page). */
    @Override
    public void back() {
        activityHelper.finish();
    }
}
