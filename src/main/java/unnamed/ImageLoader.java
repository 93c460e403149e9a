/*
 * Static wrappers over Glide.with(context).load(...).into(view). The two short overloads load a
 * resource id or a URL with no placeholder. The other overloads all end in the five-argument load,
 * which can add circleCrop. loadImage and displayImage only forward to it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads images into views through Glide. placeholder is shown while loading and when the load
 * fails; circle crops the image to a circle (avatars).
 */
public class ImageLoader {

    public static void load(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        // Passes false for circle, so the image is loaded without cropping.
        load(context, url, view, placeholder, false);
    }

    public static void load(Context context, String url, ImageView view, int placeholder, boolean circle) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
        if (circle) {
            request = request.circleCrop();
        }
        request.into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder) {
        // Behaves the same as the four-argument load.
        load(context, url, view, placeholder, false);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder, boolean circle) {
        load(context, url, view, placeholder, circle);
    }

    public static void displayImage(Context context, String url, ImageView view, int placeholder, boolean circle) {
        load(context, url, view, placeholder, circle);
    }
}
