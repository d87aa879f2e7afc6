// Stand-in for Play services' Task (not served): a task that is already complete when handed out.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /** A task with a result succeeded. */
    public boolean isSuccessful() {
        return result != null;
    }

    public T getResult() {
        return result;
    }

    /** The task is complete, so the listener runs at once. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Play services posts the listener to the main thread, even for a task that is already
        // complete.
        listener.onComplete(this);
        return this;
    }
}
