/*
 * Describes one Realm database to the data source through the RealmComponent methods: a fixed file
 * name, no encryption key and no module object.
 */
package com.videogo.data.db;

import com.oblatix.ezdatasource.db.RealmComponent;

/**
 * Realm component for the app's unencrypted system database (current area, ip addresses,
 * language files), shared by all users.
 */
public class SystemDbComponent implements RealmComponent {
    @Override
    public Object realmModule() {
        // The database holds the system models; no separate module object is kept.
        return null;
    }

    @Override
    public String encryptionKey() {
        return null;
    }

    @Override
    public String dbName() {
        return "system.realm";
    }
}
