package app.player

import android.view.View
import c7.b_2
import c7.c_2
import i6.g_2

class ClickRelay : View.OnClickListener {
    private val clicks: c_2<Unit> = b_2.a0<Unit>()

    fun emitClick() {
        clicks.b(Unit)
    }

    fun observeClicks(): g_2<Unit> = clicks

    /**
     * The view is ignored, so view clicks and emitClick look identical to observers.
     */
    override fun onClick(view: View?) {
        clicks.b(Unit)
    }
}
