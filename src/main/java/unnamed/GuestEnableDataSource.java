/*
 * Fetches from the server whether guest access is enabled, stores the answer and the fetch time in
 * preferences, and posts a GuestEvent on the default EventBus. The fetch is static and needs no
 * instance; the constructor only passes the repository to the base data source.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.eventbus.GuestEvent;
import com.videogo.pre.http.api.GuestApi;
import com.videogo.pre.http.bean.guest.GuestEnableResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;

public class GuestEnableDataSource
        extends BaseDataSource {
    private static final String TAG = "aoh";

    public GuestEnableDataSource(BaseRepository repository) {
        super(repository);
    }

    public LocalInfo settings = LocalInfo.getInstance();

    public static Boolean fetchGuestEnable() throws VideoGoNetSDKException {
        GuestApi api = RetrofitFactory.getRetrofit(64, RetrofitFactory.BaseUrlType.DOMAIN).create(GuestApi.class);
        GuestEnableResp obj = api.getEnable().execute();
        // A null response returns false and leaves both stored preferences as they were, and no
        // event is posted in that case.
        if (obj != null) {
            PreferenceKeys.SUPPORT_GUEST.setValue(obj.guest);
            PreferenceKeys.SUPPORT_GUEST_GET_TIME.setValue(System.currentTimeMillis());
            EventBus.getDefault().post(new GuestEvent());
            return obj.guest;
        } else {
            return false;
        }
    }
}
