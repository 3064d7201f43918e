/*
 * It has a single method, so Java and Kotlin lambdas can implement it.
 */
package unnamed;

/** Hears which item a LoopView stopped on. */
public interface ItemSelectedListener {
    void onItemSelected(int index);
}
