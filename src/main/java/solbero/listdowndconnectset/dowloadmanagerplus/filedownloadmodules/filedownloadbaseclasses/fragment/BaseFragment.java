/*
 * Gives download-list fragments a Realm instance that is opened in onCreate and closed in
 * onDestroy, a flag that tracks whether the fragment is resumed, and a way to pass arguments as a
 * serializable list stored under "extras". A caller chains addExtras before the fragment is shown,
 * and onCreate reads the list back and hands it to the subclass through getExtras. The remaining
 * helpers turn fetch2 Status values and file names into string labels. The filter methods compare
 * against those labels, and sort reorders download lists in place using this package's
 * comparators.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.common.Utils;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.ui.FileDownloaderDialogUtil;

public abstract class BaseFragment extends Fragment
{

    /**
     * Valid only between onCreate and onDestroy, so getRealmInstance must not be used outside that
     * window.
     */
    private Realm realm;
    /**
     * True only between onResume and onPause, which lets callers skip UI work while the fragment
     * is not in the foreground.
     */
    private boolean isActive;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // Unchecked cast. If arguments exist but have no "extras" key, getSerializable yields
            // null and getExtras receives null.
            ArrayList<Object> arrayList = (ArrayList<Object>) bundle.getSerializable("extras");
            getExtras(arrayList);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause()
    {
        // Cleared before super.onPause so the flag is already false while the pause is in
        // progress.
        isActive = false;
        super.onPause();
    }

    /**
     * Has to run before the fragment is added, because setArguments is rejected once the
     * fragment's state is saved. With null params no arguments are set, so onCreate never calls
     * getExtras. Returning this allows chaining.
     */
    public BaseFragment addExtras(ArrayList<Object> params)
    {
        if(params != null)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extras",params);
            setArguments(bundle);
        }
        return this;
    }

    /**
     * Called from onCreate, after the Realm is opened, and only when the fragment has arguments.
     */
    public abstract void getExtras(ArrayList<Object> params);

    public void showWaitDialog()
    {
        FileDownloaderDialogUtil.showProgressDialog(getContext());
    }

    public void dismissWaitDialog()
    {
        FileDownloaderDialogUtil.hideProgressDialog();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        realm.close();
    }

    public Realm getRealmInstance()
    {
        return realm;
    }

    public boolean isThisFragmentActive()
    {
        return isActive;
    }

    /**
     * The category must equal a label from getCategoryByExtension. For example, "videos" with
     * "clip.mp4" gives true, and "videos" with "clip.zip" gives false. Any unlisted category gives
     * false, and a null category throws, since switching on a null String does.
     */
    public boolean filterByCategory(String category, String file)
    {
        switch (category)
        {
            case "all":
                return true;

            case "images":
            case "music":
            case "archives":
            case "programs":
            case "documents":
            case "videos":
            case "others":
                return category.equals(getCategoryByExtension(file));

            default:
                return false;
        }
    }

    public static String getCategoryByExtension(String file)
    {
        // With no dot, n is -1 and substring(0) keeps the whole name, so "README" maps to
        // "others". Matching is case-sensitive, so "PHOTO.JPG" also maps to "others".
        int n = file.lastIndexOf(".");
        String extension = file.substring(n+1);
        switch (extension)
        {
            case "jpg":
            case "png":
                return "images";

            case "zip":
                return "archives";

            case "mp3":
                return "music";

            case "mp4":
            case "flv":
            case "avi":
            case "mov":
            case "mpg":
            case "mpeg":
            case "wmv":
            case "3gp":
                return "videos";

            case "exe":
                return "programs";

            case "doc":
                return "documents";

            default:
                return "others";
        }
    }

    /**
     * Expects status to be a label from getDownloadStatusSuccessFailed. An unknown filterBy
     * rejects every item.
     */
    public boolean filterByStatusFinished(String status, String filterBy)
    {
        switch (filterBy)
        {
            case "All":
                return true;
            case "Successful":
            case "Failed":
                return status.equals(filterBy);
            default:
                return false;
        }
    }

    /**
     * Expects status to be a label from getDownloadStatusStoppedRunning. An unknown filterBy
     * rejects every item.
     */
    public boolean filterByStatusQueued(String status, String filterBy)
    {
        switch (filterBy)
        {
            case "All":
                return true;
            case "Running":
            case "Stopped":
                return status.equals(filterBy);
            default:
                return false;
        }
    }

    /**
     * Matches only when the label Utils.convertSimpleDayFormat returns for created equals time
     * exactly.
     */
    public boolean filterByTime(long created, String time)
    {
        switch (time)
        {
            case "All":
                return true;
            case "Today":
            case "Yesterday":
            case "Week":
            case "Month":
            case "Year":
                return Utils.convertSimpleDayFormat(created).equals(time);
            default:
                return false;
        }
    }

    /**
     * Sorts the list in place in ascending order, and Collections.sort keeps equal elements in
     * their existing order. An unrecognised key leaves the list untouched.
     */
    public void sort(ArrayList<Download> downloads, String sorting)
    {
        switch (sorting)
        {
            case "Order":
                Collections.sort(downloads,CreatedComparator.INSTANCE);
                break;
            case "Name":
                Collections.sort(downloads,FileNameComparator.INSTANCE);
                break;
            case "Size":
                Collections.sort(downloads,SizeComparator.INSTANCE);
                break;
            case "Time":
                Collections.sort(downloads,CreatedComparator.INSTANCE);
                break;
            default:
                break;
        }
    }

    /**
     * Only PAUSED and FAILED count as "Stopped". Every other listed state, including COMPLETED,
     * counts as "Running".
     */
    public String getDownloadStatusStoppedRunning(Status status)
    {
        switch (status)
        {
            case FAILED:
            case PAUSED:
                return "Stopped";
            case NONE:
            case QUEUED:
            case DOWNLOADING:
            case COMPLETED:
            case CANCELLED:
            case DELETED:
            case REMOVED:
            case ADDED:
                return "Running";
            default:
                return "All";
        }
    }

    /**
     * Only FAILED maps to "Failed". Every other listed state, including PAUSED and CANCELLED, maps
     * to "Successful".
     */
    public String getDownloadStatusSuccessFailed(Status status)
    {
        switch (status)
        {
            case FAILED:
                return "Failed";
            case NONE:
            case QUEUED:
            case DOWNLOADING:
            case PAUSED:
            case COMPLETED:
            case CANCELLED:
            case DELETED:
            case REMOVED:
            case ADDED:
                return "Successful";
            default:
                return "All";
        }
    }

    /**
     * Each listed constant has its own label, and any status outside the switch falls through to
     * "None".
     */
    public String getDownloadStatusStringValue(Status status)
    {
        switch (status)
        {
            case NONE:
                return "None";
            case DELETED:
                return "Delete";
            case CANCELLED:
                return "Canceled";
            case ADDED:
                return "Added";
            case COMPLETED:
                return "Completed";
            case DOWNLOADING:
                return "Downloading";
            case FAILED:
                return "Failed";
            case PAUSED:
                return "Paused";
            case QUEUED:
                return "Queued";
            case REMOVED:
                return "Removed";
        }
        return "None";
    }
}
