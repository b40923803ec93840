/*
 * Consent gate shown before the splash screen. A "firstTime" flag in the "First" preferences
 * decides whether the screen is skipped. Otherwise the checkbox restyles the accept button, two
 * views open the privacy policy screen, and the button saves consent and opens the splash only
 * when the box is ticked.
 */
package solbero.listdowndconnectset.dowloadmanagerplus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import solbero.listdowndconnectset.AdPrivacy_Policy_activity;
import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.dowloadmanagerplus.filedowbackservices.SplahActivity;

public class UserConsentActivity extends Activity {
    private SharedPreferences sharedPref;
    TextView  agreed;
    CheckBox checkBox ;
    private boolean isAgreed=false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        sharedPref = getSharedPreferences("First", MODE_PRIVATE);
        if (!sharedPref.getBoolean("firstTime", true)) {
            startActivity(new Intent(UserConsentActivity.this, SplahActivity.class));
            finish();
        }

        setContentView(R.layout.activity_user_consent);
        final Button button = findViewById(R.id.button);
        checkBox = findViewById(R.id.checkBox);

        // Only changes the button's look (filled when ticked, outlined when not); the real check
        // happens in the button's click handler.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    button.setBackground(getResources().getDrawable(R.drawable.custom_backgound_button_filled));
                    button.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    button.setBackground(getResources().getDrawable(R.drawable.custom_backgound_button_simple));
                    button.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });

findViewById(R.id.link).setOnClickListener(new View.OnClickListener()
 {
     @Override
     public void onClick(View v) {
         Intent i = new Intent(getApplicationContext(),AdPrivacy_Policy_activity.class);
         // With CLEAR_TOP, if the policy activity is already in the task, the activities above it
         // are closed instead of a second copy being stacked.
         i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(i);
     }
 });

        TextView text = findViewById(R.id.text2);
        // The second way into the policy screen, with the same intent as the link above.
        text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),AdPrivacy_Policy_activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is stored only when the box is ticked; otherwise a toast is shown and
                // nothing is saved.
                if (checkBox.isChecked()) {
                    SharedPreferences.Editor edit = sharedPref.edit();
                    edit.putBoolean("firstTime", false);
                    // apply() writes in the background, which is enough because the flag is read
                    // only on the next launch.
                    edit.apply();
                    Intent intent1 = new Intent(UserConsentActivity.this, SplahActivity.class);
                    startActivity(intent1);
                    // Finishing removes the consent screen from the back stack, so Back from the
                    // splash does not return here.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "you have to accept privacy policies first !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
