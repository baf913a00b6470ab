/*
 * Lists saved scans from local storage under the "history" key, newest first, and opens a tapped
 * one in BarcodeDetailFragment. CreateListUI either builds the list or, when there are no entries,
 * shows the empty layout. It runs at creation and again after the clear button writes null under
 * that key. Tapping the empty-state image removes this fragment through KarekodHelper.
 */
package tr.gov.dorvonia.ibbkarekod.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tr.gov.dorvonia.ibbkarekod.KarekodHelper;
import tr.gov.dorvonia.ibbkarekod.MxLocal;
import tr.gov.dorvonia.ibbkarekod.R;
import tr.gov.dorvonia.ibbkarekod.adapters.BarcodeItem;
import tr.gov.dorvonia.ibbkarekod.adapters.ListAdapter;

public class HistoryFragment extends Fragment {
    SwipeRefreshLayout swipeRefresh;
    View view,noHistoryLayout;
    Button btnClear;
    ImageView img_noHistory;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.karekod_fragment_history, container,
                false);
        KarekodHelper.getInstance().getmScannerView().stopCamera();
        noHistoryLayout = view.findViewById(R.id.noHistoryLayout);
        img_noHistory = (ImageView) view.findViewById(R.id.img_noHistory);
        btnClear = (Button) view.findViewById(R.id.btnClearHistory);


        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores null under "history", then rebuilds the view from what is read back.
                MxLocal.write(getActivity(), null, "history");
                CreateListUI();
            }
        });
        img_noHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KarekodHelper.getInstance().removeFragment(getActivity());
            }
        });
        CreateListUI();
        return view;
    }

    /**
     * Shows the stored list in reverse, so the last stored entry comes first: stored A, B, C show
     * as C, B, A. A null or empty list shows the empty layout instead.
     */
    private void CreateListUI() {
        List<BarcodeItem> historyList;
        // Unchecked cast: the stored value must be a List of BarcodeItem or null.
        historyList = (List<BarcodeItem>) MxLocal.read(getActivity(), "history");
        if (historyList != null && historyList.size() > 0) {
            List<BarcodeItem> descList = new ArrayList<BarcodeItem>();
            for (int i = historyList.size() - 1; i >= 0; i--) {
                descList.add(historyList.get(i));
            }
            // INVISIBLE hides the empty layout but keeps its space in the layout.
            noHistoryLayout.setVisibility(View.INVISIBLE);
            Activity activity = getActivity();
            if (activity != null) {
                ListAdapter adapter = new ListAdapter(getActivity(),
                        R.layout.karekod_list_row, descList);
                ListView historyListView = (ListView) view.findViewById(R.id.listview_listele);
                historyListView.setAdapter(adapter);

                historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // getItemAtPosition returns the adapter's item, so positions follow the
                        // reversed list. The item's title is passed on as the scanned text to
                        // show.
                        BarcodeItem item =
                                (BarcodeItem) parent.getItemAtPosition(position);
                        KarekodHelper.getInstance().replaceFragment(getActivity(),
                                new BarcodeDetailFragment(item.getTitle()), R.id.container);
                    }
                });
            } else {
                CreateListUI();
            }
        } else {
        	noHistoryLayout.setVisibility(View.VISIBLE);
        }
    }
}
