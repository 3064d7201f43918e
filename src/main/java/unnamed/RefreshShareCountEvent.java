package unnamed;

/** Posted with the number of shares waiting for the user. */
public class RefreshShareCountEvent {
    public final int count;

    public RefreshShareCountEvent(int count) {
        this.count = count;
    }

    /** The byte is not used (the decompiled callers pass 0). */
    public RefreshShareCountEvent(int count, byte unused) {
        this(count);
    }
}
