/*
 * Mutable one-value box; of and box wrap any value, including null.
 */
package app.player

class Optional<T> {
    var only: T? = null

    fun getOrNull() = only

    companion object OptionalFactory {
        fun <T> of(obj: T) = Optional<T>().apply { this.only = obj }
    }
}

fun <T> T.box() = Optional.of(this)
