/*
 * Pairs the activity that a scan's result returns to with the options the scan uses, and writes
 * one info line under the CodeScanner tag for each logged event.
 */
package barcode;

import android.util.Log;

import common.BaseActivity;
import options.ScannerOptions;

/** A scanner bound to the activity that shows its results. */
public class CodeScanner {
    public final BaseActivity context;
    public final ScannerOptions options;

    public CodeScanner(BaseActivity context, ScannerOptions options) {
        this.context = context;
        this.options = options;
    }

    public void logEvent(int code, long elapsedRealtime, long wallClock) {
        Log.i("CodeScanner", "event " + code + " at " + elapsedRealtime + " ms since boot, " + wallClock + " ms");
    }
}
