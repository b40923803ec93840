/*
 * Turns a link into a Fetch Request whose target path comes from the link and the shared download
 * configuration, tagged with the caller's group id.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.testdata;

import android.content.Context;
import android.net.Uri;

import com.tonyodev.fetch2.Request;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment.BaseFragment;

/**
 * Builds download requests that save into the category folder matching the file's extension.
 */
public class Data {

    /**
     * For example "https://host/a/song.mp3" is saved as parentPath + "/music/song.mp3".
     */
    public static Request getRequest(Context context, String url, int groupId) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            name = "download";
        }
        DownloadConfiguration configuration = DownloadConfiguration.getInstance();
        String file = configuration.getParentPath() + "/" + BaseFragment.getCategoryByExtension(name) + "/" + name;
        Request request = new Request(url, file);
        // The group id is what lets the queue's downloads be fetched together as one group.
        request.setGroupId(groupId);
        return request;
    }
}
