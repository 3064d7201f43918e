/*
 * Reads and stores gray configuration entries, one per gray type, keyed by the type's key in the
 * grayType column. Each static method returns a BaseDataRequest whose raw hooks do the work. The
 * remote hook fetches through GrayConfigDataSource, and the local hooks open a DbSource session on
 * the shared repository, use it and release it. Saving runs inside a transaction, so a batch is
 * either stored whole or rolled back.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.db.Dao;
import com.oblatix.ezdatasource.db.Query;
import com.videogo.pre.model.config.GrayConfig;
import com.videogo.pre.model.config.GrayConfigType;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository of the gray (feature switch) configuration: fetched from the server by type and kept,
 * one entry per type, in the user database.
 */
public class GrayConfigRepository extends BaseRepository {

    /**
     * Created lazily under the class lock by getInstance, and shared as the repository behind
     * every data source below.
     */
    private static GrayConfigRepository sInstance;

    private GrayConfigRepository() {
    }

    static synchronized GrayConfigRepository getInstance() {
        if (sInstance == null) {
            sInstance = new GrayConfigRepository();
        }
        return sInstance;
    }

    /**
     * The entries of the given types: remote (fetched and stored) or local (the stored ones).
     */
    public static DataRequest<List<GrayConfig>, VideoGoNetSDKException> load(final GrayConfigType<?>... types) {
        return new BaseDataRequest<List<GrayConfig>, VideoGoNetSDKException>() {
            @Override
            protected List<GrayConfig> rawRemote(List<GrayConfig> localData) throws VideoGoNetSDKException {
                // All requested types are fetched together in one data-source call.
                return new GrayConfigDataSource(getInstance()).fetchGrayConfigs(types);
            }

            @Override
            protected List<GrayConfig> rawLocal(List<GrayConfig> remoteData) {
                List<GrayConfig> configs = new ArrayList<>();
                DbSource source = new DbSource(getInstance());
                // The session must be started before getDbSession is used. The finally block below
                // releases it even if a query throws.
                source.initDbSession();
                try {
                    Dao<GrayConfig> dao = source.getDbSession().dao(GrayConfig.class);
                    for (GrayConfigType<?> type : types) {
                        // One lookup runs per type, and a type with no stored row is skipped. For
                        // example, three types with one stored row return a list of one, and a
                        // type passed twice appears twice.
                        GrayConfig config = dao.selectOne(new Query().equalTo("grayType", type.getKey()));
                        if (config != null) {
                            configs.add(config);
                        }
                    }
                } finally {
                    source.getDbSession().release();
                }
                // nothing stored for these types reads as no local data
                return configs.isEmpty() ? null : configs;
            }
        };
    }

    /** The stored entry of one type, or null. */
    public static DataRequest<GrayConfig, VideoGoNetSDKException> getGrayConfig(final GrayConfigType<?> type) {
        return new BaseDataRequest<GrayConfig, VideoGoNetSDKException>() {
            @Override
            protected GrayConfig rawLocal(GrayConfig remoteData) {
                DbSource source = new DbSource(getInstance());
                source.initDbSession();
                try {
                    // Returns null when no row matches the type's key.
                    return source.getDbSession().dao(GrayConfig.class)
                            .selectOne(new Query().equalTo("grayType", type.getKey()));
                } finally {
                    source.getDbSession().release();
                }
            }
        };
    }

    /** Stores the entries, each replacing the stored entry of its type. */
    public static DataRequest<Void, VideoGoNetSDKException> saveGrayConfigs(final List<GrayConfig> configs) {
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {
            @Override
            protected Void rawLocal(Void remoteData) {
                DbSource source = new DbSource(getInstance());
                source.initDbSession();
                // One transaction covers the whole list, so a failed row leaves none of the batch
                // stored.
                source.getDbSession().beginTransaction();
                try {
                    source.getDbSession().dao(GrayConfig.class).insertOrUpdate(configs);
                    source.getDbSession().commit();
                } catch (Throwable t) {
                    // The rollback undoes the partial batch, and the error is not passed on, so
                    // the request ends with null either way.
                    source.getDbSession().rollback();
                } finally {
                    source.getDbSession().release();
                }
                return null;
            }
        };
    }
}
