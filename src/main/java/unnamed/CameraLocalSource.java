/*
 * Stores camera records through the user database: each newSession call builds a fresh
 * RealmSession over a new UserDbComponent, and the repository given to the constructor goes
 * straight to DbDataSource.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.UserDbComponent;

/**
 * Local data source of the cameras (camera and connection records), in the user database.
 */
public final class CameraLocalSource extends DbDataSource {

    public CameraLocalSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        return new RealmSession(new UserDbComponent());
    }
}
