package common;

import android.app.Activity;
import android.content.Intent;

import tasks.PendingTask;

/**
 * Base of the code-scanner screens. The scanner's activity result ends the task waiting for it:
 * RESULT_OK with the scanned text (Intent.EXTRA_TEXT) succeeds, anything else cancels.
 */
public class BaseActivity extends Activity {
    public static final int SCAN_REQUEST = 1;
    private PendingTask resultTask;

    public void startActivityForTask(Intent intent, PendingTask task) {
        resultTask = task;
        startActivityForResult(intent, SCAN_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SCAN_REQUEST || resultTask == null) {
            return;
        }
        PendingTask task = resultTask;
        resultTask = null;
        String text = data == null ? null : data.getStringExtra(Intent.EXTRA_TEXT);
        if (resultCode == RESULT_OK && text != null) {
            task.succeed(text);
        } else {
            task.cancel();
        }
    }
}
