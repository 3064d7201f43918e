/*
 * The one-argument constructor gives showHint true; the two-argument one ignores its byte and
 * gives false, so the byte's value never matters.
 */
package unnamed;

/** Posted with the number of shares waiting for the user. */
public class RefreshShareCountEvent {
    public final int count;

    /** Whether the home list may prompt about the new shares (not when posted by the share list itself). */
    public final boolean showHint;

    public RefreshShareCountEvent(int count) {
        this.count = count;
        this.showHint = true;
    }

    /** The byte is not used (the decompiled callers pass 0). */
    public RefreshShareCountEvent(int count, byte unused) {
        this.count = count;
        this.showHint = false;
    }
}
