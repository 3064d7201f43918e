/*
 * Carries the outcome of one input's bypass request; PyroManager posts it both when sending fails
 * and when the panel answers, echoing the state it was given.
 */
package unnamed;

/**
 * EventBus event: a Pyronix panel's inputs changed, e.g. the answer to a bypass request: the input, its new bypass
 * state (1 bypassed) and whether the panel accepted it.
 */
public class PyroInputEvent {
    public boolean success;
    public int inputId;
    public int state;

    public PyroInputEvent(boolean success, int inputId, int state) {
        this.success = success;
        this.inputId = inputId;
        this.state = state;
    }
}
