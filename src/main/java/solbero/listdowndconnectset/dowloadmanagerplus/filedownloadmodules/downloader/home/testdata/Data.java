package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.testdata;

import android.content.Context;
import android.net.Uri;

import com.tonyodev.fetch2.Request;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadconstants.Constants;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;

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
        String file = configuration.getParentPath() + "/" + getDirectoryName(name) + "/" + name;
        Request request = new Request(url, file);
        request.setGroupId(groupId);
        return request;
    }

    /**
     * Same case-sensitive mapping as BaseFragment's category check, so a saved file is listed
     * under the category its folder names.
     */
    private static String getDirectoryName(String name) {
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case Constants.FileType.JPG:
            case Constants.FileType.PNG:
                return Constants.DirectoryNames.SUB_DIRECTORY_IMAGES;
            case Constants.FileType.ZIP:
                return Constants.DirectoryNames.SUB_DIRECTORY_ARCHIVES;
            case Constants.FileType.MP3:
                return Constants.DirectoryNames.SUB_DIRECTORY_MUSIC;
            case Constants.FileType.MP4:
            case Constants.FileType.FLV:
            case Constants.FileType.AVI:
            case Constants.FileType.MOV:
            case Constants.FileType.MPG:
            case Constants.FileType.MPEG:
            case Constants.FileType.WMV:
            case Constants.FileType.GP:
                return Constants.DirectoryNames.SUB_DIRECTORY_VIDEOS;
            case Constants.FileType.EXE:
                return Constants.DirectoryNames.SUB_DIRECTORY_PROGRAMS;
            case Constants.FileType.DOC:
                return Constants.DirectoryNames.SUB_DIRECTORY_DOCUMENTS;
            default:
                return Constants.DirectoryNames.SUB_DIRECTORY_OTHERS;
        }
    }

}
