/*
 * Lists finished downloads from the shared Fetch instance and keeps the list current while the
 * fragment is visible. onResume calls refreshDisplay, which reloads the group and registers
 * fetchListener, and onPause removes that listener again. The loaded group goes through
 * addFilteredDownloads, which filters, sorts and then replaces the adapter's rows; after that,
 * single events add or update one row at a time. The filter dialog edits the Filter singleton,
 * saves it as JSON and reloads. Row actions arrive through ActionListener and become Fetch calls
 * by download id.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.exception.FetchException;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.Filter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers.DownloadFileAdapter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.interfaces.ActionListener;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment.BaseFragment;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.fetch.FetchHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.preferences.FileDownloaderPreferencesHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.ui.FileDownloaderCheckboxGroup;

/**
 * The Finished list: the downloads of the shared group that completed or failed, narrowed by the
 * category, finished status and time stored in Filter and sorted by its sorting.
 */
public class FiledownloaderFinishedFragment extends BaseFragment implements ActionListener {

    /**
     * The group the queue enqueues into, so both lists read the same downloads.
     */
    private static final int GROUP_ID = "listGroup".hashCode();
    /**
     * ETA and speed passed to the adapter for events that carry none, so the row leaves them blank.
     */
    private static final long UNKNOWN_REMAINING_TIME = -1L;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    /**
     * The queue fragment writes the same literal key, so both lists save and load one shared
     * Filter.
     */
    private static final String FILTER_PREFERENCE_KEY = "com.listdowndconnectset.dmp.dmpfilter";

    /**
     * Re-read in refreshDisplay and may be null, so each use below checks it first.
     */
    private Fetch fetch;
    /**
     * Created in onCreateView. The load callback and listener events can run while it is still
     * null, hence the checks.
     */
    private DownloadFileAdapter mFileAdapter;
    /**
     * Set each time the filter dialog opens and read by its positive button. These stay null until
     * the dialog has been opened once.
     */
    private FileDownloaderCheckboxGroup cbStatus;
    private FileDownloaderCheckboxGroup cbTime;
    private FileDownloaderCheckboxGroup cbSorting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the filter action never appears.
        setHasOptionsMenu(true);
        fetch = FetchHelper.getInstance().getFetchInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_finished, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rvFinishedFiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // This fragment is the adapter's ActionListener, so row buttons end up in the Fetch calls
        // at the bottom of the class.
        mFileAdapter = new DownloadFileAdapter(getActivity(), this);
        recyclerView.setAdapter(mFileAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list and re-adds fetchListener, pairing with its removal in onPause.
        refreshDisplay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any FetchException is ignored, so pausing the fragment never fails.
        if (fetch != null) {
            try {
                fetch.removeListener(fetchListener);
            } catch (FetchException e) {/*do nothing*/}
        }
    }

    /**
     * Asks Fetch for the group again, whose answer replaces the list; the listener keeps it current
     * afterwards. The Fetch instance is re-read because the queue closes the shared one when it is
     * destroyed.
     */
    public void refreshDisplay() {
        fetch = FetchHelper.getInstance().getFetchInstance();
        if (fetch != null) {
            // The lambda runs with the group's downloads, and addListener is chained on the same
            // call. Every refresh passes the same listener object again.
            fetch.getDownloadsInGroup(GROUP_ID, downloads -> addFilteredDownloads(downloads))
                    .addListener(fetchListener);
        }
    }

    /**
     * A download is kept only when it is COMPLETED or FAILED and also passes the category,
     * finished-status and time filters. The && checks stop at the first failing test. For example,
     * a FAILED download whose file matches the category is still dropped if filterByStatusFinished
     * rejects its status.
     */
    private void addFilteredDownloads(List<? extends Download> downloads) {
        ArrayList<Download> filterDownloads = new ArrayList<>();
        for (Download download : downloads) {
            Status status = download.getStatus();
            if ((status == Status.COMPLETED || status == Status.FAILED)
                    && filterByCategory(Filter.getInstance().getCategory(), download.getFile())
                    && filterByStatusFinished(getDownloadStatusSuccessFailed(status), Filter.getInstance().getFinishedStatus())
                    && filterByTime(download.getCreated(), Filter.getInstance().getTime())) {
                filterDownloads.add(download);
            }
        }
        // Sorting runs on the filtered copy, so the adapter receives rows already in order.
        sort(filterDownloads, Filter.getInstance().getSorting());
        if (mFileAdapter != null) {
            // reset runs before re-adding, so a reload replaces the rows instead of appending a
            // second copy.
            mFileAdapter.reset();
            for (Download download : filterDownloads) {
                mFileAdapter.addDownload(download);
            }
        }
    }

    /**
     * Adds a download once it completes or fails, and drops it when it is removed or deleted.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {
        @Override
        public void onCompleted(@NotNull Download download) {
            addAndUpdate(download);
        }

        @Override
        public void onError(@NotNull Download download, @NotNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
            addAndUpdate(download);
        }

        @Override
        public void onRemoved(@NotNull Download download) {
            if (mFileAdapter != null) {
                // Removed and deleted downloads are only passed to update; no row is added for
                // them.
                mFileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            }
        }

        @Override
        public void onDeleted(@NotNull Download download) {
            if (mFileAdapter != null) {
                mFileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            }
        }

        // addDownload comes before update, so a download that has just finished has a row for
        // update to refresh.
        private void addAndUpdate(Download download) {
            if (mFileAdapter != null) {
                mFileAdapter.addDownload(download);
                mFileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_finished, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filter item is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.action_filter) {
            onFilterClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the filter dialog with each group on the selection stored in Filter. It can only be
     * closed through its buttons.
     */
    private void onFilterClick() {
        // The second customView argument wraps the layout in a scroll view, so a tall filter
        // layout scrolls inside the dialog.
        View customView = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_filter_title)
                .customView(R.layout.filedownloaderdialog_finished_filter, true)
                .positiveText(R.string.dialog_filter)
                .negativeText(R.string.dialog_close)
                .neutralText(R.string.dialog_clear_filter)
                .cancelable(false)
                .onAny((dialog, which) -> onFilterDialogButton(dialog, which))
                .show()
                .getCustomView();
        // onFilterDialogButton reads these fields. They are set before any button can fire,
        // because clicks reach the main thread only after this method returns.
        cbStatus = customView.findViewById(R.id.cb_status);
        cbTime = customView.findViewById(R.id.cb_time);
        cbSorting = customView.findViewById(R.id.cb_sorting);
        cbStatus.setChecked(Filter.getInstance().getFinishedStatusSelectedIndex());
        cbTime.setChecked(Filter.getInstance().getTimeSelectedIndex());
        cbSorting.setChecked(Filter.getInstance().getSortingSelectedIndex());
    }

    /**
     * POSITIVE stores every selection (value and index), NEUTRAL resets the finished filter; both
     * save Filter as JSON and reload the list. Only POSITIVE and NEGATIVE close the dialog.
     */
    private void onFilterDialogButton(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            // Category is taken from HomeActivity's static navigation state, not from this dialog.
            Filter.getInstance().setCategory(HomeActivity.CURRENT_TAG);
            Filter.getInstance().setCategorySelectedIndex(HomeActivity.navItemIndex);
            Filter.getInstance().setFinishedStatus(cbStatus.getSelectedValue());
            Filter.getInstance().setFinishedStatusSelectedIndex(cbStatus.getSelectedIndex());
            Filter.getInstance().setTime(cbTime.getSelectedValue());
            Filter.getInstance().setTimeSelectedIndex(cbTime.getSelectedIndex());
            Filter.getInstance().setSorting(cbSorting.getSelectedValue());
            Filter.getInstance().setSortingSelectedIndex(cbSorting.getSelectedIndex());
            saveFilterAndRefresh();
            dialog.dismiss();
        } else if (which == DialogAction.NEUTRAL) {
            // The queue fragment passes true to the same method; this list passes false.
            Filter.getInstance().clearFilter(false);
            // The dialog stays open after clearing, but its checkbox groups keep their old marks
            // until it is reopened.
            saveFilterAndRefresh();
        } else if (which == DialogAction.NEGATIVE) {
            dialog.dismiss();
        }
    }

    private void saveFilterAndRefresh() {
        // The whole Filter is serialised, queue settings included, and written under the key both
        // lists share.
        FileDownloaderPreferencesHelper.getInstance().setString(FILTER_PREFERENCE_KEY, new Gson().toJson(Filter.getInstance()));
        ((HomeActivity) getActivity()).setToolbarTitle(false);
        // The reload uses the values just saved, because addFilteredDownloads reads Filter again.
        refreshDisplay();
    }

    @Override
    public void onPauseDownload(int id) {
        // Each row action goes straight to Fetch by download id. The row changes only when the
        // matching event reaches fetchListener, which happens only while the fragment is resumed.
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
    public void getExtras(ArrayList<Object> params) {
    }

}
