package unnamed;

/**
 * Result of a bypass request to an evbeza panel input: the input, its new bypass state (1 bypassed)
 * and whether the panel accepted it.
 */
public class PyroBypassEvent {
    public boolean success;
    public int inputId;
    public int state;

    public PyroBypassEvent(boolean success, int inputId, int state) {
        this.success = success;
        this.inputId = inputId;
        this.state = state;
    }
}
