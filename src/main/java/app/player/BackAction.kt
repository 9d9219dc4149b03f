/*
 * Pairs a back-press handler with an optional key used for removal.
 */
package app.player

data class BackAction(val key: Any?, val action: () -> Unit)
