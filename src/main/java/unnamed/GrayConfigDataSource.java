/*
 * Requests gray configurations for a set of GrayConfigType keys from the remote ConfigApi, turns
 * the keyed response map into GrayConfig objects tagged with their numeric type, and caches a
 * non-empty result through GrayConfigRepository before returning it.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.ConfigApi;
import com.videogo.pre.http.bean.config.GrayConfigResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.config.GrayConfig;
import com.videogo.pre.model.config.GrayConfigType;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GrayConfigDataSource extends BaseDataSource {

    private ConfigApi configApi =
            RetrofitFactory.getDomainRetrofitType1().create(ConfigApi.class);

    public GrayConfigDataSource(BaseRepository repository) {
        super(repository);
    }

    /**
     * Requires at least one type: an empty array leaves the builder empty and deleteCharAt(-1)
     * throws StringIndexOutOfBoundsException. Keys are joined with commas and the trailing comma
     * is dropped, e.g. keys k1 and k2 build "k1,k2," and send "k1,k2".
     */
    public final List<GrayConfig> fetchGrayConfigs(GrayConfigType[] types) throws VideoGoNetSDKException {
        StringBuilder grayTypes = new StringBuilder();
        for (GrayConfigType type : types) {
            grayTypes.append(type.getKey()).append(',');
        }
        GrayConfigResp grayConfigResp = configApi
                .getGrayConfig(grayTypes.deleteCharAt(grayTypes.length() - 1).toString()).execute();
        List<GrayConfig> results = new ArrayList<>();
        // Each map key is parsed with Integer.parseInt, so a non-numeric key throws
        // NumberFormatException; a null value still yields a placeholder GrayConfig carrying that
        // type and null fields.
        for (Map.Entry<String, GrayConfig> entry : grayConfigResp.grayConfigInfos.entrySet()) {
            if (entry.getValue() == null) {
                int type = Integer.parseInt(entry.getKey());
                results.add(new GrayConfig(type, null, null));
            } else {
                entry.getValue().setGrayType(Integer.parseInt(entry.getKey()));
                results.add(entry.getValue());
            }
        }
        // Only a non-empty list is written locally; an empty list is returned without touching
        // storage.
        if (results.size() > 0) {
            GrayConfigRepository.saveGrayConfigs(results).local();
        }
        return results;
    }

}
