/*
 * Database-backed data source whose sessions are RealmSession objects over a
 * SystemEncryptDbComponent; each newSession call builds a new component and session rather than
 * reusing one.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.SystemEncryptDbComponent;

public final class RealmDataSource
        extends DbDataSource {
    public RealmDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public final DbSession newSession() {
        return new RealmSession(new SystemEncryptDbComponent());
    }

}
