/*
 * Base activity that lays out a left-side navigation drawer and fills it with a fragment each
 * subclass supplies. onCreate sets the drawer layout, finds the DrawerLayout and installs the
 * result of getDrawerFragment, so subclasses must be able to build that fragment during creation.
 * Back closes an open drawer first and otherwise falls back to normal back handling.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment.FragmentUtil;

public abstract class FileDownloaderBaseActivityDrawer extends FileDownloaderBaseActivity {

    private DrawerLayout dl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filedownloaderbase_activity_drawer);

        dl = findViewById(R.id.dl);

        FragmentUtil futil = new FragmentUtil(this);
        futil.replaceDrawerFragment(getDrawerFragment());
    }

    public void closeDrawer() {
        try {
            // Any exception here is swallowed, for example when dl was never set, so the call then
            // does nothing.
            dl.closeDrawer(Gravity.LEFT);
        } catch (Exception e) {
        }
    }

    public void openDrawer() {
        try {
            dl.openDrawer(Gravity.LEFT);
        } catch (Exception e) {
        }
    }

    public abstract Fragment getDrawerFragment();

    @Override
    public void onBackPressed() {
        // dl is used here without the try guard, so this depends on onCreate having found the
        // drawer.
        if (dl.isDrawerOpen(Gravity.LEFT))
            closeDrawer();
        else
            super.onBackPressed();
    }

}
