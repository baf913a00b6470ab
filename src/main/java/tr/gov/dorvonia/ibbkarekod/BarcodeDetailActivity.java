/*
 * Shows one scan result and wires its action buttons. The activity inflates the detail layout,
 * reads the result string from the launching intent's "key" extra and puts it in the text view. It
 * then hands that same string to three button listeners, and gives the back button its own
 * listener.
 */
package tr.gov.dorvonia.ibbkarekod;

import android.os.Bundle;
import android.util.Log;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import common.BaseActivity;
import common.IndexedClickListener;

import listener.ResultActionListener;

public class BarcodeDetailActivity extends BaseActivity {

   public static final int INITIAL_VALUE = 0;

   public Button copyLinkButton;
   public Button openLinkButton;
   public Button shareButton;
   public ImageButton backButton;
   public TextView scanResultText;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_barcode_detail);
      this.openLinkButton = (Button)this.findViewById(R.id.btnOpenLink);
      this.copyLinkButton = (Button)this.findViewById(R.id.btnCopylink);
      this.shareButton = (Button)this.findViewById(R.id.btnShare);
      this.backButton = (ImageButton)this.findViewById(R.id.btnBack);
      this.scanResultText = (TextView)this.findViewById(R.id.txtScanResult);
      // The result comes only from the intent's "key" extra; when that extra is absent this is
      // null, and the text view and all three listeners receive null.
      String scanResult = this.getIntent().getStringExtra("key");
      Log.e("Error", scanResult);
      this.scanResultText.setText(scanResult);
      // The three listeners get the same activity and result string and differ only in the
      // trailing code 0, 1 or 2.
      OnClickListener openLinkListener = new ResultActionListener(this, scanResult, 0);
      this.openLinkButton.setOnClickListener(openLinkListener);
      OnClickListener copyLinkListener = new ResultActionListener(this, scanResult, 1);
      this.copyLinkButton.setOnClickListener(copyLinkListener);
      OnClickListener shareListener = new ResultActionListener(this, scanResult, 2);
      this.shareButton.setOnClickListener(shareListener);
      // The back button uses a different listener type, which gets code 3 and this activity but
      // not the result.
      IndexedClickListener backListener = new IndexedClickListener(3, this);
      this.backButton.setOnClickListener(backListener);
   }
}
