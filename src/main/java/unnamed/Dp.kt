package unnamed

import android.content.res.Resources

/** This many dp in pixels. */
fun Int.dp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
