/*
 * Binds each row of the history list to the item at its position and reuses recycled row views.
 */
package tr.gov.dorvonia.ibbkarekod.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tr.gov.dorvonia.ibbkarekod.R;

/**
 * History rows: the scanned text and the date it was saved.
 */
public class ListAdapter extends ArrayAdapter<BarcodeItem> {
    public Context context;
    public int layoutResource;
    public List<BarcodeItem> items;

    public ListAdapter(Context context, int layoutResource, List<BarcodeItem> items) {
        super(context, layoutResource, items);
        this.context = context;
        this.layoutResource = layoutResource;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is used as it is; only a null convertView inflates a new one, with
        // attachToRoot false so that the list attaches it.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResource, parent, false);
        }
        // items is the same list that was handed to the ArrayAdapter, so positions here match
        // getItemAtPosition on the list.
        BarcodeItem item = items.get(position);
        ((TextView) row.findViewById(R.id.txtRowText)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.txtRowDate)).setText(item.getDate());
        return row;
    }
}
