/*
 * Starts coroutines directly in the calling thread without dispatching them first. The first
 * function hands every outcome to a completion continuation. The second one, for scope coroutines,
 * gives its result straight back to the caller, or COROUTINE_SUSPENDED when the result is not
 * ready, and completes the scope's job state once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

// Runs the coroutine in the caller's thread, with the completion's thread context installed while it runs
public fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    // The continuation returned here, not the raw completion, receives every later result.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The previous thread context is kept so that the finally block can restore it even when
        // the body throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw from the coroutine body goes to the completion instead of
        // propagating to the caller.
        actualCompletion.resumeWithException(e)
        return
    }
    // After suspension the coroutine resumes the completion itself later, so nothing is delivered
    // here.
    if (value === COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resume(value as T)
}

// Returns the block's result directly, or COROUTINE_SUSPENDED when it suspended or has to wait for its children
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        // The scope coroutine is its own completion, so a resume after suspension completes this
        // scope.
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // The exception is wrapped so that it takes the same completion path as a normal result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // The job must wait for its children, so the caller suspends until they finish.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // A failure, including one coming from a child, is rethrown to the caller as its cause.
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}
