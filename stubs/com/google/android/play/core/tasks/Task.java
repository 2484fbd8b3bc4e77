package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core's task: the stand-in's tasks are complete and successful from the start,
 * so a listener is called at once.
 */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        // Always true in this stub, unlike Play Core, whose failed tasks report false.
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
