/*
 * Names a CameraGroup as a favourites group; getAllChannelList passes its channelList to
 * CameraListUtils for filtering.
 */
package unnamed;

import com.mivarex.mira.others.CameraListUtils;

import java.util.List;

/**
 * A favourites group as the lists and the group picker show it: a CameraGroup kept by
 * FavoriteManager.
 */
public class FavoriteGroup extends CameraGroup {

    public FavoriteGroup(String name) {
        super(name);
    }

    /** The group's channels that still exist on the account or the phone. */
    public List<CameraInfo2> getAllChannelList() {
        return CameraListUtils.getGroupChannels(channelList);
    }
}
