/*
 * Scales dp by system display density; toHundredths truncates, so 1.239 becomes 123.
 */
package app.player

import android.content.res.Resources

fun dpToPx(dp: Float): Float {
    val displayMetrics = Resources.getSystem().displayMetrics
    return dp * displayMetrics.density
}

fun Float.toHundredths(): Int = (this * 100f).toInt()
