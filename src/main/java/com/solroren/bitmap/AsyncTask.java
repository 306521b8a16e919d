/*
 * Runs each task's doInBackground on a shared pool and delivers progress and the result to the
 * main thread through a main-looper Handler. execute moves the status from PENDING to RUNNING, and
 * finish sets it to FINISHED after onPostExecute or onCancelled. The started flag arbitrates
 * between the worker and cancel, so exactly one of them posts finish.
 */
package com.solroren.bitmap;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own copy of the platform AsyncTask (which is deprecated), used by the image
 * download and background-image tasks: doInBackground runs on a small shared pool, the other
 * callbacks on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status { PENDING, RUNNING, FINISHED }

    /**
     * Daemon threads don't keep the process alive; at most five doInBackground calls run at once
     * and later ones queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5, r -> {
        Thread thread = new Thread(r, "bitmap-AsyncTask");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean started = new AtomicBoolean();
    private Future<?> future;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    @SuppressWarnings("unchecked")
    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    /** Runs the task; a task runs once only. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        // onPreExecute runs on the thread that called execute, before submission.
        onPreExecute();
        future = EXECUTOR.submit(() -> {
            // If cancel claimed started first, the body is skipped because cancel has already
            // posted finish(null).
            if (!started.compareAndSet(false, true)) {
                return;
            }
            Result result = null;
            try {
                result = doInBackground(params);
            } finally {
                // The finally posts finish even when doInBackground throws, then with a null
                // result.
                final Result done = result;
                MAIN.post(() -> finish(done));
            }
        });
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (!isCancelled()) {
            MAIN.post(() -> onProgressUpdate(values));
        }
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        // Before the worker starts, cancel claims started and posts finish(null), so onCancelled
        // still runs; once started, the worker's own finish sees the flag instead.
        if (future != null && started.compareAndSet(false, true)) {
            MAIN.post(() -> finish(null));
        }
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final Status getStatus() {
        return status;
    }

    /**
     * The flag is read at delivery, so a cancel after doInBackground returned still replaces
     * onPostExecute with onCancelled.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }
}
