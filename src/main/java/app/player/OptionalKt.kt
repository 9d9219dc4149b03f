package app.player

/**
 * Wraps the receiver even when it is null.
 */
fun <T> T.box() = Optional.of(this)
