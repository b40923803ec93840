/*
 * Shows a list of Fetch downloads as RecyclerView rows, each with a title, a status, a file-type
 * icon, progress bars, speed, time remaining and one action button whose icon and click handler
 * depend on the download's status. The owner feeds rows in through addDownload and update, keyed
 * by download id, and each call notifies the RecyclerView of the exact row inserted, changed or
 * removed. Button taps and long-press menu choices come back through listener objects into the
 * adapter's public handlers, which forward the download id to the ActionListener. Retry, remove
 * and re-download also edit the list directly and reach the host HomeActivity's queue and finished
 * fragments, so the context passed in must be a HomeActivity.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadFile;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.fragments.FiledownloaderQueueFragment;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.interfaces.ActionListener;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.common.Utils;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.fetch.FetchHelper;

public class DownloadFileAdapter extends RecyclerView.Adapter<DownloadFileAdapter.RecyclerViewHolders> {
   private static final String TAG = "DownloadFileAdapter";
   /**
    * Used for resources, the long-press dialog and casts to HomeActivity, so it must be an
    * Activity context and not the application context.
    */
   private Context mcontext;
    @NonNull
    private List<DownloadFile> downloads = new ArrayList<>();
    @NonNull
    private final ActionListener actionListener;

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * The context is stored as given; the RecyclerView's own context is used only where a row view
     * is at hand.
     */
    public DownloadFileAdapter(Context context,@NonNull ActionListener actionListener) {
        this.mcontext = context;
        this.actionListener = actionListener;
    }

    @Override
    public DownloadFileAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params of the row's root are applied.
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_download_new, parent, false);

        return  new RecyclerViewHolders(inflate);
    }

    /**
     * Holds one row's views, looked up once per holder, so a rebind only sets values and
     * listeners.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder {


        public final TextView titleTextView, dateTextView, leftBar, rightBar;
        public final TextView statusTextView;
        public final ImageView actionButton;
        public final TextView progressTextView;
        public final TextView timeRemainingTextView;
        public final TextView downloadedBytesPerSecondTextView;
        public final ImageView fileIcon;
        public final ProgressBar progressBar1;
        public final ProgressBar progressBar2;
        public final ProgressBar progressBar3;
        public final ProgressBar progressBar4;
        public final ProgressBar progressBar5;
        public final ProgressBar progressBar6;
        public final ProgressBar progressBar7;
        public final ProgressBar progressBar8;
        public final ProgressBar progressBar9;
        public final ProgressBar progressBar10;
        public final ProgressBar progressBar11;
        public final ProgressBar progressBar12;

        /**
         * Only the first eight bars are listed here, in order, so showHideProgressBarVisibility
         * and resetHideProgressBarVisibility act on bars 1 to 8 alone.
         */
        public ProgressBar[] progressBarsList=new ProgressBar[8];
        public RecyclerViewHolders(View view) {
            super(view);

            titleTextView = view.findViewById(R.id.titleTextView);
            dateTextView = view.findViewById(R.id.dateTextView);
            leftBar = view.findViewById(R.id.tvLeftBar);
            rightBar = view.findViewById(R.id.tvRightBar);
            statusTextView = view.findViewById(R.id.status_TextView);
            actionButton = view.findViewById(R.id.actionButton);
            progressTextView = view.findViewById(R.id.progress_TextView);
            timeRemainingTextView = view.findViewById(R.id.remaining_TextView);
            downloadedBytesPerSecondTextView = view.findViewById(R.id.downloadSpeedTextView);
            fileIcon = view.findViewById(R.id.iv_file_icon);

            progressBar1 = view.findViewById(R.id.progressBar1);
            progressBar2 = view.findViewById(R.id.progressBar2);
            progressBar3 = view.findViewById(R.id.progressBar3);
            progressBar4 = view.findViewById(R.id.progressBar4);
            progressBar5 = view.findViewById(R.id.progressBar5);
            progressBar6 = view.findViewById(R.id.progressBar6);
            progressBar7 = view.findViewById(R.id.progressBar7);
            progressBar8 = view.findViewById(R.id.progressBar8);
            progressBar9 = view.findViewById(R.id.progressBar9);
            progressBar10 = view.findViewById(R.id.progressBar10);
            progressBar11 = view.findViewById(R.id.progressBar11);
            progressBar12 = view.findViewById(R.id.progressBar12);
            progressBarsList[0]=view.findViewById(R.id.progressBar1);
            progressBarsList[1]=view.findViewById(R.id.progressBar2);
            progressBarsList[2]=view.findViewById(R.id.progressBar3);
            progressBarsList[3]=view.findViewById(R.id.progressBar4);
            progressBarsList[4]=view.findViewById(R.id.progressBar5);
            progressBarsList[5]=view.findViewById(R.id.progressBar6);
            progressBarsList[6]=view.findViewById(R.id.progressBar7);
            progressBarsList[7]=view.findViewById(R.id.progressBar8);

        }

        /**
         * Shows the first n bars and hides the rest; with n = 3, indices 0 to 2 are VISIBLE and 3
         * to 7 are GONE. Any n of 8 or more shows every listed bar, and n of 0 or less hides them
         * all.
         */
        private void showHideProgressBarVisibility(int n) {

            if (progressBarsList != null) {
                for (int i=0;i<progressBarsList.length;i++) {
                    if (i<n)
                        progressBarsList[i].setVisibility(View.VISIBLE);
                    else
                        progressBarsList[i].setVisibility(View.GONE);
                }
            }

        }

        /**
         * Hides every listed bar, whatever the thread count.
         */
        private void resetHideProgressBarVisibility() {

            if (progressBarsList != null) {
                for (ProgressBar progressBar : this.progressBarsList) {progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holders are recycled, so everything a previous row may have set is overwritten here: the
     * button's listener and enabled state first, then text, icon, progress, speed and the
     * status-specific button.
     */
    @Override
    public void onBindViewHolder(final DownloadFileAdapter.RecyclerViewHolders recyclerViewHolders, final int position) {
        // Clearing the old listener matters for statuses the switch below does not handle, which
        // would otherwise keep another row's handler; re-enabling undoes the disable that each
        // action handler applies on tap.
        recyclerViewHolders.actionButton.setOnClickListener(null);
        recyclerViewHolders.actionButton.setEnabled(true);

        final DownloadFile downloadFile = downloads.get(position);
        final Download download = downloadFile.download;
        final Uri uri = Uri.parse((downloadFile.download != null)
                ? downloadFile.download.getUrl() : "");
        final Status status = download.getStatus();
        final Context context = recyclerViewHolders.itemView.getContext();

        // The title is the last path segment of the download URL, so a URL ending in a slash or
        // with no path can give an empty or null title.
        recyclerViewHolders.titleTextView.setText(uri.getLastPathSegment());

        recyclerViewHolders.statusTextView.setText(getStatusString(status));
        recyclerViewHolders.fileIcon.setImageDrawable(getFileIcon(download.getFile()));

        // Fetch reports -1 while progress is unknown; it is shown as 0 so the bars and the percent
        // text never go negative.
        int progress = download.getProgress()==-1? 0:download.getProgress();
        // Every bar up to the configured thread count gets the same overall progress; a count
        // outside 1 to 8 matches no case and leaves the bars unchanged.
        int threadsPerDownload = DownloadConfiguration.getInstance().getThreadsPerDownload();
        switch (threadsPerDownload) {
                case 1:
                    recyclerViewHolders.progressBar1.setProgress(progress);
                    break;
                case 2:
                    recyclerViewHolders.progressBar1.setProgress(progress);
                    recyclerViewHolders.progressBar2.setProgress(progress);
                    break;
                case 3:
                    recyclerViewHolders.progressBar1.setProgress(progress);
                    recyclerViewHolders.progressBar2.setProgress(progress);
                    recyclerViewHolders.progressBar3.setProgress(progress);
                    break;
                case 4:
                    recyclerViewHolders.progressBar1.setProgress(progress);
                    recyclerViewHolders.progressBar2.setProgress(progress);
                    recyclerViewHolders.progressBar3.setProgress(progress);
                    recyclerViewHolders.progressBar4.setProgress(progress);
                    break;
                case 5:
                    recyclerViewHolders.progressBar1.setProgress(progress);
                    recyclerViewHolders.progressBar2.setProgress(progress);
                    recyclerViewHolders.progressBar3.setProgress(progress);
                    recyclerViewHolders.progressBar4.setProgress(progress);
                    recyclerViewHolders.progressBar5.setProgress(progress);
                    break;
                case 6:
                    recyclerViewHolders.progressBar1.setProgress(progress);
                    recyclerViewHolders.progressBar2.setProgress(progress);
                    recyclerViewHolders.progressBar3.setProgress(progress);
                    recyclerViewHolders.progressBar4.setProgress(progress);
                    recyclerViewHolders.progressBar5.setProgress(progress);
                    recyclerViewHolders.progressBar6.setProgress(progress);
                    break;
                case 7:
                    recyclerViewHolders.progressBar1.setProgress(progress);
                    recyclerViewHolders.progressBar2.setProgress(progress);
                    recyclerViewHolders.progressBar3.setProgress(progress);
                    recyclerViewHolders.progressBar4.setProgress(progress);
                    recyclerViewHolders.progressBar5.setProgress(progress);
                    recyclerViewHolders.progressBar6.setProgress(progress);
                    recyclerViewHolders.progressBar7.setProgress(progress);
                    break;
                case 8:
                    recyclerViewHolders.progressBar1.setProgress(progress);
                    recyclerViewHolders.progressBar2.setProgress(progress);
                    recyclerViewHolders.progressBar3.setProgress(progress);
                    recyclerViewHolders.progressBar4.setProgress(progress);
                    recyclerViewHolders.progressBar5.setProgress(progress);
                    recyclerViewHolders.progressBar6.setProgress(progress);
                    recyclerViewHolders.progressBar7.setProgress(progress);
                    recyclerViewHolders.progressBar8.setProgress(progress);
                    break;
            }

        recyclerViewHolders.progressTextView.setText(context.getString(R.string.percent_progress, progress));

        // Completed and failed rows skip this, so their bar visibility is left as it was on the
        // holder.
        if(download.getStatus() != Status.COMPLETED && download.getStatus() != Status.FAILED) {
            recyclerViewHolders.showHideProgressBarVisibility(DownloadConfiguration.getInstance().getThreadsPerDownload());
        }

        // An eta of -1 means no estimate yet and shows an empty field.
        if (downloadFile.eta == -1) {
            recyclerViewHolders.timeRemainingTextView.setText("");
        } else {
            String etaString = Utils.getETAString(context, downloadFile.eta);
            recyclerViewHolders.timeRemainingTextView.setText(etaString);
        }

        // A speed of 0 shows nothing. Otherwise the measured speed is compared in KB with the
        // configured limit, and unless it is below the limit the limit is shown instead.
        if (downloadFile.downloadedBytesPerSecond == 0) {
            recyclerViewHolders.downloadedBytesPerSecondTextView.setText("");
        } else {
            if(DownloadConfiguration.getSpeedInKb(DownloadConfiguration.getInstance().getDownloadingSpeed()) > Utils.getDownloadSpeedKb(downloadFile.downloadedBytesPerSecond)) {
                String downloadedBytesPerSecondString = Utils.getDownloadSpeedString(context, downloadFile.downloadedBytesPerSecond);
                recyclerViewHolders.downloadedBytesPerSecondTextView.setText(downloadedBytesPerSecondString);
            } else {
                // Cap the shown speed at the configured limit
                downloadFile.downloadedBytesPerSecond = DownloadConfiguration.getSpeed(DownloadConfiguration.getInstance().getDownloadingSpeed());
                String downloadedBytesPerSecondString = Utils.getDownloadSpeedString(context, downloadFile.downloadedBytesPerSecond);
                recyclerViewHolders.downloadedBytesPerSecondTextView.setText(downloadedBytesPerSecondString);
            }
        }

        // The button icon, side bars and click handler follow the status: check and open-file when
        // completed, pause while downloading or queued, resume when paused, retry when failed,
        // start when added. ADDED sets no icon, and other statuses keep the null listener set
        // above.
        switch (status) {
                case COMPLETED:
                    recyclerViewHolders.actionButton.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.ic_check));
                    recyclerViewHolders.rightBar.setVisibility(View.GONE);
                    recyclerViewHolders.leftBar.setVisibility(View.GONE);
                    recyclerViewHolders.actionButton.setOnClickListener(new OpenFileClickListener(context,downloadFile));
                    break;
                case DOWNLOADING:
                case QUEUED:
                    recyclerViewHolders.actionButton.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.ic_pause));
                    recyclerViewHolders.rightBar.setVisibility(View.VISIBLE);
                    recyclerViewHolders.leftBar.setVisibility(View.VISIBLE);
                    recyclerViewHolders.actionButton.setOnClickListener(new PauseClickListener(this,recyclerViewHolders,downloadFile));
                    break;
                case PAUSED:
                    recyclerViewHolders.actionButton.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.ic_resume));
                    recyclerViewHolders.rightBar.setVisibility(View.GONE);
                    recyclerViewHolders.leftBar.setVisibility(View.GONE);
                    recyclerViewHolders.actionButton.setOnClickListener(new ResumeClickListener(this,recyclerViewHolders,downloadFile));

                    break;
                case FAILED:
                    recyclerViewHolders.actionButton.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.ic_retry));
                    recyclerViewHolders.rightBar.setVisibility(View.GONE);
                    recyclerViewHolders.leftBar.setVisibility(View.GONE);
                    // Only the retry listener gets the bind-time position, and retryDownload looks
                    // the row up again before using it.
                    recyclerViewHolders.actionButton.setOnClickListener(new RetryClickListener(this,position,recyclerViewHolders,downloadFile));
                    break;
                case ADDED:
                    recyclerViewHolders.rightBar.setVisibility(View.GONE);
                    recyclerViewHolders.leftBar.setVisibility(View.GONE);
                    recyclerViewHolders.actionButton.setOnClickListener(new StartClickListener(this,recyclerViewHolders,downloadFile));

                    break;
                default:
                    break;
            }

        // The bind-time position is passed here too, and handleMenuAction recomputes it from the
        // list.
        recyclerViewHolders.itemView.setOnLongClickListener(new RowLongClickListener(this,downloadFile,position));

    }

    static final void openDownloadedFile( Context context,DownloadFile downloadFile,View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StringBuilder builder = new StringBuilder();
            builder.append("Downloaded Path:").append(downloadFile.download.getFile());
            Toast.makeText(context,  builder.toString(), Toast.LENGTH_LONG).show();
        }else {
            Uri fileUri = Uri.fromFile(new File(downloadFile.download.getFile()));
            final Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(fileUri, Utils.getMimeType(context, fileUri));
            context.startActivity(intent);
        }
    }


    /**
     * The position is looked up again at the tap, since rows above may have left the list since
     * the bind. The button is disabled so a second tap cannot retry the same row again before it
     * is rebound.
     */
    public final void  retryDownload(int position,RecyclerViewHolders recyclerViewHolders,DownloadFile downloadFile,View view) {
            position = downloads.indexOf(downloadFile);
            // indexOf gives -1 when the row is gone, which fails this check and makes the tap do
            // nothing.
            if(position >= 0 && position<downloads.size()) {

                // Stays disabled until the next bind re-enables it, though here the row is also
                // removed.
                recyclerViewHolders.actionButton.setEnabled(false);
                actionListener.onRetryDownload(downloadFile.download.getId());
                // The row leaves this list and is animated out before the download is removed from
                // Fetch and its URL is queued again. The bounds check skips a row that has
                // already left the list.
                downloads.remove(position);
                notifyItemRemoved(position);

                // The casts to HomeActivity here require mcontext to be one, with its
                // queueFragment already set.
                FetchHelper.getInstance().getFetchInstance().remove(downloadFile.download.getId());
                ((HomeActivity)mcontext).queueFragment.addDownload(downloadFile.download.getUrl());
                ((HomeActivity)mcontext).queueFragment.refreshDisplay();
            }
    }


    /**
     * A paused row's button resumes it by id; the button is disabled until the status change
     * rebinds the row.
     */
    public final void onPausedActionClick(RecyclerViewHolders recyclerViewHolders,DownloadFile downloadFile,View view) {
        recyclerViewHolders.actionButton.setEnabled(false);
        actionListener.onResumeDownload(downloadFile.download.getId());
    }


   /**
    * Used for both DOWNLOADING and QUEUED rows; the button stays disabled until the next bind.
    */
   public final void  onQueuedPauseClick(RecyclerViewHolders recyclerViewHolders,DownloadFile downloadFile,View view)
    {
        recyclerViewHolders.actionButton.setEnabled(false);
        actionListener.onPauseDownload(downloadFile.download.getId());

    }

    /**
     * An added row is started with the same resume call as a paused one.
     */
    public final void  onAddedActionClick(RecyclerViewHolders recyclerViewHolders,DownloadFile downloadFile, View view) {
        recyclerViewHolders.actionButton.setEnabled(false);
        actionListener.onResumeDownload(downloadFile.download.getId());
    }

        /**
         * Returning true consumes the long click, so no other long-click handling runs for the
         * row.
         */
        public final boolean onItemLongClick( DownloadFile downloadFile,int position, View view) {
            //直接在弹出框中进行选择
            AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
            builder.setTitle(R.string.dialog_select);
            // The chosen index reaches handleMenuAction as which, so the order of the dialog_items
            // array must match the cases there.
            builder.setItems(mcontext.getResources().getStringArray(R.array.dialog_items), new RowMenuClickListener(this,downloadFile, position));
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;

        }

    /**
     * Index 0 opens the file, 1 shares it, 2 removes the download, 3 removes it from this list and
     * from Fetch and queues its URL again, and 4 shows its properties; any other index only closes
     * the dialog.
     */
    public final void handleMenuAction(DownloadFile downloadFile,int position, DialogInterface dialog, int which) {
        // The row's index now, not when the menu was opened: rows above may have left the list.
        position = downloads.indexOf(downloadFile);
        switch (which) {
            case 0:
                // Cases 0, 1 and 4 use the row's data but not the recomputed position, so they
                // still run after the row has left the list.
                Utils.openFile(mcontext, new File(downloadFile.download.getFile()));
                break;
            case 1:
                Utils.share(mcontext, downloadFile.download.getFile());
                break;
            case 2:
                // The bounds check skips a row that has already left the list. Both tabs are then
                // refreshed, because the removed download may have been listed in either one.
                if(position >= 0 && position<downloads.size()) {

                    // The listener is told first; the row is then dropped here directly rather
                    // than waiting for a REMOVED or DELETED update.
                    actionListener.onRemoveDownload(downloadFile.download.getId());
                    downloads.remove(position);
                    notifyItemRemoved(position);
                    ((HomeActivity)mcontext).finishedFragment.refreshDisplay();

                    ((HomeActivity)mcontext).queueFragment.refreshDisplay();
                }
                break;
            // The same bounds check as for index 2 skips a row that has already left the list.
            case 3:
                if(position >= 0 && position<downloads.size()) {
                    downloads.remove(position);
                    notifyItemRemoved(position);

                    // Unlike retryDownload, this path does not call the ActionListener; the Fetch
                    // removal and the new queue entry are done here.
                    FetchHelper.getInstance().getFetchInstance().remove(downloadFile.download.getId());
                    ((HomeActivity)mcontext).queueFragment.addDownload(downloadFile.download.getUrl());
                    ((HomeActivity)mcontext).queueFragment.refreshDisplay();
                }
                break;
            case 4:
                ((HomeActivity)mcontext).showPropertiesDialog(downloadFile.download);
                break;
            default:
                break;
        }
        // The dialog is dismissed after every choice, including ones that found no row.
        dialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }


    /**
     * Searches by id; a match gets the new Download and a change notice, otherwise a new row is
     * appended at the end. With three rows and a new id, the row goes to index 3 and
     * notifyItemInserted(3) is sent.
     */
    public void addDownload(@NonNull Download download) {
        boolean isDuplicate = false;

        DownloadFile duplicate = null;
        // Only read when a duplicate was found, so its starting 0 is never used as a row index.
        int position = 0;

        for (int i = 0; i < downloads.size(); i++) {
            DownloadFile row = downloads.get(i);
            if(row.id == download.getId()) {
                isDuplicate = true;
                position = i;
                duplicate = row;
                break;
            }
        }

        if(!isDuplicate) {
            DownloadFile downloadFile = new DownloadFile();
            downloadFile.id = download.getId();
            downloadFile.download = download;
            downloads.add(downloadFile);
            notifyItemInserted(downloads.size() - 1);
        } else {
            duplicate.download = download;
            notifyItemChanged(position);
        }

    }

    /**
     * Updates only the first row with the download's id, then returns; an id not in the list is
     * ignored.
     */
    public void update(@NonNull Download download, long eta, long downloadedBytesPerSecond) {
        for (int position = 0; position <downloads.size(); position++) {
            DownloadFile downloadFile = downloads.get(position);
            if(downloadFile.id == download.getId()) {
                switch (download.getStatus()) {
                    // A removed or deleted download leaves the list at once and its eta and speed
                    // are not stored.
                    case REMOVED:
                    case DELETED:
                        downloads.remove(position);
                        notifyItemRemoved(position);
                        break;
                    default:
                        downloadFile.download = download;
                        downloadFile.eta = eta;
                        downloadFile.downloadedBytesPerSecond = downloadedBytesPerSecond;
                        notifyItemChanged(position);
                        break;
                }

                // The queue list drops a row as soon as its download completes; other listeners
                // keep completed rows.
                if(actionListener instanceof FiledownloaderQueueFragment && downloadFile.download.getStatus() == Status.COMPLETED) {
                    downloads.remove(position);
                    notifyItemRemoved(position);
                }

                return;
            }
        }
    }

    /**
     * ADDED, DELETED and any other status not listed fall to Unknown. The strings are fixed
     * English text, not resources.
     */
    public String getStatusString(Status status) {
        switch (status) {
            case COMPLETED:
                return "Done";
            case DOWNLOADING:
                return "Downloading";
            case FAILED:
                return "Error";
            case PAUSED:
                return "Paused";
            case QUEUED:
                return "Waiting in Queue";
            case REMOVED:
                return "Removed";
            case NONE:
                return "Not Queued";
            default:
                return "Unknown";
        }
    }

    private Drawable getFileIcon(String filePath) {

        // With no dot, lastIndexOf gives -1 and substring(0) yields the whole path, which then
        // matches no case. The match is case-sensitive, so "photo.JPG" gives ext "JPG" and the
        // generic icon.
        final int index = filePath.lastIndexOf(".");
        String ext = filePath.substring(index + 1);

        Drawable drawable;
        switch (ext) {
            case "jpg":
            case "png":
                drawable = mcontext.getResources().getDrawable(R.drawable.ic_images);
                break;
            case "zip":
                drawable = mcontext.getResources().getDrawable(R.drawable.ic_archive);
                break;
            case "mp3":
                drawable = mcontext.getResources().getDrawable(R.drawable.ic_music);
                break;
            case "mp4":
            case "flv":
            case "avi":
            case "mov":
            case "mpg":
            case "mpeg":
            case "wmv":
            case "3gp":
                drawable = mcontext.getResources().getDrawable(R.drawable.ic_videos);
                break;
            case "exe":
                drawable = mcontext.getResources().getDrawable(R.drawable.ic_programs);
                break;
            case "doc":
                drawable = mcontext.getResources().getDrawable(R.drawable.ic_documents);
                break;
            default:
                drawable = mcontext.getResources().getDrawable(R.drawable.ic_others);
                break;
        }

        return drawable;
    }

    /**
     * Replacing the list rather than clearing it means any outside reference to the old list keeps
     * its rows.
     */
    public void reset() {
        downloads = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Only asks the listener to pause each row by id, in list order; the rows change when later
     * update calls arrive.
     */
    public void stopAll() {
        if (downloads.size() > 0) {
            for (int position = 0; position < downloads.size(); position++) {

                DownloadFile downloadFile = downloads.get(position);
                actionListener.onPauseDownload(downloadFile.download.getId());
            }
        }
    }

    /**
     * Asks the listener to resume every row by id, including rows that are already running or
     * complete.
     */
    public void startAll() {
        if (downloads.size() > 0) {
            for (int position = 0; position < downloads.size(); position++) {

                DownloadFile downloadFile = downloads.get(position);
                actionListener.onResumeDownload(downloadFile.download.getId());
            }
        }
    }


}
