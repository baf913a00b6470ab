package scan;

import android.util.Log;

import errors.ScannerException;
import tasks.PendingTask;

/** Logs a scan that failed, with its message and code, or that was canceled. */
public class ScanOutcomeListener implements PendingTask.FailureListener, PendingTask.CancelListener {
    static final String TAG = "ScanOutcome";

    @Override
    public void onFailure(Exception exception) {
        int code = exception instanceof ScannerException ? ((ScannerException) exception).code : -1;
        Log.e(TAG, "scan failed (" + code + "): " + exception.getMessage());
    }

    @Override
    public void onCanceled() {
        Log.i(TAG, "scan canceled");
    }
}
