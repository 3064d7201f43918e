package com.oblatix.ezdatasource.db;

import android.content.Context;

import io.realm.Realm;

/**
 * The app's databases: set up when the app starts; on logout the current user's cached devices,
 * cameras and play data are dropped, so the next account starts from the server's copy.
 */
public final class DbManager {

    private DbManager() {
    }

    public static void init(Context context) {
        Realm.init(context);
    }

    public static void clearCache() {
        clear(new com.videogo.data.db.UserDbComponent());
        clear(new com.ys.ysplayer.data.db.UserDbComponent());
        clear(new com.ys.ysplayer.data.db.UserEncryptDbComponent());
    }

    private static void clear(RealmComponent component) {
        RealmSession session = new RealmSession(component);
        try {
            Realm realm = (Realm) session.getDbObject();
            session.beginTransaction();
            realm.deleteAll();
            session.commit();
        } finally {
            session.release();
        }
    }
}
