package tasks;

import java.util.concurrent.Executor;

import launch.ScanLauncher;
import response.ModuleResponse;

/**
 * Once the module task succeeds, runs the launcher on the executor and hands the launched task's
 * end on to the scan task. A module task that fails or is canceled is handed on as it is.
 */
public class ChainedTaskListener implements PendingTask.Listener {
    private final Executor executor;
    private final ScanLauncher launcher;
    private final PendingTask scanTask;

    public ChainedTaskListener(Executor executor, ScanLauncher launcher, PendingTask scanTask) {
        this.executor = executor;
        this.launcher = launcher;
        this.scanTask = scanTask;
    }

    @Override
    public void onComplete(final PendingTask moduleTask) {
        if (!moduleTask.isSuccessful()) {
            handOn(moduleTask);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PendingTask launched = launcher.launch((ModuleResponse) moduleTask.getResult());
                launched.listeners.add(new PendingTask.Listener() {
                    @Override
                    public void onComplete(PendingTask task) {
                        handOn(task);
                    }
                });
                launched.dispatchListeners();
            }
        });
    }

    private void handOn(PendingTask task) {
        if (task.isCanceled()) {
            scanTask.cancel();
        } else if (task.getException() != null) {
            scanTask.fail(task.getException());
        } else {
            scanTask.succeed(task.getResult());
        }
    }
}
