/*
 * Bridges AsyncTask's callbacks to three overridable hooks: onPreExecute calls beforeWork,
 * doInBackground calls doWork, and onPostExecute calls afterWork with doWork's result. The base
 * hooks do nothing and doWork returns null, so a subclass that overrides neither form does no work
 * and hands null to afterWork.
 */
package com.videogo.common;

import android.os.AsyncTask;

/**
 * The app's background task: an AsyncTask whose three steps can also be written as
 * beforeWork() (before, on the UI thread), doWork(params...) (the work, on a background thread) and
 * afterWork(result) (after, on the UI thread). A subclass overrides either form.
 */
public abstract class HikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public HikAsyncTask() {
        super();
    }

    @Override
    protected void onPreExecute() {
        beforeWork();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Result doInBackground(Params... params) {
        // The arguments given to execute(...) pass straight through. The unchecked warning comes
        // from the generic varargs array.
        return doWork(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        afterWork(result);
    }

    /** Runs before the work, on the UI thread. */
    public void beforeWork() {
    }

    /** The work, on a background thread; its answer goes to afterWork(result). */
    @SuppressWarnings("unchecked")
    public Result doWork(Params... params) {
        return null;
    }

    /** Runs after the work with its answer, on the UI thread. */
    public void afterWork(Result result) {
    }
}
