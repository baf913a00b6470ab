/*
 * Runs one chosen activity under Robolectric and prints each visible text, web page address and
 * open dialog to standard output, so a screen can be inspected without a device.
 */
package tr.gov.dorvonia.ibbkarekod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts one screen under Robolectric and prints the texts it shows:
 * mvn -q test -Dtest=Start -Dscreen=ZbarScannerActivity (or MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "ZbarScannerActivity");
        // The name is resolved inside the tr.gov.dorvonia.ibbkarekod package: an unknown name
        // throws ClassNotFoundException, and asSubclass throws ClassCastException for a class that
        // is not an Activity.
        Class<? extends Activity> type =
                Class.forName("tr.gov.dorvonia.ibbkarekod." + screen).asSubclass(Activity.class);
        // Log output goes to standard out, so the screen's own log lines appear among the printed
        // texts.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // The update and news checks answer on their own threads.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            // Each pass sleeps in real time and then runs what other threads posted to the main
            // looper; twenty passes of 50 ms give about one second.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + screen);
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog that was shown and later dismissed is skipped.
            if (dialog.isShowing()) {
                System.out.println("== popup");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are printed; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            System.out.println("page: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
