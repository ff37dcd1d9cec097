/*
 * Decodes a value so that any decoding error becomes a Failure holding the exception instead of
 * being thrown. The Serializer writes Some as the plain value and Failure as null. The extension
 * functions turn the result into an Either or a nullable value.
 */
package com.solvatec.core.network.common.mapping

import io.github.quarito.monadic.either.Either
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import timber.log.Timber

@Serializable(with = OptionalSerializable.Companion.Serializer::class)
sealed class OptionalSerializable<out T> {

    data class Some<out T>(val value: T) : OptionalSerializable<T>()

    data class Failure(val value: Throwable) : OptionalSerializable<Nothing>()

    companion object {
        class Serializer<T>(private val valueSerializer: KSerializer<T>) : KSerializer<OptionalSerializable<T>> {
            /**
             * Reusing the inner descriptor gives the wrapper the same schema as the bare value.
             */
            override val descriptor: SerialDescriptor = valueSerializer.descriptor

            override fun serialize(encoder: Encoder, value: OptionalSerializable<T>) {
                // A Failure's exception is never written; it encodes only as null.
                when (value) {
                    is Some -> valueSerializer.serialize(encoder, value.value)
                    is Failure -> encoder.encodeNull()
                }
            }

            override fun deserialize(decoder: Decoder): OptionalSerializable<T> {
                // Any Throwable from the inner serializer is logged and becomes Failure(e), so it
                // does not propagate out of this deserializer.
                return try {
                    Some(valueSerializer.deserialize(decoder))
                } catch (e: Throwable) {
                    Timber.e(e)
                    Failure(e)
                }
            }
        }
    }
}

fun <T> OptionalSerializable<T>.asEither(): Either<Throwable, T> = when (this) {
    is OptionalSerializable.Some -> Either.Right(this.value)
    is OptionalSerializable.Failure -> Either.Left(this.value)
}

/**
 * The exception in a Failure is dropped here.
 */
fun <T> OptionalSerializable<T>.someOrNull(): T? = when (this) {
    is OptionalSerializable.Some -> value
    is OptionalSerializable.Failure -> null
}
