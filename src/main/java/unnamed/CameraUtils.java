package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the camera writes a photo.
 */
public class CameraUtils {

    /**
     * A new file path in the app's own pictures folder, e.g. .../Pictures/IMG_20240307_101530.jpg;
     * the file itself is written by the camera.
     */
    public static String createCameraImagePath(Context context) {
        // The folder is app-specific external storage, so saving here needs no storage permission.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs does nothing when the folder is already there.
        dir.mkdirs();
        // Locale.US keeps the digits ASCII whatever the device language. Two photos taken within
        // the same second get the same name.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, "IMG_" + stamp + ".jpg").getAbsolutePath();
    }
}
