package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shrinks a picture before upload: at most MAX_SIDE pixels on its longer side, JPEG at QUALITY,
 * written to the cache folder. Runs off the main thread; the observer gets the new file (or the
 * error) on the main thread.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public static void compress(Context context, String path, Observer<File> observer) {
        Context app = context.getApplicationContext();
        // The application context is used, so the background work holds no reference to the
        // activity.
        Observable.fromCallable(() -> compress(app, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private static File compress(Context context, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Halves the size while the longer side is still above MAX_SIDE.
        options.inSampleSize = 1;
        // Example: a 4000x3000 photo gives 4000, then 2000, then 1000, which is at most 1280. That
        // makes inSampleSize 4, and the decode is 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        // The source name without its extension is used: "IMG_1.png" becomes
        // "compressed_IMG_1.jpg". A file already under that name is overwritten.
        File out = new File(context.getCacheDir(), "compressed_" + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            // The bitmap's pixels are freed even when writing fails.
            bitmap.recycle();
        }
        return out;
    }
}
