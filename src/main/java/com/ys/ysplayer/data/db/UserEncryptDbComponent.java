package com.ys.ysplayer.data.db;

import com.oblatix.ezdatasource.db.RealmComponent;
import com.google.common.hash.Hashing;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.data.db.module.PlayUserEncryptModule;

/**
 * Realm component for the encrypted per-user database.
 */
public class UserEncryptDbComponent implements RealmComponent {
    /**
     * Key is fixed at class load from user id followed by hardware code, so a later user switch
     * keeps the first user's key.
     */
    private static final String key = Hashing.sha256().hashBytes((GlobalHolder.globalParam.getUserId() + GlobalHolder.globalParam.getHardwareCode()).getBytes()).toString();

    @Override
    public Object realmModule() {
        return new PlayUserEncryptModule();
    }

    @Override
    public String encryptionKey() {
        return key;
    }

    @Override
    public String dbName() {
        return DbHelper.getRealmName(false, "sec");
    }
}
