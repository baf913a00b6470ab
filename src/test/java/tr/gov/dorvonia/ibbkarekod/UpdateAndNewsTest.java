/*
 * Robolectric tests check the two popups that ZbarScannerActivity can show at startup, each fed by
 * a local HTTP server. startWith writes the server's answers to a properties file and starts
 * UpdateServer on a free loopback port. It points the torletra.url system property at that server,
 * builds the activity, then polls the main looper until a dialog appears or about two seconds
 * pass. Each test then inspects the dialog it got back, and stopServer undoes the property and the
 * server after every test.
 */
package tr.gov.dorvonia.ibbkarekod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mx.torletra.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndNewsTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the fixed
     * file name in startWith never already exists when newFile is called.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by startWith; every test here calls it, so stopServer has a server to stop.
     */
    private HttpServer server;
    private ZbarScannerActivity activity;

    /** Serves the answers from the stand-in update server, starts the scanner screen, waits for a popup. */
    private Dialog startWith(String answers) throws Exception {
        File file = folder.newFile("torletra.properties");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Properties.load(InputStream) decodes bytes as ISO-8859-1, so the answers are written
            // in that same charset.
            out.write(answers.getBytes("ISO-8859-1"));
        }
        // Port 0 lets the OS pick a free port; the port actually bound is read back on the next
        // line.
        server = UpdateServer.start(0, file.getPath());
        // The trailing slash matters because UpdateService.ask appends paths such as
        // update?app=... directly to this base.
        System.setProperty("torletra.url", "http://localhost:" + server.getAddress().getPort() + "/");
        activity = Robolectric.buildActivity(ZbarScannerActivity.class).setup().get();
        // Drops anything started during setup, so getNextStartedActivity later returns only
        // intents caused by the test's own clicks.
        shadowOf(activity).clearNextStartedActivities();
        // The checks answer on background threads and reach the UI through runOnUiThread, so the
        // loop both waits and runs the main looper. It makes at most 100 tries of 20 ms each,
        // about 2 s. If no dialog appears by then, null is returned.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void stopServer() {
        System.clearProperty("torletra.url");
        server.stop(0);
    }

    @Test
    public void newerVersionShowsTheUpdatePopup() throws Exception {
        // A version of 2 is above the installed versionCode, so the update popup is expected.
        Dialog popup = startWith("android_ibbkarekod.version=2\n");
        assertFalse(((TextView) popup.findViewById(com.mx.torletra.R.id.txtTitle)).getText().toString().isEmpty());
        // The update button must open the store page for this package through an ACTION_VIEW
        // intent.
        popup.findViewById(com.mx.torletra.R.id.btnUpdate).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=tr.gov.dorvonia.ibbkarekod", store.getDataString());
        popup.findViewById(com.mx.torletra.R.id.btnClose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void noPopupForTheInstalledVersionAndNoNews() throws Exception {
        // Version 1 is not newer, and the only news entry belongs to a different app key, so both
        // requests get 404 and the poll ends with no dialog.
        assertNull(startWith("android_ibbkarekod.version=1\nbaska_app.news=http://localhost/haber\n"));
    }

    @Test
    public void newsShowsItsPageUntilTapped() throws Exception {
        // No version entry here, so the update request gets 404 and only the news dialog appears.
        Dialog popup = startWith("android_ibbkarekod.news=http://localhost/haber\n");
        WebView page = popup.findViewById(com.mx.torletra.R.id.webView);
        View loading = popup.findViewById(com.mx.torletra.R.id.imgLoading);
        assertEquals("http://localhost/haber", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Robolectric's WebView loads nothing, so the finished-page callback is called by hand to
        // check that the loading image is hidden.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://localhost/haber");
        assertEquals(View.GONE, loading.getVisibility());
        popup.findViewById(com.mx.torletra.R.id.popUpArea).performClick();
        assertFalse(popup.isShowing());
    }
}
