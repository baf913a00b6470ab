/*
 * Robolectric tests of the main and detail screens. Each main-screen test seeds the stored history
 * through MxLocal, builds MainActivity, then drives clicks and activity results and checks the
 * list, the started intents, the logs and the clipboard. Work posted to the main looper runs only
 * when a test idles it, so each result step is followed by an idle.
 */
package tr.gov.dorvonia.ibbkarekod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import barcode.ScannerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tr.gov.dorvonia.ibbkarekod.adapters.BarcodeItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start(String... history) {
        List<BarcodeItem> stored = new ArrayList<>();
        for (String text : history) {
            // Every seeded item shares one date and has blank format, category and note, so only
            // the title tells the items apart.
            stored.add(new BarcodeItem(text, "01.01.2026  10:00", "", "", ""));
        }
        // The list is written before the build, so MainActivity reads it when it first loads the
        // history; a call with no texts writes an empty list, not null.
        MxLocal.write(RuntimeEnvironment.getApplication(), stored, "history");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs callbacks posted during setup, such as the outcome of the scan that the screen
        // starts on its own.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.listview_listele);
    }

    @Test
    public void historyListsNewestFirstAndARowOpensItsDetail() {
        MainActivity activity = start("ilk", "son");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.noHistoryLayout).getVisibility());
        // Seeded as ilk then son, the list shows son at position 0, so the last saved entry comes
        // first.
        assertEquals("son", ((BarcodeItem) list(activity).getItemAtPosition(0)).getTitle());
        assertEquals("ilk", ((BarcodeItem) list(activity).getItemAtPosition(1)).getTitle());
        shadowOf(list(activity)).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarcodeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ilk", detail.getStringExtra("key"));
    }

    @Test
    public void clearEmptiesTheHistoryAndThePlaceholderReloadsIt() {
        MainActivity activity = start("ilk");
        activity.findViewById(R.id.btnClearHistory).performClick();
        // After a clear the stored value is null, not an empty list, and the placeholder becomes
        // visible.
        assertNull(MxLocal.read(activity, "history"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noHistoryLayout).getVisibility());

        // saveToHistory writes to storage without touching the list, so the new entry appears only
        // after the placeholder tap reloads it.
        ZbarScannerActivity.saveToHistory(activity, "yeni");
        activity.findViewById(R.id.img_noHistory).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.noHistoryLayout).getVisibility());
        assertEquals("yeni", ((BarcodeItem) list(activity).getItemAtPosition(0)).getTitle());
    }

    @Test
    public void scanThroughPlayServicesIsStoredAndOpensTheDetail() {
        // Installing a package whose activities include the scanner activity makes resolveActivity
        // succeed, so the module check answers available.
        PackageInfo gms = new PackageInfo();
        gms.packageName = ScannerModule.API.packageName;
        gms.versionCode = 221500000;
        ActivityInfo scannerActivity = new ActivityInfo();
        scannerActivity.packageName = gms.packageName;
        scannerActivity.name = ScannerModule.API.activityName;
        gms.activities = new ActivityInfo[]{scannerActivity};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);

        MainActivity activity = start();
        // The screen launched a scan by itself during setup, and that intent names the Play
        // services scanner activity.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScannerModule.API.activityName, scan.intent.getComponent().getClassName());
        // RESULT_CANCELED with no data cancels the waiting task and the chain hands on a cancel,
        // so the outcome listener logs "scan canceled" and nothing is saved.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("ScanOutcome").get(0).msg.contains("canceled"));
        assertTrue(((List<?>) MxLocal.read(activity, "history")).isEmpty());

        // The scan button starts a second round; idling runs the posted launcher step before the
        // next activity result can be taken.
        activity.findViewById(R.id.btnScan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scan = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK with EXTRA_TEXT succeeds the task; after the idle the text has been saved, the
        // list reloaded and the detail started with the text under "key".
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intent.EXTRA_TEXT, "https://example.com/oku"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/oku", ((BarcodeItem) list(activity).getItemAtPosition(0)).getTitle());
        assertEquals("https://example.com/oku", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
    }

    @Test
    public void withoutPlayServicesTheFailureReachesTheListener() {
        start();
        // With no package installed the scanner activity does not resolve, and the test expects
        // the first ScanOutcome line to carry status 207.
        assertTrue(ShadowLog.getLogsForTag("ScanOutcome").get(0).msg.contains("(207)"));
    }

    @Test
    public void detailOpensCopiesSharesAndGoesBack() {
        BarcodeDetailActivity detail = Robolectric.buildActivity(BarcodeDetailActivity.class,
                new Intent().putExtra("key", "www.example.com")).setup().get();
        detail.openLinkButton.performClick();
        assertEquals("http://www.example.com", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.copyLinkButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("www.example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Kopyalanmıştır.", ShadowToast.getTextOfLatestToast());
        detail.shareButton.performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("www.example.com", share.getStringExtra(Intent.EXTRA_TEXT));
        detail.backButton.performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailRefusesToOpenTextThatIsNoLink() {
        BarcodeDetailActivity detail = Robolectric.buildActivity(BarcodeDetailActivity.class,
                new Intent().putExtra("key", "merhaba")).setup().get();
        detail.openLinkButton.performClick();
        // Text without a link prefix starts no activity and only shows the refusal toast.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("Tarayıcıda açılmak için uygun değil", ShadowToast.getTextOfLatestToast());
    }
}
