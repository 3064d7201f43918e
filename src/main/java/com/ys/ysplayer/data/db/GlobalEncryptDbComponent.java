/*
 * Configures a global encrypted Realm store: an empty module, a name from DbHelper, and a key
 * hashed from the hardware code.
 */
package com.ys.ysplayer.data.db;

import com.oblatix.ezdatasource.db.RealmComponent;
import com.google.common.hash.Hashing;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.data.db.module.PlayGlobalEncryptModule;

public class GlobalEncryptDbComponent implements RealmComponent {
    /**
     * Computed once, when the class is initialized: SHA-256 over the hardware code bytes, rendered
     * as 64 lowercase hex characters.
     */
    private static final String key = Hashing.sha256().hashBytes(GlobalHolder.globalParam.getHardwareCode().getBytes()).toString();

    @Override
    public Object realmModule() {
        return new PlayGlobalEncryptModule();
    }

    @Override
    public String encryptionKey() {
        return key;
    }

    @Override
    public String dbName() {
        return DbHelper.getRealmName(true, "sec");
    }
}
