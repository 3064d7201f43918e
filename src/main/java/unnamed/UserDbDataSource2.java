/*
 * Database data source for user data. Each newSession call builds a new RealmSession over a fresh
 * UserDbComponent, and this class does not reuse sessions.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.UserDbComponent;

/**
 * 用户数据信息的数据库DataSource
 */
public final class UserDbDataSource2 extends DbDataSource {

    public UserDbDataSource2(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        return new RealmSession(new UserDbComponent());
    }
}
