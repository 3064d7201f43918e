package unnamed;

/**
 * Something whose picture can be cached: a channel of a device, named by its index and state
 * (ImageCacheLoader keys its cached pictures by them).
 */
public interface ImageSource {
    /** Channel number on its device. */
    int getChannelIndex();

    /** Channel state as the server reports it. */
    int getChannelStatus();
}
