/*
 * Publishes values to subscribers and remembers the last one so replay can resend it; replay
 * before any publish does nothing.
 */
package app.player

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

class ValueRelay<T : Any> {
    private var value: T? = null
    private val subject: Subject<T> = PublishSubject.create<T>()

    fun publish(payload: T) {
        this.value = payload
        subject.onNext(payload)
    }

    fun replay() {
        value?.let(this::publish)
    }

    fun observe(): Observable<T> = subject
}
