package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import solbero.listdowndconnectset.R;

/**
 * Swaps fragments into the containers of an activity's layout.
 */
public class FragmentUtil {

    private final FragmentActivity activity;

    public FragmentUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the fragment into the drawer container fl_drawer, replacing whatever was there.
     */
    public void replaceDrawerFragment(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_drawer, fragment).commit();
    }

}
