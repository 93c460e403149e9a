package unnamed;

import android.content.Context;
import android.util.Log;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;

/**
 * The answer to uploading the push token (sendCloudMessage): once the server has it, the token is
 * kept under "push_token" in selreren.xml.
 */
public class PushTokenListener implements ResponseResultListener<Object> {
    private final Context context;
    private final String token;

    public PushTokenListener(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    @Override
    public void success(Object result) {
        // The token is stored only after the server accepted it, so push_token never holds a token
        // whose upload failed.
        PreferenceStore.getInstance(context, "selreren.xml").putString("push_token", token);
    }

    @Override
    public void failure(ApiException e) {
        // On failure only a log entry is written and nothing is stored.
        Log.w("PushTokenListener", "push token not uploaded: " + e.getDisplayMessage());
    }
}
