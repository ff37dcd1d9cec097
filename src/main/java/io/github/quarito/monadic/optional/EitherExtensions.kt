/*
 * Converts an Optional into an Either. Some becomes Right, and None becomes Left, built by a
 * supplier that runs only in the None case.
 */
package io.github.quarito.monadic.optional

import io.github.quarito.monadic.either.Either

public inline operator fun <Left, Right> Either.Companion.invoke(
    optional: Optional<Right>,
    leftInitial: () -> Left,
): Either<Left, Right> {
    return when {
        // The cast holds because isSome is true only for Some.
        optional.isSome -> Either.Right((optional as Optional.Some).some)
        else -> Either.Left(leftInitial())
    }
}

public inline fun <Left, Right> Optional<Right>.toEither(noneTransform: () -> Left): Either<Left, Right> {
    return Either(optional = this, leftInitial = noneTransform)
}
