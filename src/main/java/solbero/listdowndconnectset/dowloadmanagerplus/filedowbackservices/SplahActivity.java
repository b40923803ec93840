/*
 * Splash screen that starts a background request for ad unit ids and, independently, opens
 * HomeActivity after five seconds. The request sends the package name to a web service, parses
 * the "data" array of the response and writes six string fields into AppDetail's static fields.
 * The timed navigation does not wait for the request, so AppDetail may still hold its earlier
 * values when the next screen opens.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedowbackservices;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

import solbero.listdowndconnectset.API;
import solbero.listdowndconnectset.AppDetail;
import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class SplahActivity extends Activity {

    String responsestr;
    JSONObject jsonObject;
    JSONArray json_results;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        new DownloadAdIds().execute();

        // The delay is in milliseconds; navigation happens whether the request succeeded, failed
        // or is still running, unless the splash was left first.
        long delay = 5000;
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplahActivity.this, HomeActivity.class);
                startActivity(intent);
                // Removes the splash from the back stack.
                finish();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the five seconds cancels the timed start of the home screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private class DownloadAdIds extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            // fetch the ad unit ids for this package from the server

            String URL_webservice = "http://ads.example/service/ad_response.php";

            // The package name is the key sent to the service.
            String p_key = getApplicationContext().getPackageName();

            // Blocking request; allowed here because doInBackground runs off the main thread.
            responsestr = API.startSynchronousGetRequest(SplahActivity.this, URL_webservice, p_key);

            Log.i("response_login", "response_login:" + responsestr);

            // A null response ends the task with "error" and leaves AppDetail as it was.
            if (responsestr == null) {
                return "error";
            } else {

                try {
                    jsonObject = new JSONObject(responsestr);

                    // org.json's getJSONArray throws JSONException when "data" is missing, so that
                    // case goes to the catch block rather than this null test.
                    if (jsonObject.getJSONArray("data") != null) {

                        json_results = jsonObject.getJSONArray("data");

                        for (int i = 0; i < json_results.length(); i++) {

                            // Reuses jsonObject for each element, replacing the parsed top-level
                            // response.
                            jsonObject = (JSONObject) json_results.get(i);

                            // Every element overwrites the same static fields, so with two
                            // elements the second one's values remain; a missing key throws and
                            // leaves the fields written so far in place.
                            AppDetail.ad_banner = jsonObject.getString("ad_banner");
                            AppDetail.ad_inter = jsonObject.getString("ad_inter");
                            AppDetail.fb_inter = jsonObject.getString("fb_inter");
                            AppDetail.fb_banner = jsonObject.getString("fb_banner");
                            AppDetail.fb_native = jsonObject.getString("fb_native");
                            AppDetail.fb_nativebanner = jsonObject.getString("fb_nativebanner");


                        }

                    }
                    // Also returned when "data" is an empty array and nothing was assigned.
                    return "done";


                } catch (JSONException e) {


                    e.printStackTrace();
                    return "error";
                }

            }

        }

        @Override
        protected void onPostExecute(String result) {


        }
    }
}
