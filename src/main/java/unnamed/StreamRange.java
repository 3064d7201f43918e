/*
 * A TimeRange that also records an index given at construction.
 */
package unnamed;

public final class StreamRange extends TimeRange
{
    private int index;

    public StreamRange(final int index, final int n, final int n2) {
        super(n, n2);
        this.index = -1;
        this.index = index;
    }
}
