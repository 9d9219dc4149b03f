/*
 * Loads the page for each muscle UUID pushed into the subject and records load failures as an
 * error message. It also resets the active page index when the UUID changes.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.model.Page
import app.player.OptionalField
import app.resource.toObservable
import data.muscle.MuscleManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class DetailPagerViewModel(
    val manager: MuscleManager
) : ViewModel() {

    val muscleUUID: BehaviorSubject<String> = BehaviorSubject.create()

    val errorMessage: OptionalField<String> = OptionalField()

    var activePageIndex = 0

    val details: Observable<Page> = muscleUUID.flatMap {
        // A failed load ends only this inner stream, so later UUIDs still load through flatMap.
        manager.getPage(it).toObservable()
            .doOnError { errorMessage.value = it.toString() }
            .onErrorComplete()
    }

    // Start again at the first page whenever another muscle is selected
    private var subscription = muscleUUID
        .observeOn(AndroidSchedulers.mainThread())
        .distinctUntilChanged()
        .subscribe {
            activePageIndex = 0
        }
}
