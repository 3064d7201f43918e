/*
 * Reads and writes MulLanInfo records keyed by version through a Realm-backed session on the
 * system database. MulLanRepository drives it: it opens the session and a transaction with
 * initDbSession and beginTransaction, calls the find or save method, then commits or rolls back
 * and always releases.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.compiler.annotations.DbHandle;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.Query;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.SystemDbComponent;
import com.videogo.pre.model.file.MulLanInfo;

public final class MulLanDbDataSource extends DbDataSource {

    public MulLanDbDataSource(BaseRepository repository) {
        super(repository);
    }

    @DbHandle(transaction = true)
    public final MulLanInfo findByVersion(final String version) {
        return execute(realm -> queryByVersion(version, realm));
    }

    private static MulLanInfo queryByVersion(String version, DbSession dbSession) {
        // Matches the version field exactly and returns the single matching record.
        return dbSession.dao(MulLanInfo.class)
                .selectOne(new Query().equalTo("version", version));
    }

    @DbHandle(transaction = true)
    public final void saveMulLanInfo(final MulLanInfo mulLanInfo) {
        executeTransaction(realm -> insertOrUpdateMulLanInfo(mulLanInfo, realm));
    }

    /**
     * Returns null only so the method fits the value-returning lambda that executeTransaction
     * accepts.
     */
    private Void insertOrUpdateMulLanInfo(MulLanInfo mulLanInfo, DbSession dbSession) {
        dbSession.dao(MulLanInfo.class).insertOrUpdate(mulLanInfo);
        return null;
    }

    @Override
    public final DbSession newSession() {
        // Each new session is bound to a fresh SystemDbComponent, so every instance works on the
        // system database.
        return new RealmSession(new SystemDbComponent());
    }
}
