/*
 * Exposes the hub's keyfob, card and siren requests as instance methods of a data source tied to a
 * repository. Each method forwards its arguments unchanged to the matching static call. Nothing is
 * cached or changed here: results and any BaseException come straight from that call, so callers
 * handle failures themselves.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;
import com.videogo.pre.http.bean.isapi.ConfigCardReq;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq;
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo;
import com.videogo.pre.http.bean.isapi.RemoteCtrlListResp;

/**
 * Data source of the hub's keyfob, card and siren settings for IsapiRepository: each call is the
 * hub's ISAPI request of the same name, sent and checked by AlarmHostDataSource.
 */
public class IsapiApi extends BaseDataSource {

    public IsapiApi(BaseRepository repository) {
        super(repository);
    }

    /**
     * This returns nothing, so a change counts as applied when no BaseException is thrown.
     */
    public void configSiren(String deviceSerial, int id, ConfigSirenItemInfo info) throws BaseException {
        AlarmHostDataSource.configSiren(deviceSerial, id, info);
    }

    public ConfigRemoteCtrlInfo getRemoteCtrl(String deviceSerial) throws BaseException {
        return AlarmHostDataSource.getRemoteCtrl(deviceSerial);
    }

    public void configRemoteCtrl(String deviceSerial, int id, ConfigRemoteCtrlReq req) throws BaseException {
        AlarmHostDataSource.configRemoteCtrl(deviceSerial, id, req);
    }

    public RemoteCtrlListResp getRemoteCtrlList(String deviceSerial) throws BaseException {
        return AlarmHostDataSource.getRemoteCtrlList(deviceSerial);
    }

    /**
     * Like the other setters, deletion reports failure only by throwing; there is no result to
     * check.
     */
    public void deleteRemoteCtrl(String deviceSerial, int id) throws BaseException {
        AlarmHostDataSource.deleteRemoteCtrl(deviceSerial, id);
    }

    public ConfigCardInfo getCard(String deviceSerial) throws BaseException {
        return AlarmHostDataSource.getCard(deviceSerial);
    }

    public void configCard(String deviceSerial, int id, ConfigCardReq req) throws BaseException {
        AlarmHostDataSource.configCard(deviceSerial, id, req);
    }
}
