/*
 * An immutable pair of ints. toString prints them as "(first, second)", for example "(640, 480)".
 */
package unnamed;

/**
 * Two ints, e.g. a picture's width and height.
 */
public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
