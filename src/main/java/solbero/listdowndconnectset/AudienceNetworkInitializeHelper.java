package solbero.listdowndconnectset;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the ads SDK once per process, called from the application class.
 */
public class AudienceNetworkInitializeHelper {

    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context);
        }
    }

}
