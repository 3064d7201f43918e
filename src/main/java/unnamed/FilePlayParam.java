/*
 * Parameters for local file playback: the render view and file path, with no device or time range.
 */
package unnamed;

public final class FilePlayParam extends PlayParam
{
    public String filePath;

    public FilePlayParam(final Object o, final String filePath) {
        super(o, null, null);
        this.filePath = filePath;
    }
}
