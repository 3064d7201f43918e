package unnamed;

/**
 * Posted when a subsystem's entry and exit delays (seconds) of a legacy alarm host were saved.
 */
public class DelayEvent {
    public int inDelayTime;
    public int outDelayTime;

    public DelayEvent(int inDelayTime, int outDelayTime) {
        this.inDelayTime = inDelayTime;
        this.outDelayTime = outDelayTime;
    }
}
