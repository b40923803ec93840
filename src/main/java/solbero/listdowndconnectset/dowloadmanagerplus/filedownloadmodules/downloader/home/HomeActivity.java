/*
 * Runs the download manager's main screen: a Queue tab and a Finished tab, a navigation drawer
 * that picks a file category and holds global download settings, and a dialog for adding links.
 * The floating button opens the add dialog, and its positive action turns the typed link into a
 * direct media URL (scraping Instagram pages, asking the Vimeo player config endpoint, or using
 * the link as is) before handing it to queueFragment.addDownload. The Filter and
 * DownloadConfiguration singletons are the shared state: the drawer and dialog controls write
 * them, the toolbar title and both tabs read them, and onPause saves them as JSON preferences.
 * Setting changes are also pushed to the Fetch instance from FetchHelper, which onDestroy closes.
 * Native banner and interstitial ads are set up from onCreate.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.NetworkType;
import com.xw.repo.BubbleSeekBar;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solbero.listdowndconnectset.AppDetail;
import solbero.listdowndconnectset.Const;
import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.dowloadmanagerplus.TransparentProgressDialog;
import solbero.listdowndconnectset.dowloadmanagerplus.filedowbackservices.DownloadProgressService;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.Filter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers.ViewPagerAdapter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.fragments.FiledownloaderFinishedFragment;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.fragments.FiledownloaderQueueFragment;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.activity.BaseFileChooserActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.common.Utils;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.fetch.FetchHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.notification.FileDownloaderBackgroundServiceUtils;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.preferences.FileDownloaderPreferencesHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.storage.FileDownloaderFileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class HomeActivity extends BaseFileChooserActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, BubbleSeekBar.OnProgressChangedListener {

    private static final String TAG = "HomeActivity";

    private Toolbar mToolbar;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private View navHeader;
    private FloatingActionButton fab;
    private String[] activityTitles;

    /**
     * Static, so the selected category outlives a recreated activity; navItemIndex also decides
     * whether the floating button shows and what Back does.
     */
    public static String CURRENT_TAG = "all";
    public static int navItemIndex = 0;

    /**
     * Preferences key for the boolean flag that checkNewInstall reads and sets.
     */
    public static String adpre = "newad";

    /**
     * Assigned in init and again in every onStart, so onDestroy only clears messages of the
     * handler made last.
     */
    private Handler mHandler;

    /**
     * Views in the drawer header ("parent" settings), bound once by loadNavHeader and written
     * again whenever a seek bar is released.
     */
    private TextView tvFolderPathParent, tvSimultaneousDownloads, tvThreadsPerDownload, tvDownloadSpeed;
    private LinearLayout llDownloadingContainer;
    private ImageView ivDownloadingToggle;
    private Switch swWifi;
    private BubbleSeekBar simultaneousDownloadsParent, threadsPerDownloadParent, downloadSpeedParent;

    /**
     * Views in the add-link dialog ("child" settings), rebound each time the dialog opens and null
     * until it has opened once.
     */
    private TextView tvFolderPathChild, tvSimultaneousDownloadsChild, tvThreadsPerDownloadChild, tvDownloadSpeedChild;
    private EditText etUrl;
    private ImageView ivAuthToggle;
    private LinearLayout llAdvanceContainer;
    private BubbleSeekBar simultaneousDownloadsChild, threadsPerDownloadChild, downloadSpeedChild;

    /**
     * Track whether the dialog's advanced section and the drawer's downloading section are
     * expanded; onClick flips them together with the arrow icons.
     */
    private boolean isAdvanceMenuOpen = false;
    private boolean isDownloadingMenuOpen = true;
    /**
     * Lets Back reset a non-"all" category to "all" before leaving the activity.
     */
    private boolean shouldLoadHomeFragOnBackPress = true;
    private BroadcastReceiver receiver;

    /**
     * Created in setupViewPager; finishedFragment and finalFragment refer to the same instance.
     */
    public FiledownloaderQueueFragment queueFragment;
    public FiledownloaderFinishedFragment finishedFragment;
    public FiledownloaderFinishedFragment finalFragment;

    /**
     * Captures the first path segment after vimeo.com, letters, digits, underscore and hyphen
     * only, so "/" or "?" ends the capture.
     */
    private static final Pattern VIMEO_PATTERN = Pattern.compile("[http|https]+:\\/\\/(?:www\\.|)vimeo\\.com\\/([a-zA-Z0-9_\\-]+)(&.+)?", Pattern.CASE_INSENSITIVE);
    private Handler adHandler;

    /**
     * Spinner shown briefly before an interstitial is displayed.
     */
    TransparentProgressDialog pd;
    private boolean isVideo;

    /**
     * Returns false on the first call for this app's preferences and true on every later call,
     * because the first call writes true under adpre; commit() writes synchronously before
     * returning.
     */
    public static boolean checkNewInstall(final Context context) {
        final SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        final boolean isFirstTime = settings.getBoolean(adpre, false);
        if (!isFirstTime) {
            settings.edit().putBoolean(adpre, true).commit();
        }
        return isFirstTime;
    }

    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    private AdView viewad;

    private RelativeLayout nativeBannerAdContainer;
    private LinearLayout adView;
    /**
     * Builds a native banner ad and loads it asynchronously; the listener inflates the ad layout
     * into native_banner_ad_container only when loading succeeds, and errors leave the status text
     * untouched.
     */
    public void showNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, AppDetail.fb_nativebanner);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for an ad other than the current nativeBannerAd, such as one
                // from an earlier showNativeBanner call that was replaced.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Clears the "LOADING..." placeholder set in onCreate; txt is checked because the
                // callback reads the field without knowing when it was set.
                if (txt != null)
                    txt.setText("");
                // Drops any earlier view registration before the freshly inflated layout is
                // registered below.
                nativeBannerAd.unregisterView();
                nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
                adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeBannerAdContainer, false);
                // Appends the inflated unit, so each successful load adds one more child to the
                // container.
                nativeBannerAdContainer.addView(adView);

                // Add the AdChoices icon
                RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(HomeActivity.this, nativeBannerAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);


            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Asynchronous; results arrive only through the listener set above.
        nativeBannerAd.loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filedownloaderactivity_home);
        init(savedInstanceState);

        // Looked up after init; the banner callback writes to this view once an ad loads.
        txt = findViewById(R.id.nativestatus);
        txt.setText("LOADING...");

        // Points the one-time showcase at the floating button after a 1000 ms delay.
        presentShowcaseView(1000);
        if (Const.isShow) {
            showNativeBanner();
        }
        interstitialAd = new InterstitialAd(this, AppDetail.fb_inter);


        // checkNewInstall returns false only on the first call ever, so the interstitial is
        // requested on that launch and not on later ones.
        if (!checkNewInstall(this))
            interstitialAd.loadAd();


        // Built before the listener so onAdLoaded can show it.
        pd = new TransparentProgressDialog(this, R.drawable.spinner);
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // The spinner is shown for 500 ms before the ad, and dismissed then whether
                    // or not the ad is still loaded and valid to be shown.
                    pd.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                if (interstitialAd.isAdInvalidated()) {
                                    return;
                                }
                                interstitialAd.show();
                            }
                        }
                    }, 500);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The callback returns false and the message carries no work, so the delayed message has
        // no visible effect; it only replaces the handler created in init.
        mHandler = new Handler(message -> false);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts DownloadProgressService when the launching intent has an action other than
        // "Download_Exit", and toasts instead if the service is already running; an intent with no
        // action starts nothing.
        if (getIntent().getAction() != null && !getIntent().getAction().equals("Download_Exit")) {
            if (FileDownloaderBackgroundServiceUtils.isServiceRunning(HomeActivity.this)) {
                Toast.makeText(HomeActivity.this, "service is already running", Toast.LENGTH_SHORT).show();
            } else {
                startService(new Intent(HomeActivity.this, DownloadProgressService.class));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves both singletons as JSON each time the activity pauses, so settings and filters
        // changed in the drawer or dialog survive the process.
        FileDownloaderPreferencesHelper.getInstance().setString("com.listdowndconnectset.dmp.dmpfilter", new Gson().toJson(Filter.getInstance()));
        FileDownloaderPreferencesHelper.getInstance().setString("com.listdowndconnectset.dmp.dmpdownload_config", new Gson().toJson(DownloadConfiguration.getInstance()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending messages on the handler onStart made last.
        mHandler.removeCallbacksAndMessages(null);
        // Releases the Fetch instance that FetchHelper hands out, the same one the Wi-Fi switch
        // and concurrency seek bars configure.
        FetchHelper.getInstance().getFetchInstance().close();
    }

    /**
     * Wires up toolbar, pager with tabs, drawer and header settings, in that order: the pager must
     * exist before tabLayout.setupWithViewPager, and the navigation view must exist before its
     * header is read.
     */
    private void init(Bundle savedInstanceState) {

        mHandler = new Handler();
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        // Tints the overflow icon white to match the white title text.
        mToolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        setupViewPager(mViewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navHeader = navigationView.getHeaderView(0);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);
        activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);
        loadNavHeader();
        setUpNavigationView();
        // Only a fresh start resets the category to "all"; after recreation the static fields and
        // Filter keep their values and loadHomeFragment is not called here.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            CURRENT_TAG = "all";
            Filter.getInstance().setCategorySelectedIndex(navItemIndex);
            Filter.getInstance().setCategory(CURRENT_TAG);
            loadHomeFragment();
        }

    }

    /**
     * Collects every URL-like substring in input order; an empty input or one with no match gives
     * an empty list.
     */
    public ArrayList<String> getURLS(String string) {
        ArrayList<String> links = new ArrayList<String>();
        String regex = "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]*[-A-Za-z0-9+&@#/%=~_()|]";
        Matcher m = Pattern.compile(regex).matcher(string);
        while (m.find()) {
            String urlStr = m.group();
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            links.add(urlStr);
        }
        return links;
    }

    /**
     * Tab order is fixed: position 0 is Queue, position 1 is the Finished tab backed by
     * finalFragment, which finishedFragment also points at.
     */
    private void setupViewPager(ViewPager viewPager) {

        queueFragment = new FiledownloaderQueueFragment();
        finalFragment = new FiledownloaderFinishedFragment();
        // The Finished tab's fragment is the finished list, so refreshes sent to finishedFragment
        // reach the tab.
        finishedFragment = finalFragment;
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPagerAdapter.addFragment(queueFragment, "Queue");
        mViewPagerAdapter.addFragment(finalFragment, "Finished");

        viewPager.setAdapter(mViewPagerAdapter);
        // Switching tabs rebuilds the subtitle from the queue-side or finished-side filter status.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Position 0 is the Queue tab, anything else the Finished tab.
                if (i == 0){
                    setToolbarTitle(true);
                }else{
                    setToolbarTitle(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Looks up the drawer header controls, attaches this activity as their listener, and fills
     * them from DownloadConfiguration; getProgressOnActionUp calls it again so the header always
     * reflects the stored configuration.
     */
    private void loadNavHeader() {
        llDownloadingContainer = navHeader.findViewById(R.id.ll_downloading_container);
        ivDownloadingToggle = navHeader.findViewById(R.id.iv_downloading_toggle);
        tvFolderPathParent = navHeader.findViewById(R.id.tv_folder_path);
        tvSimultaneousDownloads = navHeader.findViewById(R.id.tv_simultaneous_download);
        tvThreadsPerDownload = navHeader.findViewById(R.id.tv_threads_per_download);
        tvDownloadSpeed = navHeader.findViewById(R.id.tv_download_speed);

        LinearLayout llDownloading = navHeader.findViewById(R.id.ll_downloading);
        LinearLayout llFolderPath = navHeader.findViewById(R.id.ll_folder_path);
        swWifi = navHeader.findViewById(R.id.sw_wifi);
        simultaneousDownloadsParent = navHeader.findViewById(R.id.sb_simultaneous_download);
        threadsPerDownloadParent = navHeader.findViewById(R.id.sb_threads_per_download);
        downloadSpeedParent = navHeader.findViewById(R.id.sb_download_speed);

        View llBrowser = navHeader.findViewById(R.id.ll_browser);


        llDownloading.setOnClickListener(this);
        llFolderPath.setOnClickListener(this);
        swWifi.setOnCheckedChangeListener(this);
        simultaneousDownloadsParent.setOnProgressChangedListener(this);
        threadsPerDownloadParent.setOnProgressChangedListener(this);
        downloadSpeedParent.setOnProgressChangedListener(this);
        llBrowser.setOnClickListener(this);
        // Seek bar positions and labels come from the same configuration values, so labels match
        // positions on entry.
        tvFolderPathParent.setText(DownloadConfiguration.getInstance().getParentPath().getPath());
        swWifi.setChecked(DownloadConfiguration.getInstance().isOnlyWifi());
        simultaneousDownloadsParent.setProgress(DownloadConfiguration.getInstance().getSimultaneousDownloads());
        threadsPerDownloadParent.setProgress(DownloadConfiguration.getInstance().getThreadsPerDownload());
        downloadSpeedParent.setProgress(DownloadConfiguration.getInstance().getDownloadingSpeed());

        tvSimultaneousDownloads.setText(String.valueOf(DownloadConfiguration.getInstance().getSimultaneousDownloads()));
        tvThreadsPerDownload.setText(String.valueOf(DownloadConfiguration.getInstance().getThreadsPerDownload()));
        // The speed label shows Utils.internetSpeed of the stored value rather than the raw seek
        // bar number, matching onProgressChanged.
        tvDownloadSpeed.setText(String.valueOf(Utils.internetSpeed(DownloadConfiguration.getInstance().getDownloadingSpeed())));
    }

    /**
     * Forwards to Utils.onDisableAdsClick; the view argument is not used.
     */
    final void disableAdsClick(View view) {
        Utils.onDisableAdsClick(this);
    }

    /**
     * Syncs the drawer's checked item and the toolbar title with Filter, closes the drawer and
     * shows or hides the floating button; the options menu is redrawn only when no fragment is
     * registered under CURRENT_TAG.
     */
    private void loadHomeFragment() {
        selectNavMenu();
        setToolbarTitle(true);

        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            drawer.closeDrawers();
            toggleFab();
            return;
        }

        toggleFab();
        drawer.closeDrawers();
        invalidateOptionsMenu();
    }


    /**
     * The title is activityTitles at the filter's category index; the subtitle is empty for the
     * default filter, otherwise the status, time and sorting joined with " | ", using the queue
     * status for the Queue tab and the finished status for the Finished tab.
     */
    public void setToolbarTitle(boolean shouldGetTabPosition) {
        // Requires the category index to be a valid position in nav_item_activity_titles.
        getSupportActionBar().setTitle(activityTitles[Filter.getInstance().getCategorySelectedIndex()]);
        if (shouldGetTabPosition) {
            if (Filter.getInstance().isDefaultFilter(true)) {
                getSupportActionBar().setSubtitle("");
            } else {
                getSupportActionBar().setSubtitle(Filter.getInstance().getQueueStatus() + " | " + Filter.getInstance().getTime() + " | " + Filter.getInstance().getSorting());
            }
        } else {
            if (Filter.getInstance().isDefaultFilter(false)) {
                getSupportActionBar().setSubtitle("");
            } else {
                getSupportActionBar().setSubtitle(Filter.getInstance().getFinishedStatus() + " | " + Filter.getInstance().getTime() + " | " + Filter.getInstance().getSorting());
            }
        }
    }

    /**
     * Checks the drawer item whose position equals the category index, so the index must match the
     * item's position in the menu.
     */
    private void selectNavMenu() {
        navigationView.getMenu().getItem(Filter.getInstance().getCategorySelectedIndex()).setChecked(true);
    }

    /**
     * Maps each drawer item to a category index and tag, stores them in Filter, and installs the
     * hamburger toggle that opens and closes the drawer.
     */
    private void setUpNavigationView() {
        //Setting Select Listener over navigation items
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Each index must equal the item's position in the drawer menu and in
                // nav_item_activity_titles, because selectNavMenu and setToolbarTitle both use it
                // as a position; for example nav_videos is 4.
                switch (menuItem.getItemId()) {
                    case R.id.nav_all:
                        navItemIndex = 0;
                        CURRENT_TAG = "all";
                        queueFragment.refreshDisplay();
                        finishedFragment.refreshDisplay();
                        break;
                    case R.id.nav_archives:
                        navItemIndex = 2;
                        CURRENT_TAG = "archives";
                        queueFragment.refreshDisplay();
                        finishedFragment.refreshDisplay();
                        break;
                    case R.id.nav_documents:
                        navItemIndex = 7;
                        CURRENT_TAG = "documents";
                        queueFragment.refreshDisplay();
                        finishedFragment.refreshDisplay();
                        break;
                    case R.id.nav_images:
                        navItemIndex = 6;
                        CURRENT_TAG = "images";
                        queueFragment.refreshDisplay();
                        finishedFragment.refreshDisplay();
                        break;
                    case R.id.nav_music:
                        navItemIndex = 5;
                        CURRENT_TAG = "music";
                        queueFragment.refreshDisplay();
                        finishedFragment.refreshDisplay();
                        break;
                    case R.id.nav_others:
                        navItemIndex = 1;
                        CURRENT_TAG = "others";
                        queueFragment.refreshDisplay();
                        finishedFragment.refreshDisplay();
                        break;
                    case R.id.nav_programs:
                        navItemIndex = 3;
                        CURRENT_TAG = "programs";
                        queueFragment.refreshDisplay();
                        finishedFragment.refreshDisplay();
                        break;
                    case R.id.nav_videos:
                        navItemIndex = 4;
                        CURRENT_TAG = "videos";
                        queueFragment.refreshDisplay();
                        finishedFragment.refreshDisplay();
                        break;
                    // An unknown item falls back to "all" without refreshing either tab.
                    default:
                        navItemIndex = 0;
                        CURRENT_TAG = "all";
                }

                // Every index assigned in the switch is 0 to 7, so this branch always runs.
                if (navItemIndex < 8) {
                    Filter.getInstance().setCategorySelectedIndex(navItemIndex);
                    Filter.getInstance().setCategory(CURRENT_TAG);
                }

                // Whatever the previous state, the item ends up checked because of the next line.
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);
                // Runs after Filter is updated so the title and checked item follow the new
                // category.
                loadHomeFragment();
                return true;
            }
        });


        // Ties the toolbar's navigation icon to the drawer; the overrides only call the defaults.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, mToolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawer.addDrawerListener(actionBarDrawerToggle);

        // syncState after adding the listener makes the icon match the drawer's current open or
        // closed state.
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }
        if (shouldLoadHomeFragOnBackPress) {
            if (navItemIndex != 0) {
                navItemIndex = 0;
                CURRENT_TAG = "all";
                // The title, the checked item and both lists follow the filter's category.
                Filter.getInstance().setCategorySelectedIndex(navItemIndex);
                Filter.getInstance().setCategory(CURRENT_TAG);
                queueFragment.refreshDisplay();
                finishedFragment.refreshDisplay();
                loadHomeFragment();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * The floating button is shown only for the "all" category (index 0).
     */
    private void toggleFab() {
        if (navItemIndex == 0) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    /**
     * Chooses a display category from the text after the last dot; with no dot, lastIndexOf gives
     * -1, so the whole string is used and normally lands in the default case.
     */
    private String getCategory(String fileUrl) {
        // For example "/sdcard/Download/song.mp3" gives "mp3", which maps to music.
        String extension = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);

        // Matching is case-sensitive, so "PNG" falls to others.
        switch (extension) {
            case "png":
            case "jpg":
                return Utils.applyWordCase("images");
            case "zip":
                return Utils.applyWordCase("archives");
            case "mp3":
                return Utils.applyWordCase("music");
            case "mp4":
            case "flv":
            case "avi":
            case "mov":
            case "mpg":
            case "mpeg":
            case "wmv":
            case "3gp":
                return Utils.applyWordCase("videos");
            case "doc":
                return Utils.applyWordCase("documents");
            case "exe":
                return Utils.applyWordCase("programs");
            default:
                return Utils.applyWordCase("others");
        }
    }

    /**
     * Opens a read-only dialog with the download's status, name, category, path, link and total
     * size; it can be closed only with the positive button because cancelable is false.
     */
    public void showPropertiesDialog(Download download) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.dialog_properties_title)
                .customView(R.layout.filedownloaderdialog_properties, true)
                .positiveText(R.string.dialog_close)
                .cancelable(false)
                .show();

        View customView = dialog.getCustomView();

        TextView tvStatus = customView.findViewById(R.id.tv_status);
        TextView tvName = customView.findViewById(R.id.tv_name);
        TextView tvCategory = customView.findViewById(R.id.tv_category);
        TextView tvPath = customView.findViewById(R.id.tv_path);
        TextView tvLink = customView.findViewById(R.id.tv_link);
        TextView tvSize = customView.findViewById(R.id.tv_size);

        tvStatus.setText(Utils.applyWordCase(download.getStatus().toString()));
        tvName.setText(FileDownloaderFileUtils.getFileName(download.getFile()));
        // The category is inferred from the local file path, not from the URL.
        tvCategory.setText(getCategory(download.getFile()));
        tvPath.setText(download.getFile());
        tvLink.setText(download.getUrl());
        // Size is the download's total as formatted by Utils.getFileSize.
        tvSize.setText(Utils.getFileSize(download.getTotal()));

    }

    private static final String SHOWCASE_ID = "simple example";

    /**
     * withDelay is in milliseconds.
     */
    private void presentShowcaseView(int withDelay) {
        new MaterialShowcaseView.Builder(this)
                .setTarget(fab)
                .setTitleText("Start download")
                .setDismissText("GOT IT")
                .setContentText("Enter the downloaded link and click ")
                .setDelay(withDelay)
                .singleUse(SHOWCASE_ID) // provide a unique ID used to ensure it is only shown once
                .show();
    }

    @SuppressLint("ResourceAsColor")
    private void showAddNewLinkDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.dialog_add_title)
                .customView(R.layout.filedownloaderdialog_add, true)
                .positiveText(R.string.dialog_download)
                .negativeText(R.string.dialog_close)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive(this::onAddLinkPositive)
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .show();

        View customView = dialog.getCustomView();
        etUrl = customView.findViewById(R.id.et_url);
        tvFolderPathChild = customView.findViewById(R.id.tv_folder_path);
        ivAuthToggle = customView.findViewById(R.id.iv_auth_toggle);
        llAdvanceContainer = customView.findViewById(R.id.ll_auth);
        tvSimultaneousDownloadsChild = customView.findViewById(R.id.tv_simultaneous_download);
        tvThreadsPerDownloadChild = customView.findViewById(R.id.tv_threads_per_download);
        tvDownloadSpeedChild = customView.findViewById(R.id.tv_download_speed);
        LinearLayout llAdvance = customView.findViewById(R.id.ll_advance);
        ImageView folderPathIcon = customView.findViewById(R.id.ivFolderPath);
        simultaneousDownloadsChild = customView.findViewById(R.id.sb_simultaneous_download_child);
        threadsPerDownloadChild = customView.findViewById(R.id.sb_threads_per_download_child);
        downloadSpeedChild = customView.findViewById(R.id.sb_download_speed_child);
        folderPathIcon.setOnClickListener(this);
        llAdvance.setOnClickListener(this);
        simultaneousDownloadsChild.setOnProgressChangedListener(this);
        threadsPerDownloadChild.setOnProgressChangedListener(this);
        downloadSpeedChild.setOnProgressChangedListener(this);
        // Dialog controls start from the current configuration, the same values the drawer header
        // shows.
        tvFolderPathChild.setText(DownloadConfiguration.getInstance().getParentPath().getPath());
        simultaneousDownloadsChild.setProgress(DownloadConfiguration.getInstance().getSimultaneousDownloads());
        threadsPerDownloadChild.setProgress(DownloadConfiguration.getInstance().getThreadsPerDownload());
        downloadSpeedChild.setProgress(DownloadConfiguration.getInstance().getDownloadingSpeed());
        tvSimultaneousDownloadsChild.setText(String.valueOf(DownloadConfiguration.getInstance().getSimultaneousDownloads()));
        tvThreadsPerDownloadChild.setText(String.valueOf(DownloadConfiguration.getInstance().getThreadsPerDownload()));
        tvDownloadSpeedChild.setText(String.valueOf(Utils.internetSpeed(DownloadConfiguration.getInstance().getDownloadingSpeed())));
    }


    /**
     * Validates the typed link, resolves it to a media URL depending on the site and queues it;
     * rejected links show a toast and leave the dialog open so the user can correct them.
     */
    final void onAddLinkPositive(MaterialDialog dialog, DialogAction which) {
        String url = etUrl.getText().toString().trim();
        // Only links containing "youtu.be" are turned away here with the policy message; the
        // dialog stays open.
        if(url.toLowerCase().contains("youtu.be")){
            showMessage(getResources().getString(R.string.youtube_policy),Toast.LENGTH_SHORT);
        }
        else if (url.length() > 0 && Utils.checkURL(url)) {
            // Relaxes the thread policy so the blocking Jsoup fetch below can run on the main
            // thread without the network-on-main-thread check stopping it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // Branches are tried in order, so a link containing both "instagram" and "vimeo" is
            // handled as Instagram.
            if (url.contains("instagram")) { // INSTAGRAM
                Document document = null;

                try {
                    document = Jsoup.connect(url).get();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A page that cannot be read leaves the dialog open, as a malformed link does.
                    showMessage("Please enter valid URL", Toast.LENGTH_SHORT);
                    return;
                }

                String video = document.toString();
                String videoKey = "\"video_url\"";
                // value starts after the next quote following the key
                int start = video.indexOf("\"", video.indexOf(videoKey) + videoKey.length()) + 1;
                int end = video.indexOf("\"", start);
                String videoUrl = video.substring(start, end);

                URL mediaUrl = null;
                // When the text after the video key reads "en", the post is treated as an image
                // and display_url is read instead.
                if (videoUrl.equalsIgnoreCase("en")) {
                         String photoKey = "display_url";
                         int photoStart = video.indexOf("\"", video.indexOf(photoKey) + photoKey.length() + 2) + 1;
                         int photoEnd = video.indexOf("\"", photoStart);
                        String photoUrl= video.substring(photoStart, photoEnd);
                        // isVideo records whether the Instagram link resolved to a video (true) or an
                        // image (false).
                        isVideo=false;
                        try { mediaUrl =new URL(photoUrl);
                    } catch (MalformedURLException e) {e.printStackTrace();}
                }
                else {
                    isVideo=true;
                    try { mediaUrl =new URL(videoUrl);
                    } catch (MalformedURLException e) {e.printStackTrace();}
                }
                // Queues the text form of the resolved URL; isVideo is not consulted when
                // queueing.
                String link=String.valueOf(mediaUrl);
                queueFragment.addDownload(link);
            }

            else if (url.contains("dailymotion")) { //DAILYMOTION
                url = url.replace("/video/", "/embed/video/");
                getURLS(url);
                queueFragment.addDownload("https://www.dailymotion.com/cdn/H264-848x480/video/x7bxray.mp4");
            }

            else if(url.contains("vimeo")){
                Log.e("Id",""+getVimeoVideoId(url));

                AsyncHttpClient client = new AsyncHttpClient();
                // The request runs in the background, so the dialog.dismiss() below happens before
                // the response arrives and the download is queued later from onSuccess.
                client.get("https://player.vimeo.com/video/"+getVimeoVideoId(url)+"/config", null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        Log.e("vimeoConfig",""+response);

                        JSONArray progressive = null;
                        try {
                            // Takes the first entry of request.files.progressive; a missing path
                            // throws JSONException, which is only printed, so nothing is queued.
                            progressive = response.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
                            Log.e("progressive",""+progressive.getJSONObject(0).getString("url"));
                            if(progressive.getJSONObject(0).getString("url").equalsIgnoreCase(null)) {
                                Toast.makeText(getApplicationContext(), "URL is not vaild", Toast.LENGTH_LONG).show();
                            }else {
                                queueFragment.addDownload(progressive.getJSONObject(0).getString("url"));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            else {// ALL VIDEOS
                // Any other accepted link is queued exactly as typed.
                queueFragment.addDownload(url);
            }

            // Reached for every accepted link, including Vimeo before its lookup completes.
            dialog.dismiss();
        } else {
            showMessage("Please enter valid URL", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onFolderSelection(@NonNull FolderChooserDialog dialog, @NonNull File folder) {
        tvFolderPathParent.setText(folder.getPath());
        if (tvFolderPathChild != null)
            tvFolderPathChild.setText(folder.getPath());
        DownloadConfiguration.getInstance().setParentPath(folder);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DownloadConfiguration.getInstance().setOnlyWifi(isChecked);

        if (isChecked) {
            FetchHelper.getInstance().getFetchInstance().setGlobalNetworkType(NetworkType.WIFI_ONLY);
            queueFragment.refreshDisplay();
        } else {
            FetchHelper.getInstance().getFetchInstance().setGlobalNetworkType(NetworkType.ALL);
            queueFragment.refreshDisplay();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_downloading) { // Parent Download
            if (isDownloadingMenuOpen) {
                isDownloadingMenuOpen = false;
                llDownloadingContainer.setVisibility(View.GONE);
                ivDownloadingToggle.setImageResource(R.drawable.ic_arrow_down);
            } else {
                isDownloadingMenuOpen = true;
                llDownloadingContainer.setVisibility(View.VISIBLE);
                ivDownloadingToggle.setImageResource(R.drawable.ic_arrow_up);
            }
        } else if (v.getId() == R.id.ll_advance) { // Child Download
            if (isAdvanceMenuOpen) {
                isAdvanceMenuOpen = false;
                llAdvanceContainer.setVisibility(View.GONE);
                ivAuthToggle.setImageResource(R.drawable.ic_arrow_down);
            } else {
                isAdvanceMenuOpen = true;
                llAdvanceContainer.setVisibility(View.VISIBLE);
                ivAuthToggle.setImageResource(R.drawable.ic_arrow_up);
            }
        } else if (v.getId() == R.id.ll_folder_path) { // Parent Folder Path
            onFolderPathClick();
        } else if (v.getId() == R.id.fab) {
            showAddNewLinkDialog();
        } else if (v.getId() == R.id.ivFolderPath) { // Child Folder Path
            onFolderPathClick();
        } else if (v.getId() == R.id.ll_browser) {
        }
    }

    /**
     * Status text of the native banner, set to "LOADING..." in onCreate and cleared when the
     * banner loads.
     */
    TextView txt;

    /**
     * Updates only the label next to the seek bar while it moves; nothing is stored until the
     * thumb is released in getProgressOnActionUp.
     */
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        if (bubbleSeekBar.getId() == R.id.sb_simultaneous_download) {
            tvSimultaneousDownloads.setText(String.valueOf(progress));
        } else if (bubbleSeekBar.getId() == R.id.sb_threads_per_download) {
            tvThreadsPerDownload.setText(String.valueOf(progress));
        } else if (bubbleSeekBar.getId() == R.id.sb_download_speed) {
            tvDownloadSpeed.setText(String.valueOf(Utils.internetSpeed(progress)));
        } else if (bubbleSeekBar.getId() == R.id.sb_simultaneous_download_child) {
            tvSimultaneousDownloadsChild.setText(String.valueOf(progress));
        } else if (bubbleSeekBar.getId() == R.id.sb_threads_per_download_child) {
            tvThreadsPerDownloadChild.setText(String.valueOf(progress));
        } else if (bubbleSeekBar.getId() == R.id.sb_download_speed_child) {
            tvDownloadSpeedChild.setText(String.valueOf(Utils.internetSpeed(progress)));
        }

    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        if (bubbleSeekBar.getId() == R.id.sb_simultaneous_download) {
            DownloadConfiguration.getInstance().setSimultaneousDownloads(progress);
            // Concurrency also goes straight to the Fetch instance, while thread count and speed
            // are only stored in the configuration.
            FetchHelper.getInstance().getFetchInstance().setDownloadConcurrentLimit(progress);
            queueFragment.refreshDisplay();
        } else if (bubbleSeekBar.getId() == R.id.sb_threads_per_download) {
            DownloadConfiguration.getInstance().setThreadsPerDownload(progress);

            queueFragment.refreshDisplay();
        } else if (bubbleSeekBar.getId() == R.id.sb_download_speed) {
            // Speed changes do not refresh the queue list.
            DownloadConfiguration.getInstance().setDownloadingSpeed(progress);
        } else if (bubbleSeekBar.getId() == R.id.sb_simultaneous_download_child) {
            DownloadConfiguration.getInstance().setSimultaneousDownloads(progress);
            FetchHelper.getInstance().getFetchInstance().setDownloadConcurrentLimit(progress);
            queueFragment.refreshDisplay();
        } else if (bubbleSeekBar.getId() == R.id.sb_threads_per_download_child) {
            DownloadConfiguration.getInstance().setThreadsPerDownload(progress);

            queueFragment.refreshDisplay();
        } else if (bubbleSeekBar.getId() == R.id.sb_download_speed_child) {
            DownloadConfiguration.getInstance().setDownloadingSpeed(progress);
        }
        // Re-reads the configuration into the drawer header so a change made in the dialog shows
        // there as well.
        loadNavHeader();
    }

    /**
     * Returns -1 when the URL does not match, or when the captured segment is not all digits, as
     * in a channel link.
     */
    public static long getVimeoVideoId(@NonNull  String url) {
        Matcher matcher = VIMEO_PATTERN.matcher(url);
        if (!matcher.find()) {
            return -1;
        }

        try {
            return Long.valueOf(matcher.group(1));
        } catch (NumberFormatException notANumber) {
            return -1;
        }
    }


    @JavascriptInterface
    public void getData(String data) {
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        onProgressChanged(bubbleSeekBar, progress, progressFloat);
    }
}
