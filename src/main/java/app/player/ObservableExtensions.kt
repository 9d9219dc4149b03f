package app.player

import i6.g_2

/**
 * Creates a new LiveEvent on every call and emits each value the callback receives into it.
 */
fun <T> g_2<T>.toLiveData() = LiveEvent<T>().also { liveEvent -> S { liveEvent.emit(it) } }
