package app.viewmodel

import androidx.lifecycle.ViewModel
import app.model.Page
import app.player.ClickRelay
import app.player.OptionalField
import app.player.ValueRelay
import app.player.unwrapOptionals
import app.resource.toObservable
import data.muscle.MuscleManager
import io.reactivex.rxjava3.core.Observable

/**
 * Searches the muscles for the typed query; a click on a result is emitted by selected.
 */
class MuscleViewModel(private val manager: MuscleManager) : ViewModel() {

    val query = OptionalField("")

    val results = OptionalField<List<Page>>(emptyList())

    val loading = OptionalField(false)

    val clickListener = ValueRelay<Page>()

    // The clear icon empties the query.
    val clickRelay = ClickRelay()

    val selected: Observable<Page> = clickListener.observe()

    private val searchSubscription = query.optionalSubject.unwrapOptionals()
        .doOnNext { loading.set(true) }
        // An empty query searches nothing: it shows no results.
        .switchMap {
            if (it.isEmpty()) Observable.just(emptyList())
            else manager.search(it).toObservable().onErrorReturnItem(emptyList())
        }
        .subscribe {
            results.set(it)
            loading.set(false)
        }

    private val clearSubscription = clickRelay.observeClicks().subscribe { query.set("") }
}
