/*
 * Application subclass that turns on multidex, keeps the application context in a static field and
 * sets up the app's singletons in a fixed order: preferences helper, filter, download
 * configuration, fetch helper, Realm with the configuration built by RealmUtil, and file
 * utilities. The preferences helper comes first because the first-launch check reads from it. On
 * the first launch it also builds the directory structure and resets the filter.
 */
package solbero.listdowndconnectset;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import io.realm.Realm;

import solbero.listdowndconnectset.dowloadmanagerplus.database.helper.RealmUtil;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.Filter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.fetch.FetchHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.preferences.FileDownloaderPreferencesHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.storage.FileDownloaderFileUtils;

public class FileDownloaderPlusApp extends MultiDexApplication {
    private static Context context;

    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Multidex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded when onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();



        // Must run before the first-launch check below, which reads through this helper's
        // getInstance().
        FileDownloaderPreferencesHelper.initializeInstance(this);

        Filter.create();
        DownloadConfiguration.create();


        FetchHelper.initializeInstance(this);


        Realm.init(this);
        // Sets the default configuration (named file, schema version, migration) before any code
        // opens the default Realm.
        Realm.setDefaultConfiguration(new RealmUtil().getRealmConfiguration());

        FileDownloaderFileUtils.create(this);

        // The flag defaults to true when absent, so a fresh install enters this block once.
        if (FileDownloaderPreferencesHelper.getInstance().getBoolean("com.listdowndconnectset.dmp.dmpIS_FIRST_LAUNCH", true)) {
            FileDownloaderFileUtils.getInstance().createDirectoryStructure();
            Filter.getInstance().clearFilter();
            // Written only after the setup steps above, so later launches skip the block.
            FileDownloaderPreferencesHelper.getInstance().setBoolean("com.listdowndconnectset.dmp.dmpIS_FIRST_LAUNCH", false);
        }

        //facebook audience network initialization
        AudienceNetworkInitializeHelper.initialize(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return context;
    }
}
