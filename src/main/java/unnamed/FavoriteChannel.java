/*
 * Identifies one favourite channel and compares channels by what they point to rather than by id,
 * which lets FavoriteManager refuse duplicates. copy gives a separate object for groups that are
 * handed out as clones.
 */
package unnamed;

/**
 * One channel kept in a favourites group. A cloud channel is named by its device serial (source
 * 1), a local channel by its local device id (source 0); both by channel type and number.
 * status is 0 while the channel's device is known to exist.
 */
public class FavoriteChannel {
    public long id;
    public String deviceSerial;
    public int source;
    public long deviceId;
    public int channelType;
    public int channelNo;
    /**
     * Not set by the constructor, so it starts at 0.
     */
    public int status;

    public FavoriteChannel(long id, String deviceSerial, int source, long deviceId, int channelType, int channelNo) {
        this.id = id;
        this.deviceSerial = deviceSerial;
        this.source = source;
        this.deviceId = deviceId;
        this.channelType = channelType;
        this.channelNo = channelNo;
    }

    public boolean isLocal() {
        return source == 0;
    }

    /** The same channel: same source, device and channel. */
    public boolean sameChannel(FavoriteChannel other) {
        if (other == null || other.source != source || other.channelNo != channelNo || other.channelType != channelType) {
            return false;
        }
        // A local channel matches on deviceId alone and a cloud channel on its serial, with two
        // null serials counting as equal; two cloud channels with the same serial, type and number
        // match whatever their ids.
        return isLocal() ? other.deviceId == deviceId
                : (deviceSerial == null ? other.deviceSerial == null : deviceSerial.equals(other.deviceSerial));
    }

    public FavoriteChannel copy() {
        // status is copied separately because the constructor does not take it.
        FavoriteChannel c = new FavoriteChannel(id, deviceSerial, source, deviceId, channelType, channelNo);
        c.status = status;
        return c;
    }
}
