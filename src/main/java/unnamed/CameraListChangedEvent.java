/*
 * Immutable event; the flag is set once and read from the public field.
 */
package unnamed;

/** Posted when the camera list changed; noMoreData tells whether the whole list is loaded. */
public class CameraListChangedEvent {
    public final boolean noMoreData;

    public CameraListChangedEvent(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}
