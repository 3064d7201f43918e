/*
 * Gives the camera repository its network side: cameraApi is a Retrofit proxy of CameraApi, made
 * from the type-1 domain Retrofit when each source is constructed.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.core.RetrofitFactory;

/**
 * Remote data source of the cameras: the server's camera list of a device and a channel's
 * stream-server (VTM) configuration.
 */
public final class CameraRemoteSource extends BaseDataSource {

    public CameraApi cameraApi = RetrofitFactory.getDomainRetrofitType1().create(CameraApi.class);

    public CameraRemoteSource(BaseRepository repository) {
        super(repository);
    }
}
