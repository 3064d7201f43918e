/*
 * A one-call hook for panel screens: init starts the EvbezaManager singleton with the activity it
 * is given.
 */
package unnamed;

import android.app.Activity;

/**
 * Set-up shared by the evbeza (Pyronix) panel screens: the panel manager takes the panels of the
 * current device list, so a screen opened directly (route, notification) finds its panel.
 */
public final class ActivityInitializer {

    private ActivityInitializer() {
    }

    public static void init(Activity activity) {
        EvbezaManager.getInstance().start(activity);
    }
}
