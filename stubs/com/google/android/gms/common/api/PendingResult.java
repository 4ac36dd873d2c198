package com.google.android.gms.common.api;

/**
 * Stand-in for a pending Google Play services result. The stand-in's results are ready at once,
 * so the callback is called as soon as it is set.
 */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
