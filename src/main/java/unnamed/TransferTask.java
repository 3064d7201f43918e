/*
 * Mutable record: filePath and percent are public fields with no checks, so any range rule rests
 * on whoever writes them.
 */
package unnamed;

/**
 * One cloud file transfer (download to the album) known to {@link CameraCacheManager}.
 */
public class TransferTask {

    /** Where the file is written. */
    public String filePath;

    /** How far the transfer has gone, 0 to 100. */
    public int percent;

    public TransferTask(String filePath) {
        this.filePath = filePath;
    }
}
