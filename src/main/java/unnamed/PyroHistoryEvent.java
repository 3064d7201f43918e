/*
 * Pairs a load outcome with its history list for EventBus subscribers; histories is null whenever
 * PyroManager posts a failed send, so readers check success first.
 */
package unnamed;

import com.videogo.pyronix.bean.PyroHistoryInfo;

import java.util.List;

/**
 * Posted when a device's operation history has been loaded: success tells whether the load
 * worked, histories holds what came back.
 */
public class PyroHistoryEvent {
    public boolean success;
    public List<PyroHistoryInfo> histories;

    public PyroHistoryEvent(boolean success, List<PyroHistoryInfo> histories) {
        this.success = success;
        this.histories = histories;
    }
}
