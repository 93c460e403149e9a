package unnamed;

import android.Manifest;
import android.os.Build;

/**
 * The permission groups that screens ask for together.
 */
public class Permissions {
    /**
     * Reading and writing pictures on the device's storage (the avatar). From Android 13 on the
     * storage permissions are no longer granted to apps; reading images is READ_MEDIA_IMAGES.
     */
    public static final String[] STORAGE = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
