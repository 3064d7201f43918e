/*
 * Carries the saved entry and exit delays, in seconds, to EventBus subscribers as two plain public
 * fields.
 */
package unnamed;

/**
 * EventBus event: the alarm host's entry and exit delays (seconds) of a subsystem were saved.
 */
public class AlarmHostDelayEvent {
    public int inDelayTime;
    public int outDelayTime;

    public AlarmHostDelayEvent(int inDelayTime, int outDelayTime) {
        this.inDelayTime = inDelayTime;
        this.outDelayTime = outDelayTime;
    }
}
