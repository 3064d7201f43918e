/*
 * Opens RealmSession instances over SystemDbComponent, the same component IpAddressDbDataSource
 * uses, and exposes the LocalInfo singleton through the public store field, set once at
 * construction.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.SystemDbComponent;

public final class SystemDbDataSource extends DbDataSource {
    public LocalInfo store;

    public SystemDbDataSource(BaseRepository repository) {
        super(repository);
        store = LocalInfo.getInstance();
    }

    @Override
    public final DbSession newSession() {
        return new RealmSession(new SystemDbComponent());
    }
}
