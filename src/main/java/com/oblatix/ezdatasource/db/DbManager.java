/*
 * Static entry points. init prepares Realm once at startup; clearCache calls AppRealmDatabase to
 * clear everything and then two components.
 */
package com.oblatix.ezdatasource.db;

import android.content.Context;

import io.realm.Realm;

import unnamed.AppRealmDatabase;

/**
 * The app's databases: set up when the app starts; on logout the current user's cached devices,
 * cameras and play data are dropped, so the next account starts from the server's copy.
 */
public final class DbManager {

    private DbManager() {
    }

    public static void init(Context context) {
        // Must run before any RealmSession opens a database.
        Realm.init(context);
    }

    public static void clearCache() {
        // Clears everything first, then the two components named below.
        AppRealmDatabase.clearAll();
        AppRealmDatabase.clear(new com.ys.ysplayer.data.db.UserDbComponent());
        AppRealmDatabase.clear(new com.ys.ysplayer.data.db.UserEncryptDbComponent());
    }
}
