package io.github.quarito.monadic.either

/**
 * The value on either side, for an Either whose two sides have one type.
 */
public fun <T> Either<T, T>.take(): T = when (this) {
    is Either.Left -> left
    is Either.Right -> right
}
