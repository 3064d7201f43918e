package unnamed;

import com.ys.ysplayer.param.model.PlayP2pInfo;

import io.realm.RealmList;

/**
 * Declares realmGet$/realmSet$ accessor pairs linking a device serial to a RealmList of
 * PlayP2pInfo entries.
 */
public interface PlayP2pInfoListRealmInterface {
    String realmGet$deviceSerial();

    RealmList<PlayP2pInfo> realmGet$p2pInfos();

    void realmSet$deviceSerial(String value);

    void realmSet$p2pInfos(RealmList<PlayP2pInfo> realmList);
}
