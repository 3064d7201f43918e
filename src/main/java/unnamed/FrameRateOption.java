/*
 * A plain mutable holder. The no-argument constructor leaves value at 0 and name null until they
 * are assigned.
 */
package unnamed;

/**
 * A frame rate that a device can convert a recording to for playback: the value sent to the device
 * and its name as shown.
 */
public class FrameRateOption {
    public int value;
    public String name;

    public FrameRateOption() {
    }

    public FrameRateOption(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
