/*
 * Runs or cancels a crawl on each syncState click. Every click is paired with the latest syncing
 * flag, and the shared result feeds two branches: one starts a fresh crawler when idle, the other
 * cancels the current one. syncing turns true on subscribe and false on completion or cancel, and
 * crawl errors are stored in error.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.crawler.CrawlerFactory
import app.player.ClickRelay
import app.player.OptionalField
import app.player.onErrorEmpty
import app.player.toLiveData
import app.player.unwrapOptionals

class SyncViewModel(private val crawlerFactory: CrawlerFactory) : ViewModel() {

    /**
     * Replaced on every start, and toggleStatus drops progress whose from is not this crawler, so
     * events from an older crawl are ignored.
     */
    private var crawler = crawlerFactory.create()
    val syncState = ClickRelay()
    val syncing = OptionalField(false)
    val error = OptionalField<Throwable>()

    private object SyncCombiner : (Unit, Boolean) -> Boolean {

        override fun invoke(unit: Unit, syncing: Boolean) = syncing

    }

    private object SyncingNegator : (Boolean) -> Boolean {
        override fun invoke(syncing: Boolean) = !syncing
    }

    private object SyncingPassthrough : (Boolean) -> Boolean {
        override fun invoke(syncing: Boolean) = syncing
    }

    /**
     * share() lets both filtered branches use one subscription to the clicks and the syncing
     * stream.
     */
    private val syncingObservable =
        syncState.observeClicks().withLatestFrom(syncing.optionalSubject.unwrapOptionals(), SyncCombiner).share()

    // A toggle while idle starts a new crawl
    val toggleStatus = syncingObservable.filter(SyncingNegator)
        .flatMap(this@SyncViewModel::startSync)
        .filter { progress -> progress.from == crawler }
        .toLiveData()

    // A toggle while syncing cancels the running crawl
    private val syncSubscription = syncingObservable.filter(SyncingPassthrough)
        .subscribe {
            syncing.set(false)
            crawler.cancel()
        }!!

    private fun startSync(shouldSync: Boolean) = run {
        crawler = crawlerFactory.create()
        crawler.createCrawlObservable()
            .doOnSubscribe { syncing.set(true) }
            .doOnError { e -> error.set(e) }
            .onErrorEmpty()
            .doOnComplete { syncing.set(false) }

    }
}
