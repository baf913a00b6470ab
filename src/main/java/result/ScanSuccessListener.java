package result;

import android.content.Intent;

import tasks.PendingTask;
import tr.gov.dorvonia.ibbkarekod.BarcodeDetailActivity;
import tr.gov.dorvonia.ibbkarekod.MainActivity;
import tr.gov.dorvonia.ibbkarekod.ZbarScannerActivity;

/** A scanned text is saved in the history, the list reloaded and the text shown in its own screen. */
public class ScanSuccessListener implements PendingTask.SuccessListener {
    private final MainActivity activity;

    public ScanSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        String text = (String) result;
        ZbarScannerActivity.saveToHistory(activity, text);
        activity.loadHistory();
        activity.startActivity(new Intent(activity, BarcodeDetailActivity.class).putExtra("key", text));
    }
}
