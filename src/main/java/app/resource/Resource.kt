package app.resource

import i6.l_2

/**
 * Invoking value reruns the content each time; callers decide when.
 */
data class Resource<T>(
    // Default scheduler is the io scheduler
    val scheduler: l_2 = b7.a_2.a(),

    // Content
    val value: () -> Result<T>
)
