package unnamed;

import com.videogo.pyronix.bean.PyroHistoryInfo;

import java.util.List;

/**
 * Result of loading an evbeza panel's event history.
 */
public class EvbezaHistoryEvent {
    public boolean success;
    public List<PyroHistoryInfo> historyList;

    public EvbezaHistoryEvent(boolean success, List<PyroHistoryInfo> historyList) {
        this.success = success;
        this.historyList = historyList;
    }
}
