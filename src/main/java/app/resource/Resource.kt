package app.resource

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Invoking value reruns the content each time; callers decide when.
 */
data class Resource<T>(
    // Default scheduler is the io scheduler
    val scheduler: Scheduler = Schedulers.io(),

    // Content
    val value: () -> Result<T>
)
