/*
 * A three-way state type. Each subclass fills one type parameter and leaves Nothing in the other
 * two. Because the parameters are covariant, Content(5) fits any LCE<L, Int, E>. Encoding goes
 * through LCESerializer.
 */
package io.github.quarito.monadic.lce

import kotlinx.serialization.Serializable

/**
 * A value that is still loading, has loaded (Content) or failed (Error).
 */
@Serializable(with = LCESerializer::class)
public sealed class LCE<out Loading, out Content, out Error> {
    public data class Loading<out T>(val loading: T) : LCE<T, Nothing, Nothing>() {
        public companion object {
            /**
             * Loading with no payload, that is Loading(Unit).
             */
            public operator fun invoke(): LCE.Loading<Unit> = LCE.Loading(Unit)
        }
    }

    public data class Content<out T>(val content: T) : LCE<Nothing, T, Nothing>()

    public data class Error<out T>(val error: T) : LCE<Nothing, Nothing, T>()

    public val isLoading: Boolean get() = this is LCE.Loading

    public val isContent: Boolean get() = this is LCE.Content

    public fun isError(): Boolean = this is LCE.Error

    /**
     * Content and Error both count as complete.
     */
    public fun isComplete(): Boolean = this !is LCE.Loading

    /**
     * Gives null for Loading and Error. It also gives null for a Content that holds null itself.
     */
    public fun contentOrNull(): Content? = when (this) {
        is LCE.Content -> this.content
        else -> null
    }

    public companion object
}
