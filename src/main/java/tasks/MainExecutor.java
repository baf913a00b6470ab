package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs work on the main looper. */
public class MainExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
