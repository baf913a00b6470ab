/*
 * Routes MainActivity's button clicks by the index each listener was made with; an index other
 * than 0, 1 or 2 does nothing.
 */
package listener;

import android.view.View;

import tr.gov.dorvonia.ibbkarekod.MainActivity;
import tr.gov.dorvonia.ibbkarekod.MxLocal;

/** MainActivity's buttons by index: 0 clears the history, 1 reloads it, 2 starts a scan. */
public class MainClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final int index;

    public MainClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            // Writing null under "history" drops the saved list, so the reload that follows finds
            // no entries.
            MxLocal.write(activity, null, "history");
            activity.loadHistory();
        } else if (index == 1) {
            activity.loadHistory();
        } else if (index == 2) {
            activity.startBarcodeScanner();
        }
    }
}
