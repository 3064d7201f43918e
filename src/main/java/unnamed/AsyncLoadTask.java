/*
 * Defers a callback: the task does no background work, and AsyncTask then delivers onFinish on the
 * main thread, so the callback runs later rather than inside execute.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * Background step run before the channel list loads; when it is done the callback is told on the
 * main thread (the list then loads for a cloud user, or shows its empty state for a local one).
 */
public class AsyncLoadTask extends AsyncTask<Void, Void, Void> {

    /** Told when the task is done. */
    public interface Callback {
        void onFinish();
    }

    private final Callback callback;

    public AsyncLoadTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A null callback is allowed; the task then finishes without telling anyone.
        if (callback != null) {
            callback.onFinish();
        }
    }
}
