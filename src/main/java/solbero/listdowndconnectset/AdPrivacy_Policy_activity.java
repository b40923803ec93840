package solbero.listdowndconnectset;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the privacy policy text, opened from the consent screen.
 */
public class AdPrivacy_Policy_activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_privacy_policy);
    }

}
