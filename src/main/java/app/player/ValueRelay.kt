package app.player

import c7.b_2
import c7.c_2
import i6.g_2

class ValueRelay<T : Any> {
    private var value: T? = null
    private val subject: c_2<T> = b_2.a0<T>()

    fun publish(payload: T) {
        this.value = payload
        subject.b(payload)
    }

    /**
     * Does nothing before the first publish; otherwise observers get the last value again.
     */
    fun replay() {
        value?.let(this::publish)
    }

    fun observe(): g_2<T> = subject
}
