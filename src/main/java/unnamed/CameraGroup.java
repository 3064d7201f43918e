/*
 * Mutable favourite group whose fields are all public; getChannels hands out the live list, so
 * changes made through it change the group.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of favourite channels. groupId is given by FavoriteManager when the group is
 * added (0 until then).
 */
public class CameraGroup {
    public long groupId;
    public String name;
    /**
     * Starts as an empty list, not null.
     */
    public List<FavoriteChannel> channelList = new ArrayList<>();

    public CameraGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Adds a channel; null (a channel whose device was not found) is skipped. */
    public void addChannel(FavoriteChannel channel) {
        if (channel != null) {
            channelList.add(channel);
        }
    }

    public List<FavoriteChannel> getChannels() {
        return channelList;
    }

    /** The name as the group cards show it. */
    public String getGroupName() {
        // Returns the same field as getName.
        return name;
    }

    /** The group's channels that still exist on the account or the phone. */
    public List<CameraInfo2> getAllChannelList() {
        // Resolved through CameraListUtils on every call; nothing is cached in the group.
        return com.mivarex.mira.others.CameraListUtils.getGroupChannels(channelList);
    }
}
