package app.player

import androidx.databinding.j_2
import c7.a_2
import i6.g_2

class OptionalField<T>() : j_2<T>() {
    private val subject = a_2.a0<Optional<T>>()

    constructor(value: T) : this() {
        f(value)
    }

    /**
     * Every set, including null and the constructor's initial value, also goes to the subject.
     */
    override fun f(value: T) {
        super.f(value)
        subject.b(Optional.of(value))
    }

    fun getOptionalSubject(): g_2<Optional<T>> = subject
}
