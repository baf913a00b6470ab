/*
 * Keeps one process-wide record of the fragment currently shown over the scanner, and of the
 * scanner view, so screens can swap fragments into a container and later remove them.
 * replaceFragment records the new fragment and commits a replace. removeFragment commits a remove
 * of the recorded fragment, clears the record and restarts the stored scanner view's camera, so
 * setmScannerView must be called before it. Both methods log errors instead of throwing.
 */
package tr.gov.dorvonia.ibbkarekod;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class KarekodHelper {
    /**
     * Created lazily by getInstance on its first call and shared by every caller after that.
     */
    static KarekodHelper Instance = null;
    private Fragment currentFragment;
    private ZXingScannerView mScannerView;

    protected KarekodHelper() {

    }

    public static KarekodHelper getInstance() {
        if(Instance == null) {
            Instance = new KarekodHelper();
        }
        return Instance;
    }

    public void replaceFragment(Activity activity, Fragment fragment, int layoutContainer)
    {
        try {
            if (fragment != null)
            {
                // Recorded before the transaction is built. From here on getCurrentFragment
                // returns it, and the activity reads that to decide whether the camera stays off.
                currentFragment=fragment;
                android.app.FragmentManager fragmentManager = activity.getFragmentManager();
                android.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(layoutContainer, fragment);
                ft.commit();
            }
            else
            {
                Log.e("MainActivity", "Fragment object is null");
            }
        }
        catch(Exception exception)
        {
            Log.e("MainActivity","Error in creating Fragment for Main : "+ exception.getMessage());
        }
    }

    public void removeFragment( Activity activity)
    {
        try
        {
            if (currentFragment != null)
            {
                android.app.FragmentManager fragmentManager = activity.getFragmentManager();
                android.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(currentFragment);
                ft.commit();
                // Once this is cleared, the activity's onResume and onBackPressed treat the
                // scanner as visible again.
                currentFragment=null;
                // Restarts the preview that the scanner screen stopped when the fragment was
                // shown. This only happens when a recorded fragment was actually removed.
                mScannerView.startCamera();
            }
            else
            {
                Log.e("MainActivity", "Fragment object is null");
            }
        }
        catch(Exception exception)
        {
            Log.e("MainActivity exception", "Error in Removing Fragment");
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public ZXingScannerView getmScannerView() {
        return mScannerView;
    }

    public void setmScannerView(ZXingScannerView mScannerView) {
        this.mScannerView = mScannerView;
    }
}
