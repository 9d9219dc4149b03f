/*
 * Funnels view clicks and programmatic emitClick calls into one stream of Unit events.
 */
package app.player

import android.view.View
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

class ClickRelay : View.OnClickListener {
    /**
     * A PublishSubject replays nothing, so late subscribers miss earlier clicks.
     */
    private val clicks: Subject<Unit> = PublishSubject.create<Unit>()

    fun emitClick() {
        clicks.onNext(Unit)
    }

    fun observeClicks(): Observable<Unit> = clicks

    override fun onClick(view: View?) {
        clicks.onNext(Unit)
    }
}
