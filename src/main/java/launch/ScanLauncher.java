package launch;

import android.content.Intent;

import barcode.CodeScanner;
import barcode.ScannerModule;
import errors.ScannerException;
import response.ModuleResponse;
import tasks.PendingTask;

/**
 * Starts Play services' scanner activity for a result once its module is known to be installed.
 * The activity result (see BaseActivity) ends the returned task.
 */
public class ScanLauncher {
    private final CodeScanner scanner;

    public ScanLauncher(CodeScanner scanner) {
        this.scanner = scanner;
    }

    public PendingTask launch(ModuleResponse response) {
        PendingTask task = new PendingTask();
        if (!response.available) {
            task.fail(new ScannerException("Code scanner module is not installed.", 200));
            return task;
        }
        Intent intent = new Intent().setClassName(ScannerModule.API.packageName, ScannerModule.API.activityName);
        scanner.context.startActivityForTask(intent, task);
        return task;
    }
}
