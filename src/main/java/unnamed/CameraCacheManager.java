/*
 * Process-wide singleton with a task list guarded by its own lock and a listener field read
 * without the lock. clear empties the list under the lock but reports outside it, so listener
 * callbacks never run while the lock is held.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cloud file transfers (downloads to the album) of the signed-in account and tells
 * the one listener (the Me tab while it is shown) about them. Cleared when the account logs out.
 */
public class CameraCacheManager {

    private static final CameraCacheManager INSTANCE = new CameraCacheManager();

    /** The listener of the screen in front; null when none listens. */
    public TransferListener listener;

    private final List<TransferTask> tasks = new ArrayList<>();

    public static CameraCacheManager getInstance() {
        return INSTANCE;
    }

    /** Transfers not yet completed or cancelled. */
    public synchronized int getTaskCount() {
        return tasks.size();
    }

    /** Drops every transfer (logout); each is reported as cancelled. */
    public void clear() {
        List<TransferTask> dropped;
        synchronized (this) {
            // A copy is needed because the list is emptied before the callbacks run.
            dropped = new ArrayList<>(tasks);
            tasks.clear();
        }
        // Read once, so a listener set to null meanwhile doesn't break the loop.
        TransferListener l = listener;
        if (l != null) {
            for (TransferTask task : dropped) {
                l.onTaskCancel(task);
            }
        }
    }
}
