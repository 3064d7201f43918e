/*
 * Configures the per-user Realm store: PlayUserModule, a DbHelper name with flag false, and a null
 * key, unlike the hashed keys the two encrypt components return.
 */
package com.ys.ysplayer.data.db;

import com.oblatix.ezdatasource.db.RealmComponent;
import com.ys.ysplayer.data.db.module.PlayUserModule;

public class UserDbComponent implements RealmComponent {
    @Override
    public Object realmModule() {
        return new PlayUserModule();
    }

    @Override
    public String dbName() {
        return DbHelper.getRealmName(false);
    }

    @Override
    public String encryptionKey() {
        return null;
    }
}
