/*
 * A one-shot completion with listener dispatch. The first call to succeed, fail or cancel records
 * the outcome and runs every waiting Listener, and later calls are ignored. The add methods wrap a
 * typed callback in a Listener that checks the outcome, then dispatch at once, so a callback
 * registered after the end still runs. Success and failure callbacks go through the given
 * executor, while cancel callbacks run on the dispatching thread.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Work that ends once: it succeeds with a result, fails with an exception or is canceled. Listeners
 * hear of the end when it comes, or at once when it already came.
 */
public class PendingTask {

    public interface Listener {
        void onComplete(PendingTask task);
    }

    public interface SuccessListener {
        void onSuccess(Object result);
    }

    public interface FailureListener {
        void onFailure(Exception exception);
    }

    public interface CancelListener {
        void onCanceled();
    }

    /**
     * ChainedTaskListener adds raw Listeners here directly and then calls dispatchListeners
     * itself.
     */
    public final List<Listener> listeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private Object result;
    private Exception exception;

    public void succeed(Object result) {
        end(result, null, false);
    }

    public void fail(Exception exception) {
        end(null, exception, false);
    }

    public void cancel() {
        end(null, null, true);
    }

    private void end(Object result, Exception exception, boolean canceled) {
        // Once the task has ended its outcome is fixed: a cancel after succeed leaves the result
        // and the success as they were.
        if (complete) {
            return;
        }
        this.result = result;
        this.exception = exception;
        this.canceled = canceled;
        // complete is set before the dispatch, because dispatchListeners does nothing while it is
        // false.
        complete = true;
        dispatchListeners();
    }

    public boolean isSuccessful() {
        // All three conditions must hold, so a task that has not ended is neither successful nor
        // failed, and getResult stays null until a success.
        return complete && !canceled && exception == null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** Tells each waiting listener of the end, once; does nothing before the task has ended. */
    public void dispatchListeners() {
        if (!complete) {
            return;
        }
        // Copying and then clearing lets a listener add another listener during the loop without a
        // ConcurrentModificationException; the new one waits for the next dispatch, which each add
        // method triggers.
        List<Listener> waiting = new ArrayList<>(listeners);
        listeners.clear();
        for (Listener listener : waiting) {
            listener.onComplete(this);
        }
    }

    public void addSuccessListener(final Executor executor, final SuccessListener listener) {
        listeners.add(new Listener() {
            @Override
            public void onComplete(final PendingTask task) {
                if (task.isSuccessful()) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(task.result);
                        }
                    });
                }
            }
        });
        dispatchListeners();
    }

    public void addFailureListener(final Executor executor, final FailureListener listener) {
        listeners.add(new Listener() {
            @Override
            public void onComplete(final PendingTask task) {
                if (task.exception != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(task.exception);
                        }
                    });
                }
            }
        });
        dispatchListeners();
    }

    public void addCancelListener(final CancelListener listener) {
        listeners.add(new Listener() {
            @Override
            public void onComplete(PendingTask task) {
                if (task.canceled) {
                    listener.onCanceled();
                }
            }
        });
        dispatchListeners();
    }
}
