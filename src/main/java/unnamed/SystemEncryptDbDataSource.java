/*
 * Opens RealmSession instances over SystemEncryptDbComponent; ServerInfoRepository creates a new
 * instance for each ServerInfo read or save.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.SystemEncryptDbComponent;

public final class SystemEncryptDbDataSource extends DbDataSource {
    public SystemEncryptDbDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public final DbSession newSession() {
        return new RealmSession(new SystemEncryptDbComponent());
    }
}
