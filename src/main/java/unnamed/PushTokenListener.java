package unnamed;

import android.content.Context;
import android.util.Log;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;

/**
 * Reports how the upload of the Firebase push token (sendCloudMessage) went.
 */
public class PushTokenListener implements ResponseResultListener<Object> {
    public static final String TAG = "PushTokenListener";
    public final Context context;
    public final String token;

    public PushTokenListener(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    @Override
    public void success(Object result) {
        Log.i(TAG, "push token sent: " + token);
    }

    @Override
    public void failure(ApiException e) {
        Log.w(TAG, "push token not sent: " + e.getDisplayMessage());
    }
}
