/*
 * Represents an outcome that is either Ok, holding a success value, or Error, holding a failure
 * value, with serialization handled by ResultSerializer. The companion's lift and suspendLift turn
 * plain or suspending functions into functions over whole results. The catch helper turns a thrown
 * exception into an Error.
 */
package io.github.quarito.monadic.result

import kotlinx.serialization.Serializable

@Serializable(ResultSerializer::class)
public sealed interface Result<out Ok, out Error> {
    /**
     * Because Ok is a Result<T, Nothing> and both type parameters are covariant, an Ok(5) can be
     * used as a Result<Int, E> for any E.
     */
    public data class Ok<T>(public val ok: T): Result<T, Nothing> {
        public companion object {
            /**
             * Calling Ok() with no argument yields Ok(Unit), for success that carries no value.
             */
            public operator fun invoke(): Ok<Unit> = Ok(Unit)
        }
    }

    public data class Error<T>(public val error: T): Result<Nothing, T> {
        public companion object {
            public operator fun invoke(): Error<Unit> = Error(Unit)
        }
    }

    /**
     * The serialization plugin adds serializer(typeSerial0, typeSerial1) here, one serializer per
     * type parameter in order: Ok, then Error.
     */
    public companion object {
        /**
         * Only Ok values pass through transform; an Error is returned unchanged, which type-checks
         * because Error<E> is a Result<Nothing, E>.
         */
        public fun <Ok, Error, Out> lift(
            transform: (Ok) -> Out
        ): (Result<Ok, Error>) -> Result<Out, Error> = { result ->
            when (result) {
                is Result.Ok -> Result.Ok(transform(result.ok))
                is Result.Error -> result
            }
        }

        public fun <Ok, Error, Out> suspendLift(
            transform: suspend (Ok) -> Out
        ): suspend (Result<Ok, Error>) -> Result<Out, Error> = { result ->
            when (result) {
                is Result.Ok -> Result.Ok(transform(result.ok))
                is Result.Error -> result
            }
        }

        /**
         * Each case is mapped by its own function, so both the Ok type and the Error type can
         * change.
         */
        public fun <Ok, Error, OkOut, ErrorOut> lift(
            okTransform: (Ok) -> OkOut,
            errorTransform: (Error) -> ErrorOut,
        ): (Result<Ok, Error>) -> Result<OkOut, ErrorOut> = { result ->
            when (result) {
                is Result.Ok -> Result.Ok(okTransform(result.ok))
                is Result.Error -> Result.Error(errorTransform(result.error))
            }
        }

        public fun <Ok, Error, OkOut, ErrorOut> suspendLift(
            okTransform: suspend (Ok) -> OkOut,
            errorTransform: suspend (Error) -> ErrorOut,
        ): suspend (Result<Ok, Error>) -> Result<OkOut, ErrorOut> = { result ->
            when (result) {
                is Result.Ok -> Result.Ok(okTransform(result.ok))
                is Result.Error -> Result.Error(errorTransform(result.error))
            }
        }

        /**
         * Every Throwable thrown by block is caught and wrapped; crossinline stops block from
         * returning out of the caller.
         */
        public inline fun <Ok> catch(crossinline block: () -> Ok): Result<Ok, Throwable> {
            return try {
                Result.Ok(block())
            } catch (e: Throwable) {
                Result.Error(e)
            }
        }
    }
}

/**
 * Generic type arguments are erased at runtime, so the check uses a star projection.
 */
public val <Ok, Error> Result<Ok, Error>.isOk: Boolean get() = this is Result.Ok<*>

public val <Ok, Error> Result<Ok, Error>.isError: Boolean get() = this is Result.Error<*>
