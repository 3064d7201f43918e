// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult (firebase-iid AAR not served here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
