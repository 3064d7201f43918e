/*
 * Names the Realm file after the user id in Pref each time dbName() is called, so a login or
 * logout switches the data source to another file. There is no key and no module object.
 */
package com.videogo.data.db;

import android.text.TextUtils;

import com.oblatix.ezdatasource.db.RealmComponent;

import unnamed.Pref;

/**
 * Realm component for the current user's unencrypted database (devices, cameras and their
 * settings): one file per user id, "user.realm" while nobody is logged in.
 */
public class UserDbComponent implements RealmComponent {
    @Override
    public Object realmModule() {
        return null;
    }

    @Override
    public String encryptionKey() {
        return null;
    }

    @Override
    public String dbName() {
        String userId = Pref.getUserId();
        // A user id of "42" gives "user.42.realm"; an empty or null id gives the shared name.
        return TextUtils.isEmpty(userId) ? "user.realm" : "user." + userId + ".realm";
    }
}
