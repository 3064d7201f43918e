/*
 * Builds deferred data requests whose local step does the work. Two of them read and replace the
 * single current-area record in the system database; each opens its own database session and
 * releases it when done. The third looks up an area by id in the list that AreaRepository loads.
 * The singleton serves only as the repository handed to each SystemDbDataSource.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.db.Dao;
import com.videogo.pre.model.config.AreaDomain;
import com.videogo.restful.bean.resp.AreaItem;

import java.util.List;

/**
 * Locally kept objects of the app: the current area with its server domains (one record, in the
 * system database) and the area list read from the bundled area.xml.
 */
public class LocalObjectStore extends BaseRepository {

    private static LocalObjectStore sInstance;

    private LocalObjectStore() {
    }

    static synchronized LocalObjectStore getInstance() {
        if (sInstance == null) {
            sInstance = new LocalObjectStore();
        }
        return sInstance;
    }

    /** The stored current area, or null. */
    public static DataRequest<AreaDomain, Exception> getAreaDomain() {
        return new BaseDataRequest<AreaDomain, Exception>() {
            @Override
            protected AreaDomain rawLocal(AreaDomain remoteData) {
                // A new source and session for every request; the finally block releases the
                // session even when the query throws.
                SystemDbDataSource source = new SystemDbDataSource(getInstance());
                source.initDbSession();
                try {
                    return source.getDbSession().dao(AreaDomain.class).selectOne(null);
                } finally {
                    source.getDbSession().release();
                }
            }
        };
    }

    /** Stores the area as the current one, in place of the one stored before. */
    public static DataRequest<Void, Exception> saveAreaDomain(final AreaDomain areaDomain) {
        return new BaseDataRequest<Void, Exception>() {
            @Override
            protected Void rawLocal(Void remoteData) {
                SystemDbDataSource source = new SystemDbDataSource(getInstance());
                source.initDbSession();
                // Truncate and insert run in one transaction, so a failure rolls back to the
                // previous record instead of leaving none.
                source.getDbSession().beginTransaction();
                try {
                    Dao<AreaDomain> dao = source.getDbSession().dao(AreaDomain.class);
                    dao.truncate();
                    dao.insertOrUpdate(areaDomain);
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

    /** The area of the area list (area.xml, as loaded by AreaRepository) with this id, or null. */
    public static DataRequest<AreaItem, Exception> getAreaItem(final int areaId) {
        return new BaseDataRequest<AreaItem, Exception>() {
            @Override
            protected AreaItem rawLocal(AreaItem remoteData) {
                // Linear search; null when the list is not loaded or has no area with this id.
                List<AreaItem> areas = AreaRepository.getAreas();
                if (areas != null) {
                    for (AreaItem area : areas) {
                        if (area.getId() == areaId) {
                            return area;
                        }
                    }
                }
                return null;
            }
        };
    }
}
