/*
 * Opens database sessions for IP address data as a RealmSession over SystemDbComponent, the same
 * component SystemDbDataSource uses; IpAddressRepository creates one per query or save.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.SystemDbComponent;

public final class IpAddressDbDataSource extends DbDataSource {
    public IpAddressDbDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public final DbSession newSession() {
        return new RealmSession(new SystemDbComponent());
    }
}
