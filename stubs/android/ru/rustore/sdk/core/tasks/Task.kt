// Stand-in for RuStore's SDK task type (ru.rustore.sdk:core), with only the members that the app's
// RuStore review code calls: the result of a request, already settled, handed to listeners.
package ru.rustore.sdk.core.tasks

class Task<T> private constructor(
    private val result: Result<T>,
) {
    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> {
        result.onSuccess(listener)
        return this
    }

    fun addOnFailureListener(listener: (Throwable) -> Unit): Task<T> {
        result.onFailure(listener)
        return this
    }

    companion object {
        fun <T> failure(throwable: Throwable): Task<T> = Task(Result.failure(throwable))
    }
}
