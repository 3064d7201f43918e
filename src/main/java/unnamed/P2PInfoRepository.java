/*
 * Writes P2P server records in one database transaction through a lazily created shared
 * repository. The write happens when the returned request is executed, not when saveP2PInfos is
 * called.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.videogo.pre.model.device.P2PInfo;

import java.util.List;

/**
 * Repository of the devices' P2P server information, kept per device in the user database.
 */
public class P2PInfoRepository extends BaseRepository {

    private static P2PInfoRepository sInstance;

    private P2PInfoRepository() {
    }

    /**
     * Synchronized, so two threads cannot each create their own instance.
     */
    static synchronized P2PInfoRepository getInstance() {
        if (sInstance == null) {
            sInstance = new P2PInfoRepository();
        }
        return sInstance;
    }

    /** Stores the entries, each replacing the stored entry of its device. */
    public static DataRequest<Void, Exception> saveP2PInfos(final List<P2PInfo> infos) {
        return new BaseDataRequest<Void, Exception>() {
            @Override
            protected Void rawLocal(Void remoteData) {
                DbSource source = new DbSource(getInstance());
                source.initDbSession();
                source.getDbSession().beginTransaction();
                // All entries share one transaction. A failure anywhere rolls back the whole list
                // and is not passed on, and the session is released either way.
                try {
                    source.getDbSession().dao(P2PInfo.class).insertOrUpdate(infos);
                    source.getDbSession().commit();
                } catch (Throwable t) {
                    source.getDbSession().rollback();
                } finally {
                    source.getDbSession().release();
                }
                return null;
            }
        };
    }
}
