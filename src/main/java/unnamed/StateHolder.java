package unnamed;

/**
 * Declares a boolean isActive query and a no-argument reset method.
 */
public interface StateHolder {
    boolean isActive();

    void reset();
}
