/*
 * Holds a marker's titles, position, oval-size flag and a typed payload.
 */
package app.viewmodel

data class MarkerModel<T>(
    var title: String,
    var shortTitle: String?,
    val positionX: Float,
    val positionY: Float,
    val isOvalSize: Boolean,
    val payload: T
)
