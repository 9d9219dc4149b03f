/*
 * A one-way cancel flag, volatile so other threads see a cancel.
 */
package app.crawler

class CrawlCancellation {
    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    fun isCancelled() = cancelled
}
