// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging (firebase-messaging AAR not
// served here): the auto-init switch.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * Starts true here, whereas Firebase reads the manifest setting and persists changes.
     */
    private volatile boolean autoInitEnabled = true;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }
}
