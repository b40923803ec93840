/*
 * Passes every click on the view it is attached to straight to HomeActivity.onClick, through a
 * reference fixed at construction.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home;

import android.view.View;

final class NavFooterClickListener implements View.OnClickListener {

    private final HomeActivity homeActivity;

    NavFooterClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        homeActivity.onClick(v);
    }

}
