// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid AAR not served here).
// No Firebase server is reached: the instance id and its push token are made on this device when
// first asked for with getInstanceId(), and kept until deleteInstanceId(). getToken() is null until then,
// as with Firebase before its first token arrives.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String id;
    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
            token = id + ":" + UUID.randomUUID().toString().replace("-", "");
        }
        final String resultId = id;
        final String resultToken = token;
        return Task.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return resultId;
            }

            @Override
            public String getToken() {
                return resultToken;
            }
        });
    }

    public String getId() {
        // This stub gives null here until getInstanceId has run, whereas the Firebase getId
        // creates the id on its first call.
        return id;
    }

    public String getToken() {
        return token;
    }

    public synchronized void deleteInstanceId() {
        id = null;
        token = null;
    }
}
