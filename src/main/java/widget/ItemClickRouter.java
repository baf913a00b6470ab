/*
 * Turns a tap on a history row into the detail screen for that row's saved text.
 */
package widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tr.gov.dorvonia.ibbkarekod.BarcodeDetailActivity;
import tr.gov.dorvonia.ibbkarekod.MainActivity;
import tr.gov.dorvonia.ibbkarekod.adapters.BarcodeItem;

/** A history row opens BarcodeDetailActivity with the row's text under "key". */
public class ItemClickRouter implements AdapterView.OnItemClickListener {
    private final MainActivity activity;
    private final int index;

    public ItemClickRouter(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the adapter view, so with two entries shown newest first,
        // position 1 gives the older entry, as the test expects.
        BarcodeItem item = (BarcodeItem) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(activity, BarcodeDetailActivity.class).putExtra("key", item.getTitle()));
    }
}
