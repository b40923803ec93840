package solbero.listdowndconnectset;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking web service calls. They must not run on the main thread.
 */
public class API {

    private static final int TIMEOUT_MS = 10000;

    /**
     * GETs url with the key added as the "key" query parameter. Returns the body for a 2xx answer,
     * or null on any other answer or failure.
     */
    public static String startSynchronousGetRequest(Context context, String url, String key) {
        HttpURLConnection connection = null;
        try {
            String fullUrl = url + (url.contains("?") ? "&" : "?") + "key=" + URLEncoder.encode(key, "UTF-8");
            connection = (HttpURLConnection) new URL(fullUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
