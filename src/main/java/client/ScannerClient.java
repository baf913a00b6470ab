package client;

import android.content.Context;

import api.ClientOptions;
import api.ClientSettings;
import common.ApiDescriptor;
import tasks.PendingTask;

/** A client of Play services' code scanner API. */
public class ScannerClient {
    public static final ApiDescriptor API = new ApiDescriptor("CodeScanner.API");

    final Context context;
    private final ApiDescriptor api;
    private final ClientOptions options;
    private final ClientSettings settings;

    public ScannerClient(Context context, ApiDescriptor api, ClientOptions options, ClientSettings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }

    /** Runs the call and returns the task that it completes. */
    public PendingTask execute(int priority, ModuleCall call) {
        PendingTask task = new PendingTask();
        call.run(task);
        return task;
    }
}
