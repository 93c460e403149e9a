// Stand-in for BGAQRCode-Android's scanner view (cn.bingoogolapple), which no registry serves and
// whose camera is a device: it scans nothing itself. When spotting starts it hands the delegate
// the text a run gives it in the system property "selreren.scan.text" (tests: scan(text)).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {
    public static final String SCAN_TEXT_PROPERTY = "selreren.scan.text";

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Sets a flag only; the library opens the device camera. No camera error reaches the delegate.
     */
    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        cameraOpen = false;
        spotting = false;
    }

    public void startSpotAndShowRect() {
        spotting = cameraOpen;
        String text = System.getProperty(SCAN_TEXT_PROPERTY);
        if (text != null) {
            scan(text);
        }
    }

    /**
     * The camera "sees" a code with this text: the delegate gets it (posted, as the real decoder
     * answers from its own thread) while spotting.
     */
    public void scan(String text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (spotting && delegate != null) {
                delegate.onScanQRCodeSuccess(text);
            }
        });
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }
}
