/*
 * Gives the data source a fixed file name and a key that is worked out on each call from the
 * phone's hardware code. The same phone therefore always gets the same key for the same file.
 */
package com.videogo.data.db;

import com.google.common.hash.Hashing;
import com.oblatix.ezdatasource.db.RealmComponent;

import unnamed.LocalInfo;

/**
 * Realm component for the app's encrypted system database, shared by all users; its key is the
 * lowercase hex SHA-256 digest of this phone's hardware code.
 */
public class SystemEncryptDbComponent implements RealmComponent {
    @Override
    public Object realmModule() {
        return null;
    }

    @Override
    public String encryptionKey() {
        // LocalInfo must already be set up, because getInstance() is used here without a null
        // check. getBytes() uses the platform's default charset.
        return Hashing.sha256().hashBytes(LocalInfo.getInstance().getHardwareCode().getBytes()).toString();
    }

    @Override
    public String dbName() {
        return "system.sec.realm";
    }
}
