package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera app or picks one from the gallery; the result comes back to the
 * activity's onActivityResult under the request code given.
 */
public class ImagePicker {

    /**
     * The camera writes the photo to path, handed over through the app's FileProvider.
     */
    public static void takePhoto(Activity activity, int requestCode, String path) {
        // The path must lie under a root that this FileProvider authority declares, or
        // getUriForFile throws IllegalArgumentException.
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The camera app writes the photo into this uri, so it needs write permission on it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picker offers only images in shared external storage.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file behind a picked image: a file uri's path, else the media store's file path; where
     * the provider names no file, the image is copied into the cache and that copy's path is
     * returned. null when the image can't be read.
     */
    public static String getRealPath(Context context, Uri uri) {
        // A file uri already names the file, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // A row whose DATA is null also falls through to copying.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // No DATA column (newer providers): copy below.
        }
        // The timestamped name gives each pick its own copy. Copies remain in the cache folder.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // If openInputStream returns null, the read throws here and is caught below, giving
            // null.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // On any read or write failure the caller gets null; a partly written copy may remain.
            return null;
        }
    }
}
