/*
 * Mutable start and end pair; the -1 defaults are overwritten by the constructor arguments.
 */
package unnamed;

public class TimeRange
{
    public int start;
    public int end;

    public TimeRange(final int start, final int end) {
        this.start = -1;
        this.end = -1;
        this.start = start;
        this.end = end;
    }
}
