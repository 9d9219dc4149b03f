/*
 * Data-binding field that mirrors every set value into an Rx stream.
 */
package app.player

import androidx.databinding.ObservableField
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class OptionalField<T>() : ObservableField<T>() {
    private val subject = BehaviorSubject.create<Optional<T>>()

    constructor(value: T) : this() {
        set(value)
    }

    override fun set(value: T) {
        super.set(value)
        // Boxing lets null values through, since Rx subjects reject null; new subscribers get the
        // latest box.
        subject.onNext(Optional.of(value))
    }

    var value: T
        get() = this.get()
        set(value) = this.set(value)

    val optionalSubject: Observable<Optional<T>> get() = subject
}

typealias LiveEvent<T> = OptionalField<T>
