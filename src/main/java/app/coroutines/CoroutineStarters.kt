package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.internal.b0_2
import kotlinx.coroutines.internal.w_2
import ya.q1_2
import ya.t_2

// Runs the block in the current thread and resumes the completion with its result unless it suspended.
internal fun <R, T> (suspend  R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>) {
    // Completion is wrapped once, and every result path below resumes this wrapper, never
    // completion itself.
    val actualCompletion: Continuation<T> = ka.g_2.a(completion)
    val value = try {
        val context = completion.context
        // The context's thread state is installed for the call and restored in finally, even when
        // the block throws.
        val oldValue = b0_2.c(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            b0_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw while starting becomes the coroutine's result, not the caller's exception.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value === COROUTINE_SUSPENDED) {
        return
    }
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resumeWith(Result.success(value as T))
}

// Runs the block in the current thread and returns its result, or COROUTINE_SUSPENDED when it has to wait.
internal fun <T, R> w_2<in T>.startCoroutineOrSuspend(receiver: R, block: suspend  R.() -> T): Any? {
    // A throw is turned into a value and goes through R like a normal result.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        t_2(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = this.R(result)
    // This state means the caller must wait, the same as a suspended block.
    if (state === q1_2.b) {
        return COROUTINE_SUSPENDED
    }
    // A failure state is rethrown to the caller rather than returned.
    if (state is t_2) {
        throw state.a
    }
    return q1_2.h(state)
}
