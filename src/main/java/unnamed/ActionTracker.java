/*
 * Sends each action number only to the log, under the tag ActionTracker; track and onEvent do the
 * same.
 */
package unnamed;

/**
 * Records the user actions of the add-device screens by their action numbers (e.g. 170047) for
 * usage statistics. No statistics service is connected here: the actions go to the log.
 */
public final class ActionTracker {
    private ActionTracker() {
    }

    public static void track(int actionId) {
        Logger2.info("ActionTracker", "action " + actionId);
    }

    public static void onEvent(int actionId) {
        track(actionId);
    }
}
