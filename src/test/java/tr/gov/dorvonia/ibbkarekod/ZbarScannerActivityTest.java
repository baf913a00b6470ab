/*
 * Robolectric tests drive ZbarScannerActivity end to end with a back camera registered on the
 * shadow camera. They cover the permission request, decoding a drawn QR frame into stored history
 * and a detail overlay, the flash and focus buttons, and opening and closing overlays. They also
 * cover the history list, the help page placeholder, the detail actions and recreation, and
 * turning vCards into a contact insert intent. Overlays are tracked through KarekodHelper's
 * current fragment, which startScreen resets before each test. Each click helper idles the main
 * looper after acting, so work the activity posts has finished before the assertions run.
 */
package tr.gov.dorvonia.ibbkarekod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import tr.gov.dorvonia.ibbkarekod.adapters.BarcodeItem;
import tr.gov.dorvonia.ibbkarekod.fragments.BarcodeDetailFragment;
import tr.gov.dorvonia.ibbkarekod.fragments.HelpFragment;

@RunWith(RobolectricTestRunner.class)
public class ZbarScannerActivityTest {
    /**
     * Kept alongside the activity so a test can recreate the screen through it.
     */
    private ActivityController<ZbarScannerActivity> controller;
    private ZbarScannerActivity activity;
    private ZXingScannerView scanner;

    @Before
    public void startScreen() throws Exception {
        // Registers camera id 0 as back-facing before the activity starts, so the scanner view has
        // a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // Clears any overlay recorded by an earlier test, so each test starts with only the
        // scanner showing.
        KarekodHelper.getInstance().setCurrentFragment(null);
        controller = Robolectric.buildActivity(ZbarScannerActivity.class).setup();
        activity = controller.get();
        scanner = activity.findViewById(R.id.scanner);
        // dm7 opens the camera on its own thread and hands it back to the main looper.
        long end = System.currentTimeMillis() + 5000;
        // A child view inside the scanner means the preview was attached. The wait stops after 5 s
        // in any case, and startAsksForPermissionsAndWarnsWhenRefused then asserts that the child
        // exists.
        while (scanner.getChildCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        // Advances the main looper clock by 100 ms, so tasks posted with short delays also run
        // before the test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Forgets intents started during setup, so each getNextStartedActivity sees only what the
        // test triggered.
        shadowOf(activity).clearNextStartedActivities();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getDeclaredField does not search superclasses, so the private fields are looked up on
     * BarcodeScannerView, where they are declared, rather than on ZXingScannerView.
     */
    private Object scannerField(String name) throws Exception {
        Field field = BarcodeScannerView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(scanner);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Callers must have opened an overlay first; with none open, getCurrentFragment() returns null
     * and this call fails.
     */
    private View overlay() {
        return KarekodHelper.getInstance().getCurrentFragment().getView();
    }

    private void openDetail(String text) {
        // Feeds a decoded result straight to the activity, skipping the camera, with no raw bytes
        // or result points.
        activity.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        idle();
    }

    private void clickInOverlay(int id) {
        overlay().findViewById(id).performClick();
        idle();
    }

    /**
     * Checks that the permissions are requested in a fixed order. When all three are granted no
     * toast appears, while a single denial, here of the camera, shows the warning toast.
     */
    @Test
    public void startAsksForPermissionsAndWarnsWhenRefused() {
        assertTrue(scanner.getChildCount() > 0);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(activity.ACCESS_PERMISSION, asked, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        activity.onRequestPermissionsResult(activity.ACCESS_PERMISSION, asked, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Gerekli izinler onaylanmadığı için uygulama düzgün çalışmayabilir.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedCodeIsStoredAndOpensTheDetail() throws Exception {
        // Reads the camera the scanner opened, so the test frame matches its real preview size.
        Camera camera = (Camera) scannerField("mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("https://example.com/kod", BarcodeFormat.QR_CODE, 200, 200);
        // The frame uses NV21 layout: width*height luma bytes, then half as many chroma bytes. A
        // 640x480 preview, for example, needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // All bytes start at 255, so the background is white and only the drawn modules are dark.
        Arrays.fill(frame, (byte) 255);
        // Centres the 200x200 matrix in the preview. With a width of 640, left is (640 - 200) / 2
        // = 220. The preview must be at least 200 pixels each way, or the offsets turn negative.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Each dark module sets one luma byte to 0 at row-major index (top + y) *
                    // width + left + x.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        // Passes the frame through the scanner's own preview callback, then idles so the result
        // handling posted to the main looper runs.
        scanner.onPreviewFrame(frame, camera);
        idle();

        List<BarcodeItem> history = (List<BarcodeItem>) MxLocal.read(activity, "history");
        assertEquals(1, history.size());
        assertEquals("https://example.com/kod", history.get(0).getTitle());
        // The stored date must look like two digits, dot, two digits, dot, four digits, two
        // spaces, then hh:mm.
        assertTrue(history.get(0).getDate().matches("\\d\\d\\.\\d\\d\\.\\d{4}  \\d\\d:\\d\\d"));
        assertTrue(KarekodHelper.getInstance().getCurrentFragment() instanceof BarcodeDetailFragment);
        assertEquals("https://example.com/kod",
                ((TextView) overlay().findViewById(R.id.txtScanResult)).getText().toString());
    }

    @Test
    public void flashButtonsSwapAndSwitchTheTorch() throws Exception {
        Camera camera = (Camera) scannerField("mCamera");
        // Forces the flash off first, so the test does not depend on the camera's starting flash
        // mode.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);

        // Turning the torch on must also swap the buttons: the on button is hidden and the off
        // button shown, and the reverse on the next click.
        click(R.id.btnFlashOn);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(View.GONE, activity.findViewById(R.id.btnFlashOn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnFlashOff).getVisibility());

        click(R.id.btnFlashOff);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnFlashOn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnFlashOff).getVisibility());
    }

    @Test
    public void focusButtonTogglesAutofocus() throws Exception {
        // The first tap switches autofocus off, which means it started on. Each state change is
        // announced by a toast.
        click(R.id.btnFocus);
        assertFalse((Boolean) scannerField("mAutofocusState"));
        assertEquals("Otomatik Focus Kapalı", ShadowToast.getTextOfLatestToast());
        click(R.id.btnFocus);
        assertTrue((Boolean) scannerField("mAutofocusState"));
        assertEquals("Otomatik Focus Açık", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanButtonAndBackCloseTheOverlay() throws Exception {
        // While the help overlay is open the scanner must have released its camera, which shows as
        // a null mCamera.
        click(R.id.btnHelp);
        assertTrue(KarekodHelper.getInstance().getCurrentFragment() instanceof HelpFragment);
        assertNull(scannerField("mCamera"));
        // The scan button must both clear the tracked fragment and remove it from the
        // FragmentManager.
        click(R.id.btnScan);
        assertNull(KarekodHelper.getInstance().getCurrentFragment());
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());

        click(R.id.btnHistory);
        // With an overlay open, back only closes it. Only the next back, with nothing open,
        // finishes the activity.
        activity.onBackPressed();
        idle();
        assertNull(KarekodHelper.getInstance().getCurrentFragment());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyListsNewestFirstOpensRowsAndClears() {
        // Stored oldest first, so the list is expected to show them reversed, newest at position
        // 0.
        List<BarcodeItem> stored = new ArrayList<>();
        stored.add(new BarcodeItem("ilk", "01.01.2026  10:00", "", "", ""));
        stored.add(new BarcodeItem("son", "02.01.2026  11:00", "", "", ""));
        MxLocal.write(activity, stored, "history");

        click(R.id.btnHistory);
        ListView list = overlay().findViewById(R.id.listview_listele);
        // The empty-history layout is INVISIBLE, not GONE, while entries exist.
        assertEquals(View.INVISIBLE, overlay().findViewById(R.id.noHistoryLayout).getVisibility());
        assertEquals("son", ((BarcodeItem) list.getItemAtPosition(0)).getTitle());
        assertEquals("ilk", ((BarcodeItem) list.getItemAtPosition(1)).getTitle());
        // Position 1 is the older item, and tapping it must open its detail with its title.
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals("ilk", ((TextView) overlay().findViewById(R.id.txtScanResult)).getText().toString());

        click(R.id.btnHistory);
        // Clearing removes the stored key entirely, so read returns null rather than an empty
        // list.
        clickInOverlay(R.id.btnClearHistory);
        assertNull(MxLocal.read(activity, "history"));
        assertEquals(View.VISIBLE, overlay().findViewById(R.id.noHistoryLayout).getVisibility());
        // Tapping the empty-history image closes the overlay.
        clickInOverlay(R.id.img_noHistory);
        assertNull(KarekodHelper.getInstance().getCurrentFragment());
    }

    @Test
    public void helpPlaceholderHidesOnlyAfterALoadWithoutError() {
        click(R.id.btnHelp);
        WebView page = overlay().findViewById(R.id.webview_slider);
        View placeholder = overlay().findViewById(R.id.img_main);
        assertEquals("http://help.example/mobil/karekodyardim/", shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();

        // An error followed by a finished load must keep the placeholder visible. A later finish
        // with no new error hides it, so an error counts only for the next onPageFinished.
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "yok", page.getUrl());
        client.onPageFinished(page, page.getUrl());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        client.onPageFinished(page, page.getUrl());
        assertEquals(View.INVISIBLE, placeholder.getVisibility());
    }

    @Test
    public void plainTextDetailSharesOpensCopiesAndGoesBack() {
        // For plain text: share sends ACTION_SEND with the text as EXTRA_TEXT, open-link sends
        // ACTION_VIEW with the text as data, and copy puts it on the clipboard with a toast.
        openDetail("https://example.com");
        clickInOverlay(R.id.btnShare);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://example.com", share.getStringExtra(Intent.EXTRA_TEXT));

        clickInOverlay(R.id.btnOpenLink);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com", view.getDataString());

        clickInOverlay(R.id.btnCopylink);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Kopyalanmıştır.", ShadowToast.getTextOfLatestToast());

        clickInOverlay(R.id.btnBack);
        assertNull(KarekodHelper.getInstance().getCurrentFragment());
    }

    @Test
    public void detailKeepsItsTextWhenTheScreenIsRecreated() {
        openDetail("https://example.com");
        // recreate destroys and rebuilds the activity. The detail is then found through the new
        // FragmentManager in R.id.container, and it must still show the scanned text.
        controller.recreate();
        idle();
        Fragment detail = controller.get().getFragmentManager().findFragmentById(R.id.container);
        assertEquals("https://example.com",
                ((TextView) detail.getView().findViewById(R.id.txtScanResult)).getText().toString());
    }

    @Test
    public void openLinkAddsTheSchemeToWwwAndRefusesOtherText() {
        openDetail("www.example.com");
        clickInOverlay(R.id.btnOpenLink);
        assertEquals("http://www.example.com", shadowOf(activity).getNextStartedActivity().getDataString());

        openDetail("merhaba dünya");
        clickInOverlay(R.id.btnOpenLink);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Tarayıcıda açılmak için uygun değil", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vCardDetailListsFieldsAndAddsTheContact() {
        // The card has a structured name, four typed phones, mail, address, URL, and a custom
        // nickname line that must not appear in the output.
        openDetail("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Yilmaz;Ali;;;\r\nFN:Ali Yilmaz\r\n"
                + "TEL:0212 000 00 01\r\nTEL;TYPE=CELL:0555 000 00 02\r\nTEL;TYPE=WORK:0216 000 00 03\r\n"
                + "TEL;TYPE=FAX:0212 000 00 04\r\nEMAIL:ali@example.com\r\n"
                + "ADR:;;Ana Cd. 5;Fatih;Istanbul;34000;TR\r\nURL:http://example.com\r\n"
                + "X-ANDROID-CUSTOM:vnd.android.cursor.item/nickname;Ali;1;;;;;;;;;;;;;\r\nEND:VCARD\r\n");
        // Every TEL shows as Tel, including the fax number, which is listed again as Fax No. The
        // two empty leading ADR parts are dropped, and each remaining part is followed by one
        // space, which leaves a trailing space. FN and the custom line do not appear here.
        assertEquals("Adı : Ali\nSoyadı : Yilmaz\nTel : 0212 000 00 01\nTel : 0555 000 00 02\n"
                        + "Tel : 0216 000 00 03\nTel : 0212 000 00 04\nFax No : 0212 000 00 04\n"
                        + "Mail : ali@example.com\nAdres : Ana Cd. 5 Fatih Istanbul 34000 TR \nUrl : http://example.com\n",
                ((TextView) overlay().findViewById(R.id.txtScanResult)).getText().toString());

        // In the insert intent, NAME comes from FN, PHONE from the CELL number, SECONDARY_PHONE
        // from the untyped one and TERTIARY_PHONE from WORK. The fax goes into the DATA list, and
        // the URL goes into NOTES.
        clickInOverlay(R.id.btnEkle);
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Ali Yilmaz", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("0555 000 00 02", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("0212 000 00 01", insert.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
        assertEquals("0216 000 00 03", insert.getStringExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE));
        ArrayList<ContentValues> fax = insert.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        assertEquals("0212 000 00 04", fax.get(0).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals("ali@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("Ana Cd. 5 Fatih Istanbul 34000 TR ", insert.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        assertEquals("http://example.com", insert.getStringExtra(ContactsContract.Intents.Insert.NOTES));
    }

    @Test
    public void vCardWithoutStructuredNameClassifiesTypesInAnyCaseAndOrder() {
        // With no N line, no name rows are shown. A TEL with only PREF counts as untyped, the type
        // Cell is matched regardless of case, and work is found inside the list voice,work.
        openDetail("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ali Yilmaz\r\nTEL;PREF=1:0212 000 00 01\r\n"
                + "TEL;TYPE=Cell:0555 000 00 02\r\nTEL;TYPE=voice,work:0216 000 00 03\r\nEND:VCARD\r\n");
        assertEquals("Tel : 0212 000 00 01\nTel : 0555 000 00 02\nTel : 0216 000 00 03\n",
                ((TextView) overlay().findViewById(R.id.txtScanResult)).getText().toString());

        clickInOverlay(R.id.btnEkle);
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals("0212 000 00 01", insert.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
        assertEquals("0555 000 00 02", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("0216 000 00 03", insert.getStringExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE));
    }
}
