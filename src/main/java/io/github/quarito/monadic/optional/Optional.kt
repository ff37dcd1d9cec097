/*
 * Models a value that may be absent as a sealed type with two cases, None and Some, serialized
 * through OptionalSerializer. Most combinators check isSome or match on the case, then cast to
 * Some to reach the value, while None passes through unchanged. The companion builds instances
 * from a plain value, from a nullable value, or from a block that may throw.
 */
package io.github.quarito.monadic.optional

import io.github.quarito.monadic.optional.serialization.OptionalSerializer
import kotlinx.serialization.Serializable

@Serializable(with = OptionalSerializer::class)
public sealed class Optional<out Value> {
    public val isSome: Boolean get() = this is Some
    public val isNone: Boolean get() = this is None

    /**
     * A Some holding null also yields null, so a null result here does not prove the value is
     * None.
     */
    public val orNull: Value? get() = if (isSome) (this as Some).some else null

    public inline fun onSome(block: (some: Value) -> Unit): Optional<Value> {
        if (isSome) block((this as Some).some)
        return this
    }

    public inline fun onNone(block: () -> Unit): Optional<Value> {
        if (isNone) block()
        return this
    }

    public inline fun <Out> map(transform: (some: Value) -> Out): Optional<Out> = when {
        isSome -> Some(transform((this as Some).some))
        else -> None
    }

    /**
     * Returns null for None. If transform itself returns null for a Some, the caller cannot tell
     * the two cases apart.
     */
    public inline fun <Result> fold(transform: (some: Value) -> Result): Result? = when {
        isSome -> transform((this as Some).some)
        else -> null
    }

    public inline fun <Result> fold(
        someTransform: (some: Value) -> Result,
        noneTransform: () -> Result,
    ): Result = when {
        isSome -> someTransform((this as Some).some)
        else -> noneTransform()
    }

    public inline fun filter(predicate: (some: Value) -> Boolean): Optional<Value> = when (this) {
        None -> None
        is Some -> if (predicate(some)) Some(some) else None
    }

    public inline fun filterNot(predicate: (some: Value) -> Boolean): Optional<Value> = when (this) {
        None -> None
        is Some -> if (!predicate(some)) Some(some) else None
    }

    public data object None : Optional<Nothing>()

    public data class Some<out T>(val some: T) : Optional<T>()

    public companion object {
        public operator fun <Value> invoke(value: Value): Optional<Value> = Some(value)

        public inline fun <Value : Any> fromNullable(value: Value?): Optional<Value> = when {
            value != null -> Some(value)
            else -> None
        }

        public inline fun <Value> catch(block: () -> Value): Optional<Value> {
            // Any Throwable thrown by block, including Errors, turns into None and the exception
            // is dropped.
            return try { Some(block()) } catch (e: Throwable) { None }
        }
    }
}
