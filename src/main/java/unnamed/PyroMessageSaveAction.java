/*
 * An Action1 that only logs: a null list counts as zero saved, and the kept total is read fresh
 * from LocalDeviceStore on each call.
 */
package unnamed;

import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.List;

import rx.functions.Action1;

/**
 * Receives the pushed evbeza messages once they are saved: logs them with the number of panel
 * messages the phone now keeps.
 */
public class PyroMessageSaveAction implements Action1<List<PyroMsgInfo>> {

    private final LocalDeviceStore store;

    public PyroMessageSaveAction(LocalDeviceStore store) {
        this.store = store;
    }

    @Override
    public void call(List<PyroMsgInfo> saved) {
        Logger2.d("PyroMessageSaveAction", "saved " + (saved == null ? 0 : saved.size())
                + " panel messages, kept " + store.getPyroMsgInfos().size());
    }
}
