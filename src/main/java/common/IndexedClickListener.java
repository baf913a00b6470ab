package common;

import android.app.Activity;
import android.view.View;

/** A click handled by its index: 3 is Back, which finishes the activity. */
public class IndexedClickListener implements View.OnClickListener {
    private final int index;
    private final Activity activity;

    public IndexedClickListener(int index, Activity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (index == 3) {
            activity.finish();
        }
    }
}
