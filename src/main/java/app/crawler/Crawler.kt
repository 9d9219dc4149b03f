package app.crawler

import io.reactivex.rxjava3.core.Observable

interface Crawler {
    /**
     * progress runs from 0 to 100; from is the crawler that reported it.
     */
    data class Progress(val progress: Int, val message: String, val from: Crawler)

    fun createCrawlObservable(): Observable<Progress>

    fun cancel()
}
