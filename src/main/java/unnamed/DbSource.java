/*
 * Supplies the database data source with sessions: each newSession call builds a new RealmSession
 * over a new UserDbComponent, so no session is shared between callers.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.UserDbComponent;

public class DbSource extends DbDataSource {
    public static final String TAG = "ani";

    public DbSource(BaseRepository baseRepository) {
        super(baseRepository);
    }

    @Override
    public DbSession newSession() {
        return new RealmSession(new UserDbComponent());
    }

}
