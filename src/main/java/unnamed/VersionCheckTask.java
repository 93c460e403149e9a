package unnamed;

import android.os.AsyncTask;

import com.selreren.orderproject.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the version that the store page of this app offers (its "Current Version"), or null when
 * the page can't be read. The store page's address is the setting selreren.store.url.
 */
public class VersionCheckTask extends AsyncTask<String, String, String> {
    public static final String STORE_URL_PROPERTY = "selreren.store.url";

    @Override
    protected String doInBackground(String... params) {
        // A set system property replaces the store page address.
        String url = System.getProperty(STORE_URL_PROPERTY,
                "https://play.google.com/store/apps/details?hl=en&id=" + App.getInstance().getPackageName());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Tags between label and number are skipped: "Current Version</div><span>2.4.1" gives
            // "2.4.1".
            Matcher version = Pattern.compile("Current Version(?:<[^>]*>)*\\s*([0-9][0-9.]*)")
                    .matcher(response.body().string());
            return version.find() ? version.group(1) : null;
        } catch (Exception e) {
            // Any failure, network or parsing, gives null instead of an exception, as does a page
            // without the label.
            return null;
        }
    }
}
