/*
 * Answers a module check synchronously: run ends the given task before returning, so a task from
 * ScannerClient.execute is already complete and any listener added to it afterwards fires at once.
 */
package client;

import android.content.Intent;
import android.content.pm.PackageManager;

import api.ModuleApi;
import response.ModuleResponse;
import tasks.PendingTask;

/**
 * Asks Play services whether each requested module is installed: its activity resolves through the
 * PackageManager. Completes with ModuleResponse(0, available).
 */
public class ModuleCall {
    private final ScannerClient client;
    private final ModuleRequest request;
    private final int operation;

    public ModuleCall(ScannerClient client, ModuleRequest request, int operation) {
        this.client = client;
        this.request = request;
        this.operation = operation;
    }

    void run(PendingTask task) {
        PackageManager packageManager = client.context.getPackageManager();
        // Starts true and is ANDed per module, so one unresolved activity makes the answer false
        // and an empty list answers true.
        boolean available = true;
        for (ModuleApi api : request.apis) {
            Intent intent = new Intent().setClassName(api.packageName, api.activityName);
            available &= packageManager.resolveActivity(intent, 0) != null;
        }
        task.succeed(new ModuleResponse(0, available));
    }
}
