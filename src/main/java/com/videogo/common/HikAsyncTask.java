package com.videogo.common;

import android.os.AsyncTask;

/**
 * The app's background task: an AsyncTask whose three steps can also be written under the short
 * names a() (before, on the UI thread), a(params...) (the work, on a background thread) and
 * a(result) (after, on the UI thread). A subclass overrides either form.
 */
public abstract class HikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public HikAsyncTask() {
        super();
    }

    @Override
    protected void onPreExecute() {
        a();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Result doInBackground(Params... params) {
        return a(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        a(result);
    }

    /** Runs before the work, on the UI thread. */
    public void a() {
    }

    /** The work, on a background thread; its answer goes to a(result). */
    @SuppressWarnings("unchecked")
    public Result a(Params... params) {
        return null;
    }

    /** Runs after the work with its answer, on the UI thread. */
    public void a(Result result) {
    }
}
