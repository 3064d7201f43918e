/*
 * Wraps each entrance call in a DataRequest. Every public method returns an EntranceRequest
 * holding an EntranceCall; when the request runs, rawRemote builds a new EntranceDataSource over
 * the shared DeviceRepository and hands it to the call. The calls only pick the data-source method
 * and pass the serial, channel, duration or language captured from the caller. Nothing runs here;
 * callers decide when to execute the returned requests.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.DataRequest;
import com.videogo.pre.http.bean.device.entrace.AcsWorkStatusRes;
import com.videogo.pre.http.bean.device.entrace.DeviceAllLanguageRes;
import com.videogo.pre.http.bean.device.entrace.DeviceLanguageRes;
import com.videogo.pre.http.bean.device.entrace.EntraceDoorParamSet;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Requests to an entrance (door station / access control) device, sent through
 * EntranceDataSource. None of them is kept locally: every read asks the device again. Door
 * parameters are those of channel 1.
 */
public final class EntranceApi {

    /**
     * Door parameters and the open duration always address channel 1; the status and language
     * calls name no channel.
     */
    private static final int DOOR_CHANNEL = 1;

    private EntranceApi() {
    }

    /** One device call made through a fresh EntranceDataSource. */
    private interface EntranceCall<T> {
        /**
         * The single step in which requests differ; the data source's exception passes straight
         * out through rawRemote.
         */
        T call(EntranceDataSource dataSource) throws VideoGoNetSDKException;
    }

    /**
     * Generic request shared by all methods; T is the response type of the call it holds.
     */
    private static final class EntranceRequest<T> extends BaseDataRequest<T, VideoGoNetSDKException> {
        private final EntranceCall<T> call;

        EntranceRequest(EntranceCall<T> call) {
            this.call = call;
        }

        @Override
        protected T rawRemote(T localData) throws VideoGoNetSDKException {
            // localData is ignored, and a new data source is made per run, so no data-source
            // object is reused between requests.
            return call.call(new EntranceDataSource(DeviceRepository.getInstance()));
        }
    }

    /** The door parameters (open duration, remote-control password status) of the device. */
    public static DataRequest<EntraceDoorParamSet, VideoGoNetSDKException> getDoorParamSet(final String deviceSerial) {
        return new EntranceRequest<EntraceDoorParamSet>(new EntranceCall<EntraceDoorParamSet>() {
            @Override
            public EntraceDoorParamSet call(EntranceDataSource dataSource) throws VideoGoNetSDKException {
                // Reads channel 1's door parameters and returns them as the data source gives
                // them.
                return dataSource.getDoorParam(deviceSerial, DOOR_CHANNEL);
            }
        });
    }

    /** Same request as getDoorParamSet, for the door-open setting row. */
    public static DataRequest<EntraceDoorParamSet, VideoGoNetSDKException> getDoorParam(String deviceSerial) {
        // Builds a new, separate request on each call, identical to getDoorParamSet's.
        return getDoorParamSet(deviceSerial);
    }

    /** The access-control work status (door magnetic states ...). */
    public static DataRequest<AcsWorkStatusRes, VideoGoNetSDKException> getAcsWorkStatus(final String deviceSerial) {
        return new EntranceRequest<AcsWorkStatusRes>(new EntranceCall<AcsWorkStatusRes>() {
            @Override
            public AcsWorkStatusRes call(EntranceDataSource dataSource) throws VideoGoNetSDKException {
                return dataSource.getAcsWorkStatus(deviceSerial);
            }
        });
    }

    /** Sets how many seconds the door stays open. */
    public static DataRequest<NormalIsapiRes, VideoGoNetSDKException> setDoorOpenDuration(final String deviceSerial, final int duration) {
        return new EntranceRequest<NormalIsapiRes>(new EntranceCall<NormalIsapiRes>() {
            @Override
            public NormalIsapiRes call(EntranceDataSource dataSource) throws VideoGoNetSDKException {
                // The duration is passed on as given; no range check happens here.
                return dataSource.setDoorOpenDuration(deviceSerial, DOOR_CHANNEL, duration);
            }
        });
    }

    /** The language the device uses now. */
    public static DataRequest<DeviceLanguageRes, VideoGoNetSDKException> getDeviceLanguage(final String deviceSerial) {
        return new EntranceRequest<DeviceLanguageRes>(new EntranceCall<DeviceLanguageRes>() {
            @Override
            public DeviceLanguageRes call(EntranceDataSource dataSource) throws VideoGoNetSDKException {
                return dataSource.getDeviceLanguage(deviceSerial);
            }
        });
    }

    /** The languages the device offers. */
    public static DataRequest<DeviceAllLanguageRes, VideoGoNetSDKException> getLanguageList(final String deviceSerial) {
        return new EntranceRequest<DeviceAllLanguageRes>(new EntranceCall<DeviceAllLanguageRes>() {
            @Override
            public DeviceAllLanguageRes call(EntranceDataSource dataSource) throws VideoGoNetSDKException {
                return dataSource.getDeviceAllLanguages(deviceSerial);
            }
        });
    }

    /** Switches the device to the given language. */
    public static DataRequest<NormalIsapiRes, VideoGoNetSDKException> setLanguage(final String deviceSerial, final String language) {
        return new EntranceRequest<NormalIsapiRes>(new EntranceCall<NormalIsapiRes>() {
            @Override
            public NormalIsapiRes call(EntranceDataSource dataSource) throws VideoGoNetSDKException {
                // The language string goes to the data source unchanged, null included.
                return dataSource.setDeviceLanguage(deviceSerial, language);
            }
        });
    }
}
