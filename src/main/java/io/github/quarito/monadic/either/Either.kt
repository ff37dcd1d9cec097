/*
 * Models a value that is one of two cases, Left or Right. Most operators act on the Right case and
 * pass a Left through unchanged, while mapLeft, bimap, fold, foldLeft and swap reach the other
 * side. Every operator branches with a when over the two sealed subclasses, so no third case has
 * to be handled. The companion turns plain or suspending functions into functions over Either, and
 * catch turns a thrown Throwable into a Left. Serialization is handed to EitherSerializer.
 */
package io.github.quarito.monadic.either

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = EitherSerializer::class)
public sealed class Either<out Left, out Right> {
    /**
     * Left is an Either<T, Nothing>, so through the out variance it fits any Either<T, R>. The
     * same holds for Right with the type arguments mirrored.
     */
    public data class Left<out T>(val left: T) : Either<T, Nothing>() {
        public companion object {
            /**
             * Either.Left() with no argument builds a Left holding Unit, for a case that carries
             * no data; Right() does the same on the other side.
             */
            public operator fun invoke(): Either.Left<Unit> = Either.Left(Unit)
        }
    }

    public data class Right<out T>(val right: T) : Either<Nothing, T>() {
        public companion object {
            public operator fun invoke(): Either.Right<Unit> = Either.Right(Unit)
        }
    }

    public fun isLeft(): Boolean =
        this is Either.Left

    public fun isRight(): Boolean =
        this is Either.Right

    /**
     * The same checks read as properties; their getters get other JVM names than the functions.
     */
    @get:JvmName("isLeftProperty")
    public val isLeft: Boolean get() = isLeft()

    @get:JvmName("isRightProperty")
    public val isRight: Boolean get() = isRight()

    /**
     * This returns null for a Right, so a Left that itself holds null cannot be told apart from a
     * Right here; isLeft can.
     */
    public fun leftOrNull(): Left? =
        when (this) {
            is Either.Left -> this.left
            is Either.Right -> null
        }

    public fun rightOrNull(): Right? =
        when (this) {
            is Either.Left -> null
            is Either.Right -> this.right
        }

    /**
     * Runs block only for a Left and returns this same instance, so calls chain, as in onLeft {
     * ... }.onRight { ... }.
     */
    public inline fun onLeft(block: (Left) -> Unit): Either<Left, Right> {
        if (this is Either.Left) block(this.left)
        return this
    }

    public inline fun onRight(block: (Right) -> Unit): Either<Left, Right> {
        if (this is Either.Right) block(this.right)
        return this
    }

    /**
     * The Left branch returns this as is, which type-checks because a Left's right type is
     * Nothing. Right(2).map { it * 3 } gives Right(6), while Left("x").map { ... } gives Left("x")
     * and never calls transform.
     */
    public inline fun <Out> map(transform: (Right) -> Out): Either<Left, Out> =
        when (this) {
            is Either.Left -> this
            is Either.Right -> Either.Right(transform(this.right))
        }

    /**
     * It forwards to map but is not inline, so a lambda passed here cannot use a non-local return.
     */
    public fun <Out> mapRight(transform: (Right) -> Out): Either<Left, Out> = map(transform)

    public inline fun <Out> mapLeft(transform: (Left) -> Out): Either<Out, Right> =
        when (this) {
            is Either.Left -> Either.Left(transform(this.left))
            is Either.Right -> this
        }

    public inline fun <LeftOut, RightOut> bimap(
        leftTransform: (Left) -> LeftOut,
        rightTransform: (Right) -> RightOut,
    ): Either<LeftOut, RightOut> =
        when (this) {
            is Either.Left -> Either.Left(leftTransform(this.left))
            is Either.Right -> Either.Right(rightTransform(this.right))
        }

    public inline fun <Result> fold(
        leftTransform: (Left) -> Result,
        rightTransform: (Right) -> Result,
    ): Result =
        when (this) {
            is Either.Left -> leftTransform(this.left)
            is Either.Right -> rightTransform(this.right)
        }

    /**
     * A Right yields initial without calling transform. Left(4).foldLeft(0) { it + 1 } is 5, and
     * Right(4).foldLeft(0) { it + 1 } is 0.
     */
    public inline fun <Result> foldLeft(
        initial: Result,
        transform: (Left) -> Result,
    ): Result =
        when (this) {
            is Either.Left -> transform(this.left)
            is Either.Right -> initial
        }

    public inline fun <Result> foldRight(
        initial: Result,
        transform: (Right) -> Result,
    ): Result =
        when (this) {
            is Either.Left -> initial
            is Either.Right -> transform(this.right)
        }

    public inline fun <Out> flatMap(transform: (Right) -> Either<@UnsafeVariance Left, Out>): Either<Left, Out> =
        when (this) {
            is Either.Left -> this
            is Either.Right -> transform(this.right)
        }

    /**
     * Right(1).swap() is Left(1), and Left("e").swap() is Right("e").
     */
    public fun swap(): Either<Right, Left> =
        when (this) {
            is Either.Left -> Either.Right(this.left)
            is Either.Right -> Either.Left(this.right)
        }

    public companion object {
        public fun <Left, RightIn, RightOut> lift(
            transform: (RightIn) -> RightOut,
        ): (Either<Left, RightIn>) -> Either<Left, RightOut> =
            { either -> either.map(transform) }

        /**
         * It branches like lift, but the returned function is suspend and can run only in a
         * coroutine or another suspend function.
         */
        public fun <Left, RightIn, RightOut> suspendLift(
            transform: suspend (RightIn) -> RightOut,
        ): suspend (Either<Left, RightIn>) -> Either<Left, RightOut> =
            { either ->
                when (either) {
                    is Either.Left -> either
                    is Either.Right -> Either.Right(transform(either.right))
                }
            }

        /**
         * It applies leftTransform to a Left and rightTransform to a Right, as bimap does on a
         * single value.
         */
        public fun <LeftIn, LeftOut, RightIn, RightOut> lift(
            leftTransform: (LeftIn) -> LeftOut,
            rightTransform: (RightIn) -> RightOut,
        ): (Either<LeftIn, RightIn>) -> Either<LeftOut, RightOut> =
            { either ->
                when (either) {
                    is Either.Left -> Either.Left(leftTransform(either.left))
                    is Either.Right -> Either.Right(rightTransform(either.right))
                }
            }

        public fun <LeftIn, LeftOut, RightIn, RightOut> suspendLift(
            leftTransform: suspend (LeftIn) -> LeftOut,
            rightTransform: suspend (RightIn) -> RightOut,
        ): suspend (Either<LeftIn, RightIn>) -> Either<LeftOut, RightOut> =
            { either ->
                when (either) {
                    is Either.Left -> Either.Left(leftTransform(either.left))
                    is Either.Right -> Either.Right(rightTransform(either.right))
                }
            }

        /**
         * Every Throwable thrown by block becomes a Left, Errors and CancellationException
         * included, so nothing thrown by block escapes this call.
         */
        public inline fun <Right> catch(
            block: () -> Right,
        ): Either<Throwable, Right> =
            try {
                Either.Right(block())
            } catch (e: Throwable) {
                Either.Left(e)
            }
    }
}
