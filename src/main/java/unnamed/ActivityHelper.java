/*
 * Wraps a FragmentActivity's support FragmentManager around one container id, which defaults to
 * main_fragment_container.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * The fragment work of the local-device main screen (com.elvoro...RootActivity): shows one page
 * at a time in its content frame.
 */
public class ActivityHelper {

    private final FragmentActivity activity;
    private final int containerId;

    public ActivityHelper(FragmentActivity activity) {
        this(activity, com.mivarex.mira.R.id.main_fragment_container);
    }

    public ActivityHelper(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /** The page now shown, or null. */
    public Fragment getCurrentFragment() {
        // Gives whatever the container holds now, whether or not showFragment put it there.
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Replaces the shown page with fragment. */
    public void showFragment(Fragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Runs synchronously, so getCurrentFragment returns fragment straight after. Allowing
        // state loss lets it run after onSaveInstanceState, but then the change can be lost if the
        // activity is recreated.
        fm.beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
    }

    public void finish() {
        activity.finish();
    }
}
