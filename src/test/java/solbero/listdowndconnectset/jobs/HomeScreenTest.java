/*
 * Tests the home screen's drawer, settings, first-run tip, ad placeholders and storage permission
 * handling under Robolectric. Drawer categories narrow the Finished list through the shared
 * Filter. Back presses step from a category to All, then out of the activity. The drawer settings
 * (Wi-Fi only, simultaneous downloads, folder) are driven through their views and must survive a
 * configuration change and a restart. The permission test answers the activity's requests by hand
 * through Robolectric's result dispatch. This walks each refusal path: a toast, a rationale dialog
 * that asks again, and a dialog that opens the app's system settings.
 */
package solbero.listdowndconnectset.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.xw.repo.BubbleSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.TestServer;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.Filter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10, 11, 13 and 14: the drawer's categories and settings, the tip and ads, permissions. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshInstall();
    }

    @Test
    public void drawerCategoryFiltersBothListsAndBackReturnsToAll() throws Exception {
        TestServer server = new TestServer();
        HomeActivity home = AppTestSupport.startHome();
        // The .mp4 and .zip fall into different categories, so the videos filter should keep one
        // of the two rows.
        AppTestSupport.addLink(home, server.put("/a.mp4", TestServer.bytes(10)));
        AppTestSupport.addLink(home, server.put("/b.zip", TestServer.bytes(10)));
        TestServer.waitFor(() -> AddLinkTest.finishedRows(home).getAdapter().getItemCount() == 2);
        // Both downloads are finished, so the server is no longer needed.
        server.stop();

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_videos, 0);
        TestServer.waitFor(() -> AddLinkTest.finishedRows(home).getAdapter().getItemCount() == 1);
        assertEquals("Videos", home.getSupportActionBar().getTitle().toString());
        assertEquals("videos", Filter.getInstance().getCategory());
        // Lets the fab's hiding run on the looper before checking that it is not visible inside a
        // category.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.fab).getVisibility());

        // The first back returns from the category to All and shows the fab again; only the second
        // back finishes the activity.
        home.onBackPressed();
        TestServer.waitFor(() -> AddLinkTest.finishedRows(home).getAdapter().getItemCount() == 2);
        assertEquals("All", home.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab).getVisibility());
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerSettingsFollowTheThumbAndAreRestoredAtTheNextStart() throws Exception {
        ActivityController<HomeActivity> controller = buildHomeWithStorage();
        HomeActivity home = controller.get();
        ((Switch) home.findViewById(R.id.sw_wifi)).performClick();
        TestServer server = new TestServer();
        AppTestSupport.addLink(home, server.put("/held.zip", TestServer.bytes(10)));
        ((Switch) home.findViewById(R.id.sw_wifi)).performClick(); // off: the held link goes ahead
        // The held link completes once Wi-Fi only is off; the click after this turns it on again,
        // to be checked after the restart.
        TestServer.waitFor(() -> AddLinkTest.finishedRows(home).getAdapter().getItemCount() == 1);
        server.stop();
        ((Switch) home.findViewById(R.id.sw_wifi)).performClick();

        BubbleSeekBar simultaneous = home.findViewById(R.id.sb_simultaneous_download);
        // Dragging to x 0 gives the minimum of 1, and dragging to the last pixel gives the maximum
        // of 10, which must reach DownloadConfiguration.
        drag(simultaneous, 0);
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_simultaneous_download)).getText().toString());
        drag(simultaneous, simultaneous.getWidth() - 1);
        assertEquals("10", ((TextView) home.findViewById(R.id.tv_simultaneous_download)).getText().toString());
        assertEquals(10, DownloadConfiguration.getInstance().getSimultaneousDownloads());

        File parent = DownloadConfiguration.getInstance().getParentPath();
        home.findViewById(R.id.ll_folder_path).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The folder chooser is shown as a fragment, so it is fetched from the fragment manager
        // after idling the looper lets it attach.
        FolderChooserDialog chooser = (FolderChooserDialog) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FolderChooserDialog).findFirst().get();
        MaterialDialog dialog = (MaterialDialog) chooser.getDialog();
        // Calls the chooser's selection callback directly with the music folder instead of
        // clicking a list row; the positive button then confirms the new path.
        chooser.onSelection(dialog, null, 4, "music");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(new File(parent, "music").getPath(), ((TextView) home.findViewById(R.id.tv_folder_path)).getText().toString());

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_music, 0);
        // Switching to landscape and calling configurationChange rebuilds the activity, and the
        // rebuilt one must still show the Music title.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals("Music", controller.configurationChange().get().getSupportActionBar().getTitle().toString());
        controller.pause().stop().destroy();
        // After the restart, Wi-Fi only and the music folder come back from storage, while the
        // drawer category does not, so the new home shows All.
        AppTestSupport.restartApp();
        assertTrue(DownloadConfiguration.getInstance().isOnlyWifi());
        assertEquals(new File(parent, "music"), DownloadConfiguration.getInstance().getParentPath());
        HomeActivity next = AppTestSupport.startHome();
        assertEquals("All", next.getSupportActionBar().getTitle().toString());
        assertEquals("10", ((TextView) next.findViewById(R.id.tv_simultaneous_download)).getText().toString());
        assertTrue(((Switch) next.findViewById(R.id.sw_wifi)).isChecked());
    }

    @Test
    public void tipShowsOnceAndTheAdsAnswerNoFill() {
        HomeActivity home = AppTestSupport.startHome();
        // Two seconds of looper time let the delayed tip appear.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Exactly one MaterialShowcaseView must be in the window's view tree.
        assertEquals(1, showcases(home.getWindow().getDecorView()));
        // With no ad fill, the native status keeps its loading text and its container stays empty.
        assertEquals("LOADING...", ((TextView) home.findViewById(R.id.nativestatus)).getText().toString());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.native_banner_ad_container)).getChildCount());
        assertTrue(home.getSharedPreferences(home.getPackageName(), Context.MODE_PRIVATE).getBoolean(HomeActivity.adpre, false));

        // A second start in the same install must find no showcase view, so the tip appears only
        // once.
        HomeActivity next = AppTestSupport.startHome();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(0, showcases(next.getWindow().getDecorView()));
    }

    @Test
    public void storagePermissionRefusalsAreHandled() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The activity asks for WRITE_EXTERNAL_STORAGE as it starts; a refusal with no rationale
        // must give the permission_not_enabled toast.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        refuse(home, false);
        assertEquals(home.getString(R.string.permission_not_enabled), ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.ll_folder_path).performClick();
        ShadowActivity.PermissionsRequest folderAsk = shadowOf(home).getLastRequestedPermission();
        // Tapping the folder row asks again, this time for two permissions.
        assertEquals(2, folderAsk.requestedPermissions.length);
        // A refusal that still allows asking shows a dialog whose OK makes a new request, a
        // different object from folderAsk.
        refuse(home, true);
        pressOk();
        assertNotSame(folderAsk, shadowOf(home).getLastRequestedPermission());

        // A refusal that may not be asked again makes the dialog's OK open this package's app
        // details settings instead.
        refuse(home, false);
        pressOk();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    /** Answers the last permission request with a refusal of all of it, as the system does. */
    private static void refuse(HomeActivity home, boolean mayAskAgain) {
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        // One result per requested permission, all PERMISSION_DENIED, matching the length of the
        // request's array.
        int[] results = new int[ask.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        for (String permission : ask.requestedPermissions) {
            // The rationale flag decides which refusal path the activity takes.
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, mayAskAgain);
        }
        // These extra names are the keys under which Android returns permission results to an
        // activity.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ask.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Dispatching under the requestPermissions prefix with the request's own code makes the
        // activity receive onRequestPermissionsResult, as if the system dialog had answered.
        shadowOf(home).internalCallDispatchActivityResult("@android:requestPermissions:", ask.requestCode, Activity.RESULT_OK, answer);
    }

    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the OK button posted to the main looper before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<HomeActivity> buildHomeWithStorage() {
        // Starts and finishes one home through AppTestSupport, then returns a controller for a new
        // one, which the test uses to drive a configuration change and destroy.
        AppTestSupport.startHome().finish();
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    private static void drag(View bar, float toX) {
        long now = SystemClock.uptimeMillis();
        // Touches run along the bar's vertical middle: DOWN at x 1 grabs the thumb near the start,
        // then MOVE and UP at toX, 10 ms apart, drop it there.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static int showcases(View view) {
        // Depth-first count of MaterialShowcaseView instances, including the view itself and every
        // descendant reached through a ViewGroup.
        int count = view instanceof MaterialShowcaseView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += showcases(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
