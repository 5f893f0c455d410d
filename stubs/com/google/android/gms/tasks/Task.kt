// Stand-in for com.google.android.gms.tasks.Task (Google Play services Tasks), which is not
// available here. The work runs when the Task is made; listeners run on the calling thread as
// soon as they are added, with the real result or the exception the work threw.
package com.google.android.gms.tasks

class Task<TResult> private constructor(
    private val result: TResult?,
    private val exception: Exception?
) {

    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(listener: OnSuccessListener<TResult>): Task<TResult> {
        if (exception == null) listener.onSuccess(result as TResult)
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<TResult> {
        exception?.let { listener.onFailure(it) }
        return this
    }

    companion object {
        /** Runs [work] now and keeps its result, or the exception it threw. */
        internal fun <T> call(work: () -> T): Task<T> =
            try {
                Task(work(), null)
            } catch (e: Exception) {
                Task(null, e)
            }
    }
}
