// Stand-in for Huawei's scan kit (HMS ScanKit), a camera SDK that no registry serves. There is no
// camera here: the text a run gives (setScanText, or the system property hms.scan.text) is what
// the "camera" reads once the view is resumed.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {

    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    private static String scanText;

    /** The text the next scan reads. */
    public static void setScanText(String text) {
        scanText = text;
    }

    private final Rect boundingBox;
    private OnResultCallback callback;
    private boolean light;
    private boolean scanned;

    private RemoteView(Builder builder) {
        super(builder.activity);
        boundingBox = builder.boundingBox;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public boolean getLightStatus() {
        return light;
    }

    public void switchLight() {
        light = !light;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /** The camera is on: a code in view is read (once). */
    public void onResume() {
        String text = scanText != null ? scanText : System.getProperty("hms.scan.text");
        if (text == null || scanned || callback == null) {
            return;
        }
        scanned = true;
        Rect seen = new Rect(boundingBox.centerX() - 100, boundingBox.centerY() - 100,
                boundingBox.centerX() + 100, boundingBox.centerY() + 100);
        post(() -> callback.onResult(new HmsScan[]{new HmsScan(text, seen)}));
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public static class Builder {
        private Activity activity;
        private Rect boundingBox = new Rect();

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            boundingBox = rect;
            return this;
        }

        /**
         * This is ignored: a view here reports at most one result, as if it scanned once.
         */
        public Builder setContinuouslyScan(boolean continuously) {
            return this;
        }

        /**
         * This is ignored: any text is reported, whatever format is asked for.
         */
        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(this);
        }
    }
}
