/*
 * Reorders postDelayed arguments so the delay comes first and a trailing lambda follows.
 */
package app.player

import android.view.View

fun View.postDelayed(delay: Long, block: () -> Unit) {
    postDelayed({ block() }, delay)
}
