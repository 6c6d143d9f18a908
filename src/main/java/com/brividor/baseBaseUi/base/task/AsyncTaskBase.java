package com.brividor.baseBaseUi.base.task;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks: doInBackground runs on a worker thread, onPreExecute,
 * onProgressUpdate, onPostExecute and onCancelled on the main thread. execute() runs the tasks one
 * after another; executeOnExecutor runs them on the given executor.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
