/*
 * Camera screen that decodes barcodes, stores each decoded text in a shared history file and shows
 * it in a detail fragment. handleResult stops the camera, then openDetail appends the text with a
 * timestamp through saveToHistory and MxLocal, and KarekodHelper swaps the detail fragment into
 * R.id.container. The Scan and back buttons remove that fragment, which restarts the camera
 * through the scanner view registered with the helper in onCreate. After onResume the camera runs
 * only while the helper's current fragment is null.
 */
package tr.gov.dorvonia.ibbkarekod;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.mx.torletra.NewsService;
import com.mx.torletra.UpdateService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import tr.gov.dorvonia.ibbkarekod.adapters.BarcodeItem;
import tr.gov.dorvonia.ibbkarekod.fragments.BarcodeDetailFragment;
import tr.gov.dorvonia.ibbkarekod.fragments.HelpFragment;
import tr.gov.dorvonia.ibbkarekod.fragments.HistoryFragment;

public class ZbarScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    private ImageView btnFlashon,btnFlashoff,btnFocus;
    private Button btnHelp,btnHistory,btnScan;
    /**
     * Mirrors the auto-focus state set in onCreate, and the focus button flips both together.
     */
    private boolean isautofocus=true;
    private Activity instance;
    String resultString = "";
    public final int ACCESS_PERMISSION =1 ;


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.karekod_activity_zbarscanner);

        mScannerView = (ZXingScannerView) findViewById(R.id.scanner);
        mScannerView.setAutoFocus(true);
        // This must happen before any fragment is removed, because KarekodHelper.removeFragment
        // restarts this view's camera.
        KarekodHelper.getInstance().setmScannerView(mScannerView);
        instance=this;
        btnFlashon=(ImageView) findViewById(R.id.btnFlashOn);
        btnFlashoff=(ImageView) findViewById(R.id.btnFlashOff);
        btnFocus=(ImageView) findViewById(R.id.btnFocus);
        btnScan=(Button) findViewById(R.id.btnScan);
        btnHistory=(Button) findViewById(R.id.btnHistory);
        btnHelp=(Button) findViewById(R.id.btnHelp);

        btnFlashon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScannerView.setFlash(true);
                btnFlashon.setVisibility(View.GONE);
                btnFlashoff.setVisibility(View.VISIBLE);
            }
        });
        btnFlashoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScannerView.setFlash(false);
                btnFlashon.setVisibility(View.VISIBLE);
                btnFlashoff.setVisibility(View.GONE);
            }
        });
        btnFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isautofocus) {
                    mScannerView.setAutoFocus(false);
                    isautofocus=false;
                    Toast.makeText(getApplicationContext(),"Otomatik Focus Kapalı",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    mScannerView.setAutoFocus(true);
                    isautofocus=true;
                    Toast.makeText(getApplicationContext(),"Otomatik Focus Açık",Toast.LENGTH_SHORT).show();
                }

            }
        });
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KarekodHelper.getInstance().removeFragment(instance);
                // Registers this activity again after the removal above has restarted the camera.
                mScannerView.setResultHandler(ZbarScannerActivity.this); // Register ourselves as a handler for scan results.

            }
        });
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KarekodHelper.getInstance().replaceFragment(instance,new HistoryFragment(),R.id.container);

            }
        });
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KarekodHelper.getInstance().replaceFragment(instance,new HelpFragment(),R.id.container);

            }
        });
        UpdateService.getIntance(instance).UpdateControl("android_ibbkarekod");
        NewsService.getIntance(instance).NewsControl("android_ibbkarekod");

        String[] parr =new String[3];
        parr[0] = android.Manifest.permission.CAMERA;
        parr[1] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        parr[2] = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        // Requests all three permissions at once under ACCESS_PERMISSION, the code that
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this,parr,ACCESS_PERMISSION);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case ACCESS_PERMISSION:
                // Only the first result, the camera permission, is checked. A denial there, or an
                // empty result array, shows the warning, and the two storage results are ignored.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                else {
                    Toast.makeText(getApplicationContext(),"Gerekli izinler onaylanmadığı için uygulama düzgün çalışmayabilir.",Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    private void openDetail(String result)
    {
        saveToHistory(getApplicationContext(), result);
        KarekodHelper.getInstance().replaceFragment(instance, new BarcodeDetailFragment(result), R.id.container);
    }

    /** Also used by the code-scanner screen, which shares the one "history" file. */
    public static void saveToHistory(Context context, String result)
    {
        // Loads the whole list, appends one entry and writes the whole list back, so each scan
        // rewrites the file. A null from MxLocal.read (no file yet, or unreadable) starts a fresh
        // list. The cast assumes the file only ever holds a list of BarcodeItem.
        List<BarcodeItem> userList = (List<BarcodeItem>) MxLocal.read(context,"history");
        if (userList == null){
            userList = new ArrayList<>();
        }

        Calendar c = Calendar.getInstance();
        // Gives day, month and four-digit year, then two spaces, then 24-hour time, in the default
        // time zone.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy  HH:mm");
        String formattedDate = df.format(c.getTime());
        userList.add(new BarcodeItem(result, formattedDate, "", "",""));
        MxLocal.write(context, userList, "history");
    }

    @Override
    public void onResume() {
        super.onResume();

        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.

        // Stops before the conditional start so the camera always starts from a stopped state. It
        // restarts only when no fragment covers the scanner, so coming back to a shown history,
        // help or detail fragment leaves the camera off.
        mScannerView.stopCamera();
        if(KarekodHelper.getInstance().getCurrentFragment()==null)
        {
            mScannerView.startCamera();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera(); // Stop camera on pause
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        try {
            // Stopped before the detail fragment is shown, so the camera stays off while that
            // fragment covers the scanner.
            mScannerView.stopCamera();

            resultString=rawResult.getText();
            openDetail(resultString);
            Log.v("TAG", rawResult.getText()); // Prints scan results
            Log.v("TAG", rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)



            // Passes this activity as the handler again so that later decodes still reach
            // handleResult.
            mScannerView.resumeCameraPreview(this);

        }catch (NullPointerException e)
        {
            // On a NullPointerException anywhere above, the camera restarts with this handler
            // registered, so scanning continues without the detail view.
            mScannerView.stopCamera();
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            mScannerView.startCamera();

        }

    }



    @Override
    public void onBackPressed() {
            // Back first closes a shown fragment, which also restarts the camera, and finishes the
            // activity only when no fragment is shown.
            if (KarekodHelper.getInstance().getCurrentFragment() != null) {

                KarekodHelper.getInstance().removeFragment(instance);

            } else {
                finish();
            }
    }
}
