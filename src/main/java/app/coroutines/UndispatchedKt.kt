@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.a0_2
import kotlinx.coroutines.internal.v_2
import q7.k1_2
import q7.r_2

// Runs the coroutine in the caller's thread, with the completion's thread context installed while it runs
public fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    // Every resume below goes through the probed completion, so debug probes see its result.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = a0_2.c(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            // Restoring in finally means the old context comes back even when the block throws.
            a0_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous failure goes to the completion, not to the caller.
        actualCompletion.resumeWithException(e)
        return
    }
    // On suspension the coroutine resumes its completion itself later.
    if (value === COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resume(value as T)
}

// Returns the block's result directly, or COROUTINE_SUSPENDED when it suspended or has to wait for its children
public fun <T, R> v_2<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the exception lets it go through the same state path as a normal result.
        r_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = Q(result)
    if (state === k1_2.b) return COROUTINE_SUSPENDED
    if (state is r_2) throw state.a
    return k1_2.h(state)
}
