/*
 * Holds a mutable start and end timestamp pair. Long.MAX_VALUE in both fields marks an unset
 * range, and reset restores it.
 */
package timing;

public class TimestampRange {
    public long start = Long.MAX_VALUE;
    public long end = Long.MAX_VALUE;

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public void reset() {
        start = Long.MAX_VALUE;
        end = Long.MAX_VALUE;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
