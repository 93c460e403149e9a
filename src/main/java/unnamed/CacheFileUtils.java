/*
 * Measures and empties the app's cache folders. getTotalCacheSize adds up file lengths recursively
 * and scales the total to a readable unit. clearAllCache empties the internal cache, and the
 * external one only while external storage is mounted; both folders themselves are kept.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's cache directories.
 */
public class CacheFileUtils {

    /**
     * The size of everything under dir, e.g. "0 B", "12.50 KB", "3.20 MB".
     */
    public static String getTotalCacheSize(File dir) {
        // A missing or null directory counts as 0 and gives "0 B".
        double size = sizeOf(dir);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Dividing by 1024 until under 1024 or at GB: 12800 bytes gives 12.50 KB, and 3355443
        // bytes gives 3.20 MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Whole bytes print without decimals. Locale.US keeps the decimal point whatever the
        // device language.
        return unit == 0 ? (long) size + " B" : String.format(Locale.US, "%.2f %s", size, units[unit]);
    }

    /**
     * Deletes what the internal cache and, when mounted, the external cache hold.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null on an I/O error or for a non-directory, and such an entry adds
        // nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first, because File.delete fails on a directory that still has
            // contents.
            deleteContents(child);
            child.delete();
        }
    }
}
