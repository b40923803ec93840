/*
 * Holds one process-wide wrapper around the app's shared preferences file. initializeInstance must
 * run before getInstance, which otherwise throws; later initializeInstance calls keep the first
 * instance. Reads and writes go straight to that file, and each write blocks until it is stored.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's values in its default shared preferences file.
 */
public class FileDownloaderPreferencesHelper {

    private static FileDownloaderPreferencesHelper mInstance;

    private final SharedPreferences preferences;

    private FileDownloaderPreferencesHelper(Context context) {
        // The name is the package name plus "_preferences", the file the platform's default shared
        // preferences use, so values written here are seen through that API too.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized void initializeInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept, so the singleton holds no activity alive.
            mInstance = new FileDownloaderPreferencesHelper(context.getApplicationContext());
        }
    }

    public static synchronized FileDownloaderPreferencesHelper getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException(FileDownloaderPreferencesHelper.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }
        return mInstance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Writes synchronously, so the value is stored even if the process ends right after.
     */
    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

}
