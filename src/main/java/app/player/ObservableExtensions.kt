/*
 * Subscribes immediately, pushing each emitted item into a new LiveEvent through set.
 */
package app.player

import io.reactivex.rxjava3.core.Observable

fun <T> Observable<T>.toLiveData() = LiveEvent<T>().also { liveEvent -> subscribe { liveEvent.set(it) } }
