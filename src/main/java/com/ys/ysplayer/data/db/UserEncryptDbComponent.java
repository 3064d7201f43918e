package com.ys.ysplayer.data.db;

import com.oblatix.ezdatasource.db.RealmComponent;
import com.google.common.hash.Hashing;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.data.db.module.PlayUserEncryptModule;

/**
 * Realm component for the encrypted per-user database.
 */
public class UserEncryptDbComponent implements RealmComponent {
    @Override
    public Object realmModule() {
        return new PlayUserEncryptModule();
    }

    /**
     * Key is derived from the current user id followed by hardware code each time it is requested.
     */
    @Override
    public String encryptionKey() {
        return Hashing.sha256().hashBytes((GlobalHolder.globalParam.getUserId() + GlobalHolder.globalParam.getHardwareCode()).getBytes()).toString();
    }

    @Override
    public String dbName() {
        return DbHelper.getRealmName(false, "sec");
    }
}
