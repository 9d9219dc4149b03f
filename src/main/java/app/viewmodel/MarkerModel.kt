package app.viewmodel

/**
 * Titles are constructor properties, so changing one changes equals and hashCode.
 */
data class MarkerModel<T>(
    var title: String,
    var shortTitle: String?,
    val x: Float,
    val y: Float,
    val detail: Boolean,
    val payload: T
)
