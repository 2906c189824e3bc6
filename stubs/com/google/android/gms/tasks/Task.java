// Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks), which no
// served registry has: a task made complete, with a result or a failure (see Tasks).
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Throws the failure when it is an exceptionType, wraps any other failure.
     */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        // The library throws RuntimeExecutionException here.
        throw new RuntimeException(exception);
    }

    /**
     * The task is already complete, so the listener runs at once.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        // The library instead posts the listener to the main thread.
        listener.onComplete(this);
        return this;
    }
}
