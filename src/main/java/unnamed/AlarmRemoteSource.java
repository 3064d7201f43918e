/*
 * Builds the alarm message API client once and shares it among three public fields, which all
 * refer to the same object.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.MessageApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * The cloud side of the alarm repository: the alarm message API, for querying (list, by device
 * and time), for one alarm's detail, and for marking read or deleting.
 */
public final class AlarmRemoteSource extends BaseDataSource {

    public final MessageApi alarmQueryApi;
    public final MessageApi alarmDetailApi;
    public final MessageApi alarmOperateApi;

    public AlarmRemoteSource(BaseRepository repository) {
        super(repository);
        MessageApi api = RetrofitFactory.getDomainRetrofitType1().create(MessageApi.class);
        alarmQueryApi = api;
        alarmDetailApi = api;
        alarmOperateApi = api;
    }

    /**
     * Asks the server for the newest page of alarms again (nothing is kept here: the callers
     * read the list anew).
     */
    public void refresh() throws VideoGoNetSDKException {
        // execute blocks the calling thread until the server answers, and its result is thrown
        // away. Android refuses network on the main thread, so callers must run this off it.
        alarmQueryApi.getAlarms(15, -1, null).execute();
    }
}
