/*
 * Fetches the server configuration through ConfigApi and caches it locally under the current
 * server area.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.ConfigApi;
import com.videogo.pre.http.bean.config.ServerInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.config.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

public final class SystemConfigRemoteDataSource extends BaseDataSource {
    private ConfigApi defaultConfigApi =
            RetrofitFactory.getDomainRetrofit().create(ConfigApi.class);
    private ConfigApi configApi =
            RetrofitFactory.getDomainRetrofitType1().create(ConfigApi.class);

    public SystemConfigRemoteDataSource(BaseRepository repository) {
        super(repository);
    }

    /**
     * Returns null without any network call when UserSession reports no valid session. On success
     * the payload is tagged with the current server area name, the key ServerInfoRepository
     * filters local reads by, then saved and returned. VideoGoNetSDKException is logged and yields
     * null, as does a null response or payload.
     */
    public final ServerInfo fetchServerInfo() {
        if (!UserSession.hasValidSession()) {
            return null;
        }
        try {

            ServerInfoResp resp = configApi.getServerInfo().execute();
            if (resp != null && resp.systemConfigInfo != null) {
                resp.systemConfigInfo.setArea(
                        AreaManager.getServerArea2().name());
                ServerInfoRepository.saveServerInfo(resp.systemConfigInfo).local();
                return resp.systemConfigInfo;
            }
        } catch (VideoGoNetSDKException e) {
            Logger2.logException("SystemConfigRemoteDataSource", e);
        }
        return null;

    }

}
