/*
 * Opens RealmSession instances over UserDbComponent, building a new session object each time
 * newSession is called.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.UserDbComponent;

public final class UserDbDataSource extends DbDataSource {

    public UserDbDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public final DbSession newSession() {
        return new RealmSession(new UserDbComponent());
    }
}
