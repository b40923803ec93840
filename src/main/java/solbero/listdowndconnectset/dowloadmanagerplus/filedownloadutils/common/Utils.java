package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Patterns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadconstants.Constants;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;

/**
 * Formatting, link checking and file opening helpers shared by the screens.
 */
public class Utils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * True for a well-formed http, https or ftp link, e.g. "https://example.com/a.zip".
     */
    public static boolean checkURL(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        return (scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp"))
                && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * "images" gives "Images" and "COMPLETED" gives "Completed".
     */
    public static String applyWordCase(String text) {
        return text.substring(0, 1).toUpperCase(Locale.US) + text.substring(1).toLowerCase(Locale.US);
    }

    /**
     * The Constants.Filter.Time label the time falls in: Today and Yesterday by calendar day,
     * then Week, Month and Year for up to 7, 30 and 365 days ago, and All for anything older.
     */
    public static String convertSimpleDayFormat(long created) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(created);
        if (isSameDay(now, time)) {
            return Constants.Filter.Time.TODAY;
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday, time)) {
            return Constants.Filter.Time.YESTERDAY;
        }
        long age = now.getTimeInMillis() - created;
        if (age <= 7 * DAY_MILLIS) {
            return Constants.Filter.Time.WEEK;
        } else if (age <= 30 * DAY_MILLIS) {
            return Constants.Filter.Time.MONTH;
        } else if (age <= 365 * DAY_MILLIS) {
            return Constants.Filter.Time.YEAR;
        }
        return Constants.Filter.Time.ALL;
    }

    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Binary units with one decimal, e.g. 512 gives "512 B" and 1536 gives "1.5 KB"; a negative
     * (unknown) size gives "Unknown".
     */
    public static String getFileSize(long bytes) {
        if (bytes < 0) {
            return "Unknown";
        } else if (bytes < 1024) {
            return bytes + " B";
        } else if (bytes < 1024L * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1f GB", bytes / (1024.0 * 1024 * 1024));
    }

    /**
     * E.g. 3723000 gives "1h 2m 3s left" and 5000 gives "5s left".
     */
    public static String getETAString(Context context, long etaMillis) {
        long seconds = etaMillis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m " + seconds + "s left";
        } else if (minutes > 0) {
            return minutes + "m " + seconds + "s left";
        }
        return seconds + "s left";
    }

    /**
     * Decimal units like getDownloadSpeedKb, e.g. 800 gives "800 b/s", 12500 gives "12.5 KB/s" and
     * 1200000 gives "1.2 MB/s".
     */
    public static String getDownloadSpeedString(Context context, long bytesPerSecond) {
        if (bytesPerSecond < 1000) {
            return bytesPerSecond + " b/s";
        } else if (bytesPerSecond < 1000 * 1000) {
            return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1000.0);
        }
        return String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1000.0 * 1000));
    }

    /**
     * Whole KB in the unit of DownloadConfiguration.getSpeedInKb, which it is compared with.
     */
    public static long getDownloadSpeedKb(long bytesPerSecond) {
        return bytesPerSecond / 1000;
    }

    /**
     * Label of a speed setting, e.g. 5 gives "20 KB/s" and 1000 gives "1.0 MB/s".
     */
    public static String internetSpeed(long speedSetting) {
        long kb = DownloadConfiguration.getSpeedInKb(speedSetting);
        if (kb >= 1000) {
            return String.format(Locale.US, "%.1f MB/s", kb / 1000.0);
        }
        return kb + " KB/s";
    }

    /**
     * The resolver's type for a content URI, otherwise the type registered for the extension;
     * null when unknown.
     */
    public static String getMimeType(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }

    public static void openFile(Context context, File file) {
        try {
            Uri uri = getContentUri(context, file);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, getTypeOrAny(context, file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Open with")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Toast.makeText(context, "Unable to open this file", Toast.LENGTH_SHORT).show();
        }
    }

    public static void share(Context context, String path) {
        try {
            File file = new File(path);
            Uri uri = getContentUri(context, file);
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType(getTypeOrAny(context, file))
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share via")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Toast.makeText(context, "Unable to share this file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Throws IllegalArgumentException when the file lies outside the roots in file_paths.xml.
     */
    private static Uri getContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static String getTypeOrAny(Context context, File file) {
        String type = getMimeType(context, Uri.fromFile(file));
        return type != null ? type : "*/*";
    }

    /**
     * Opens the app's own store page, in the store app if present and otherwise in the browser.
     */
    public static void onDisableAdsClick(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

}
