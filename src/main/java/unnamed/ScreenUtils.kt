package unnamed

import android.content.Context

/** The screen's size. */
object ScreenUtils {
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
