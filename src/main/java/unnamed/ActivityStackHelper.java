/*
 * Finishes every activity held by the ActivityStack singleton through one static call.
 */
package unnamed;

/** Shortcuts on the app's ActivityStack. */
public final class ActivityStackHelper {

    private ActivityStackHelper() {
    }

    /** Closes every open screen of the app (before a new task of screens starts). */
    public static void clearActivities() {
        ActivityStack.getInstance().finishAll();
    }
}
