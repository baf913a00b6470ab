/*
 * Acts on one scanned text by index, by launching a viewer, filling the clipboard or sending it to
 * another app; any other index does nothing.
 */
package listener;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/** The scan result's actions by index: 0 opens it as a link, 1 copies it, 2 shares it. */
public class ResultActionListener implements View.OnClickListener {
    private final Activity activity;
    private final String text;
    private final int index;

    public ResultActionListener(Activity activity, String text, int index) {
        this.activity = activity;
        this.text = text;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            if (text.startsWith("http://") || text.startsWith("https://")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
            } else if (text.startsWith("www.")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + text)));
            } else {
                Toast.makeText(activity, "Tarayıcıda açılmak için uygun değil", Toast.LENGTH_LONG).show();
            }
        } else if (index == 1) {
            // The new clip replaces whatever the clipboard held; "label" is only the clip's
            // description, not its content.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
            Toast.makeText(activity, "Kopyalanmıştır.", Toast.LENGTH_LONG).show();
        } else if (index == 2) {
            // The text goes out as plain-text EXTRA_TEXT, and the system picks the receiving app.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            activity.startActivity(sendIntent);
        }
    }
}
