/*
 * Callback set for one TransferTask's life; progress arrives as a percent alongside the task.
 */
package unnamed;

/**
 * Hears the transfers of {@link CameraCacheManager}: start, progress, completion, cancellation.
 */
public interface TransferListener {

    void onTaskStart(TransferTask task);

    void onTaskComplete(TransferTask task);

    void onTaskProgress(TransferTask task, int percent);

    void onTaskCancel(TransferTask task);
}
