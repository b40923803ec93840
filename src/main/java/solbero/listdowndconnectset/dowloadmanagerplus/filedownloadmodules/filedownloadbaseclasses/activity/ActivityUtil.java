/*
 * Static helpers that start another activity from a given one, optionally passing along a list of
 * values.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class ActivityUtil {


    public static <T extends Activity> void launchActivity(T activity, Class<? extends AppCompatActivity> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    public static <T extends Activity> void launchActivity(T activity, Class<? extends AppCompatActivity> clazz, ArrayList<Object> args) {
        Intent i = new Intent(activity, clazz);
        // An ArrayList goes through the Serializable overload, so the whole list is stored under
        // the single key "extras", and the started activity must read that key.
        i.putExtra("extras", args);
        activity.startActivity(i);
    }

}
