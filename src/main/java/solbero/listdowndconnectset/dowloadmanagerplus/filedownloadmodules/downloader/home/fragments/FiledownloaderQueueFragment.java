/*
 * Lists the downloads of one Fetch group that are neither completed nor failed, filtered and
 * sorted by the shared Filter settings, and forwards row actions and menu commands to the Fetch
 * instance that FetchHelper hands out. refreshDisplay empties the adapter, asks Fetch for the
 * group's downloads through QueueDownloadsCallback and registers fetchListener; onPause removes
 * the listener again. addFilteredDownloads applies the filters to a list of downloads and runs any
 * start or stop action that launched the activity. Broadcasts and launch intents with start, stop
 * or exit actions start or stop every row, or end the process. The filter dialog writes its
 * choices into Filter, saves Filter as JSON in preferences and rebuilds the list.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.fragments;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.exception.FetchException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.dowloadmanagerplus.filedowbackservices.DownloadProgressService;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.Filter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers.DownloadFileAdapter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.interfaces.ActionListener;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.testdata.Data;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.activity.FileDownloaderBaseActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment.BaseFragment;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.fetch.FetchHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.notification.FileDownloaderBackgroundServiceUtils;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.notification.FileDownloaderFileUploadNotification;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.preferences.FileDownloaderPreferencesHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.ui.FileDownloaderCheckboxGroup;

import org.jetbrains.annotations.NotNull;

public class FiledownloaderQueueFragment extends BaseFragment implements ActionListener, FileDownloaderCheckboxGroup.onSelected {

    /**
     * Request code matched in onRequestPermissionsResult; an answer with any other code falls into
     * the branch that shows the not-enabled message.
     */
    private static final int STORAGE_PERMISSION_CODE = 200;
    /**
     * Banner of the filter dialog, kept so that a later opening of the dialog and onDestroy can
     * release it.
     */
    private AdView viewad;
    /**
     * Taken from a string's hashCode, so the id is the same on every run; addDownload tags new
     * requests with it and refreshDisplay lists only that group.
     */
    private static final int GROUP_ID = "listGroup".hashCode();
    /**
     * Passed to the adapter for every event that carries no ETA, matching the -1 that DownloadFile
     * uses for an unknown ETA.
     */
    private static final long UNKNOWN_REMAINING_TIME = -1L;
    private RecyclerView recyclerView;
    private Fetch fetch;
    private DownloadFileAdapter mFileAdapter;

    View view;
    TextView txt;
    /**
     * The three checkbox groups are set in onFilterClick and read in onFilterDialogButton, so the
     * dialog must be opened before its buttons are handled.
     */
    private FileDownloaderCheckboxGroup cbStatus;
    private FileDownloaderCheckboxGroup cbTime;
    private FileDownloaderCheckboxGroup cbSorting;
    /**
     * Speed passed with every Fetch event except onProgress, the only event that reports a real
     * speed.
     */
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    /**
     * Unregistered and set to null in onDestroy.
     */
    private BroadcastReceiver receiver;
    /**
     * Start or stop action that launched the activity, run on the first rows listed after it.
     */
    private String launchAction;

    /**
     * Runs before any view exists; the adapter is only built in onViewCreated, which is why the
     * receiver checks mFileAdapter for null before starting or stopping.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        fetch = FetchHelper.getInstance().getFetchInstance();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Download_Start");
        intentFilter.addAction("Download_Stop");
        intentFilter.addAction("Download_Exit");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Asks the system to close its open dialogs, such as the notification shade,
                // before the action is handled.
                getActivity().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

                // An intent without an action is ignored; testing first keeps the equals calls
                // below from being made on null.
                if (intent.getAction() == null) {
                    return;
                }
                if (intent.getAction().equals("Download_Start")) {

                    if (mFileAdapter != null) {
                        mFileAdapter.startAll();

                    }
                } else if (intent.getAction().equals("Download_Stop")) {

                    if (mFileAdapter != null) {
                        mFileAdapter.stopAll();

                    }
                } else if (intent.getAction().equals("Download_Exit")) {
                    // Removes the app's notification by its id, then cancels every notification
                    // the app still shows, then ends the whole process.
                    FileDownloaderFileUploadNotification.deleteNotification(FileDownloaderFileUploadNotification.NOTIFICATION_ID);
                    NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                    System.exit(0);
                    Log.i("exit", "onReceive: called");
                }


            }
        };
        // Only senders holding the app's signature permission reach it, so other apps cannot start,
        // stop or end the downloads with these plain actions.
        getActivity().registerReceiver(receiver, intentFilter, getActivity().getPackageName() + ".permission.DOWNLOAD_ACTIONS", null);

        // Handles the same three actions when the activity itself was launched with one of them.
        // initGui has not run yet at this point in onCreate, so start or stop waits for the
        // adapter's first rows in addFilteredDownloads.
        if (getActivity().getIntent().getAction() != null) {
            // Same closing of system dialogs as the receiver does for a broadcast.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            if (getActivity().getIntent().getAction().equals("Download_Start")) {

                // Only recorded here; there are no rows to start yet.
                launchAction = "Download_Start";
            } else if (getActivity().getIntent().getAction().equals("Download_Stop")) {

                launchAction = "Download_Stop";
            } else if (getActivity().getIntent().getAction().equals("Download_Exit")) {
                // An exit launch is handled at once, with the same steps as the receiver's exit
                // branch.
                FileDownloaderFileUploadNotification.deleteNotification(FileDownloaderFileUploadNotification.NOTIFICATION_ID);
                NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                System.exit(0);
                Log.i("exit", "onReceive: called");
            }
        }
        fetch = FetchHelper.getInstance().getFetchInstance();


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_queue, container, false);
        // Kept for initGui, which runs in onViewCreated after this method returns.
        recyclerView = view.findViewById(R.id.rvQueuedFiles);


        return view;

    }

    /**
     * checkStoragePermissions carries the same API 23 mark, so its caller must carry it too.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With permission already granted this calls refreshDisplay before initGui creates the
        // adapter, so that reset is skipped; onResume comes after onViewCreated and calls
        // refreshDisplay again once the adapter exists.
        checkStoragePermissions();
        initGui();
    }

    private void initGui() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        FragmentActivity activity = getActivity();
        // The adapter receives this fragment, which implements ActionListener; its pause, resume,
        // remove and retry methods below pass the download id on to Fetch.
        mFileAdapter = new DownloadFileAdapter(activity, this);
        // Tells RecyclerView that changes to its items never change its own size, so it can skip
        // measuring itself again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mFileAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list and adds fetchListener again each time the screen returns, pairing
        // with the removal in onPause.
        refreshDisplay();
        System.out.println("Received Cancelled Event on resume");
    }


    @Override
    public void onPause() {
        super.onPause();


        if (fetch != null) {
            try {
                // The adapter gets no events while the screen is paused; a FetchException raised
                // by the removal is ignored.
                fetch.removeListener(fetchListener);
            } catch (FetchException e) {/*do nothing*/}
        }
    }

    @Override
    public void onDestroy() {

        // Unregistered before super.onDestroy while getActivity still returns the activity it was
        // registered on.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        if (viewad != null) {
            viewad.destroy();
        }
        super.onDestroy();

        if (fetch != null) {
            // Closes the instance FetchHelper handed out; refreshDisplay and addDownload ask
            // FetchHelper for the instance again instead of keeping this one.
            fetch.close();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_queue, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_start_all:
                if (mFileAdapter != null) {
                    mFileAdapter.startAll();

                }
                return true;
            case R.id.action_stop_all:
                if (mFileAdapter != null) {
                    mFileAdapter.stopAll();

                }
                return true;
            case R.id.action_clear_all:
                // removeAll takes no group id, so it is not limited to GROUP_ID; the adapter is
                // then emptied to match.
                fetch.removeAll();
                if (mFileAdapter != null) {
                    mFileAdapter.reset();
                }

                return true;
            // Select all and browser are consumed here without any action.
            case R.id.action_select_all:
                return true;
            case R.id.action_browser:
                return true;
            case R.id.action_filter:
                onFilterClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPauseDownload(int id) {
        if (fetch != null) {
            fetch.pause(id);
        }
    }

    @Override
    public void onResumeDownload(int id) {
        if (fetch != null) {
            fetch.resume(id);
        }
    }

    @Override
    public void onRemoveDownload(int id) {
        if (fetch != null) {
            fetch.remove(id);
        }
    }

    @Override
    public void onRetryDownload(int id) {
        if (fetch != null) {
            fetch.retry(id);
        }
    }

    @Override
    public void getExtras(ArrayList<Object> arrayList) {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkStoragePermissions() {
        // Below API 23 storage permission is granted at install time, so the list is shown at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            refreshDisplay();
        } else {
            FragmentActivity activity = getActivity();
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Requested through the fragment, so the answer arrives in this fragment's
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSION_CODE);
            } else {
                refreshDisplay();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission is requested; an empty
        // result array shows the message.
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshDisplay();
        } else {
            ((FileDownloaderBaseActivity) getActivity()).showMessage(getActivity().getResources().getString(R.string.permission_not_enabled), Toast.LENGTH_LONG);
        }
    }

    /**
     * Called on resume, after permission, from filter changes, on download errors and from outside
     * the fragment; each call starts again from an empty adapter.
     */
    public void refreshDisplay() {
        fetch = FetchHelper.getInstance().getFetchInstance();
        if (mFileAdapter != null) {
            mFileAdapter.reset();
        }

        if (fetch != null) {
            // getDownloadsInGroup answers asynchronously through the callback and returns the
            // Fetch instance, so addListener is chained onto the same call.
            fetch.getDownloadsInGroup(GROUP_ID, new QueueDownloadsCallback(this))
                    .addListener(fetchListener);
        }

        // getActivity can return null once the fragment is detached, so the service start is
        // guarded.
        if (getActivity() != null) {
            // DownloadProgressService is started only when FileDownloaderBackgroundServiceUtils
            // reports it is not running.
            if (!FileDownloaderBackgroundServiceUtils.isServiceRunning(getActivity())) {
                getActivity().startService(new Intent(getActivity(), DownloadProgressService.class));
            }
        }
    }

    /**
     * Copies the list so sorting does not reorder the caller's list, sorts by the saved order,
     * then adds each download that passes all filters in turn.
     */
    public final void addFilteredDownloads(final List<Download> downloads) {
        ArrayList<Download> filterDownloads = new ArrayList<>(downloads);
        sort(filterDownloads, Filter.getInstance().getSorting());
        for (Download download : filterDownloads) {
            // Completed and failed downloads are left out of this queue; the filters below are
            // only tried for the rest.
            if (download.getStatus().getValue() != Status.COMPLETED.getValue() &&  download.getStatus() != Status.FAILED) {

                if (filterByCategory(Filter.getInstance().getCategory(), download.getFile())) {
                    // The Fetch status is first mapped by getDownloadStatusStoppedRunning and then
                    // compared with the queue status chosen in the filter dialog.
                    if (filterByStatusQueued(getDownloadStatusStoppedRunning(download.getStatus()), Filter.getInstance().getQueueStatus())) {
                        if (filterByTime(download.getCreated(), Filter.getInstance().getTime())) {
                            if (mFileAdapter != null) {
                                mFileAdapter.addDownload(download);
                            }

                        }
                    }
                }
            }
        }
        // A start or stop that launched the activity runs once, on the first rows listed.
        if (mFileAdapter != null && launchAction != null) {
            if (launchAction.equals("Download_Start")) {
                mFileAdapter.startAll();
            } else {
                mFileAdapter.stopAll();
            }
            // Cleared so later refreshes do not start or stop the downloads again.
            launchAction = null;
        }
    }

    /**
     * Builds the request with Data.getRequest in GROUP_ID, so it belongs to this list; the row
     * itself is added when fetchListener's onQueued fires.
     */
    public void addDownload(String url) {
        fetch = FetchHelper.getInstance().getFetchInstance();
        Request request = Data.getRequest(getActivity(), url, GROUP_ID);
        // Failures come back to showEnqueueError through EnqueueErrorCallback; success goes to
        // onRequestEnqueued.
        fetch.enqueue(request, new EnqueueSuccessCallback(), new EnqueueErrorCallback(this));
    }

    // Success callback for enqueue; nothing to do.
    static final void onRequestEnqueued(Request request) {
    }

    /**
     * Keeps the rows in step with Fetch events; only onProgress passes a real ETA and speed, every
     * other event passes the two unknown values.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {
        @Override
        public void onQueued(@NotNull Download download, boolean waitingOnNetwork) {
            if (mFileAdapter != null) {
                // The row is added before its state is set, so update finds it.
                mFileAdapter.addDownload(download);
                mFileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onCompleted(@NotNull Download download) {
            if (mFileAdapter != null) {
                // Also refreshes HomeActivity's finished list so the completed download shows up
                // there.
                mFileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
                ((HomeActivity) getActivity()).finishedFragment.refreshDisplay();
            }
        }

        @Override
        public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
            // Runs the base listener's onError before updating the row.
            super.onError(download, error, throwable);
            if (mFileAdapter != null) {
                mFileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
                // The rebuild lists only downloads that are not failed, so a download that failed
                // leaves this list; the finished list is refreshed too.
                refreshDisplay();
                ((HomeActivity) getActivity()).finishedFragment.refreshDisplay();
            }
        }

        @Override
        public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {

            if (mFileAdapter != null) {
                // Passes the ETA in milliseconds and the bytes per second exactly as Fetch reports
                // them.
                mFileAdapter.update(download, etaInMilliSeconds, downloadedBytesPerSecond);
            }
        }

        @Override
        public void onPaused(@NotNull Download download) {
            if (mFileAdapter != null) {
                mFileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            }
        }

        @Override
        public void onResumed(@NotNull Download download) {
            if (mFileAdapter != null) {
                mFileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            }
        }

        @Override
        public void onCancelled(@NotNull Download download) {
            if (mFileAdapter != null) {
                mFileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            }
        }

        @Override
        public void onRemoved(@NotNull Download download) {
            if (mFileAdapter != null) {
                mFileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            }
        }

        @Override
        public void onDeleted(@NotNull Download download) {
            if (mFileAdapter != null) {
                mFileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            }
        }
    };

    /**
     * Shows the Fetch error as a long toast through the base activity, which getActivity must
     * therefore be.
     */
    public final void showEnqueueError(com.tonyodev.fetch2.Error error) {
        ((FileDownloaderBaseActivity) getActivity()).showMessage("DownloadListActivity Error: " + error.toString(), Toast.LENGTH_LONG);
    }


    private void onFilterClick() {
        // The dialog cannot be dismissed by tapping outside it. It closes only through
        // onFilterDialogButton, which QueueFilterDialogCallback forwards to.
        View customView = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_filter_title)
                .customView(R.layout.filedownloaderdialog_queue_filter, true)
                .positiveText(R.string.dialog_filter)
                .negativeText(R.string.dialog_close)
                .neutralText(R.string.dialog_clear_filter)
                .cancelable(false)
                .onAny(new QueueFilterDialogCallback(this))
                .show()
                .getCustomView();
        // The groups start at the indices saved in Filter and report every click to itemSelected.
        cbStatus = customView.findViewById(R.id.cb_status);
        cbTime = customView.findViewById(R.id.cb_time);
        cbSorting = customView.findViewById(R.id.cb_sorting);
        cbStatus.setChecked(Filter.getInstance().getQueueStatusSelectedIndex());
        cbStatus.onCheckBoxListener(this);
        cbTime.setChecked(Filter.getInstance().getTimeSelectedIndex());
        cbTime.onCheckBoxListener(this);
        cbSorting.setChecked(Filter.getInstance().getSortingSelectedIndex());
        cbSorting.onCheckBoxListener(this);

        // Status text of the dialog's ad area is set to a loading message when the dialog opens.
        txt = customView.findViewById(R.id.nativestatus);
        txt.setText("LOADING...");

        RelativeLayout adContainer = customView.findViewById(R.id.adViewContainer);
        // Banner sized 320x50 inside the dialog's container. The banner of an earlier opening is
        // released first.
        if (this.viewad != null) {
            this.viewad.destroy();
        }
        // Placement id is read from a string resource, not from AppDetail.
        this.viewad = new AdView(getContext(), getString(R.string.fb_banner), AdSize.BANNER_320_50);
        adContainer.addView(this.viewad);
        // The ad load is started before the listener is set, and each listener method is left
        // empty.
        this.viewad.loadAd();
        this.viewad.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


    }

    /**
     * Buttons are compared by enum name. Positive copies the current category from HomeActivity
     * and each checkbox group's value and index into Filter, saves it, updates the toolbar title,
     * rebuilds the list and closes the dialog; neutral clears the filter and saves it but keeps
     * the dialog open; negative closes without saving.
     */
    public final void onFilterDialogButton(@NotNull MaterialDialog dialog, @NotNull DialogAction which) {
        if (which.name().equals(DialogAction.POSITIVE.name())) {
            // The category comes from HomeActivity's current tag and navigation index, not from a
            // control in this dialog.
            Filter.getInstance().setCategory(HomeActivity.CURRENT_TAG);
            Filter.getInstance().setCategorySelectedIndex(HomeActivity.navItemIndex);
            Filter.getInstance().setQueueStatus(cbStatus.getSelectedValue());
            Filter.getInstance().setQueueStatusSelectedIndex(cbStatus.getSelectedIndex());
            Filter.getInstance().setTime(cbTime.getSelectedValue());
            Filter.getInstance().setTimeSelectedIndex(cbTime.getSelectedIndex());
            Filter.getInstance().setSorting(cbSorting.getSelectedValue());
            Filter.getInstance().setSortingSelectedIndex(cbSorting.getSelectedIndex());
            // The whole Filter object is stored as Gson JSON under this preference key.
            FileDownloaderPreferencesHelper.getInstance().setString("com.listdowndconnectset.dmp.dmpfilter", new Gson().toJson(Filter.getInstance()));
            ((HomeActivity) getActivity()).setToolbarTitle(true);
            refreshDisplay();
            dialog.dismiss();
        } else if (which.name().equals(DialogAction.NEUTRAL.name())) {
            // After clearing, the dialog stays open; the checkbox groups keep their shown
            // selections.
            Filter.getInstance().clearFilter(true);
            FileDownloaderPreferencesHelper.getInstance().setString("com.listdowndconnectset.dmp.dmpfilter", new Gson().toJson(Filter.getInstance()));
            ((HomeActivity) getActivity()).setToolbarTitle(true);
            refreshDisplay();
        } else if (which.name().equals(DialogAction.NEGATIVE.name())) {
            dialog.dismiss();
        }
    }

    /**
     * Only logs the click; the chosen values are read from the groups when the positive button is
     * pressed.
     */
    @Override
    public void itemSelected(@NotNull FileDownloaderCheckboxGroup group, int id, @NotNull int[] checkedState) {
        if (group.getId() == R.id.cb_time) {
            Log.i("TAG", "View clicked id :" + id + " Checkbox state :" + Arrays.toString(checkedState));
        } else if (group.getId() == R.id.cb_status) {
            Log.i("TAG", "View clicked id :" + id + " Checkbox state :" + Arrays.toString(checkedState));
        } else if (group.getId() == R.id.cb_sorting) {
            Log.i("TAG", "View clicked id :" + id + " Checkbox state :" + Arrays.toString(checkedState));
        }

    }


}
