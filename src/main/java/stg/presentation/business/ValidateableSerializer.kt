/*
 * Converts a Validateable to and from a flat tagged record by mapping it onto a private surrogate,
 * whose generated serializer does the encoding. Serializing picks the tag from the subtype.
 * Deserializing rebuilds the subtype from the tag and requires the fields it needs.
 */
package stg.presentation.business

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The opt-in is needed for the EncodeDefault annotations on the surrogate.
 */
@OptIn(ExperimentalSerializationApi::class)
internal class ValidateableSerializer<T : Any, Error>(
    valueSerializer: KSerializer<T>,
    errorSerializer: KSerializer<Error>,
) : KSerializer<Validateable<T, Error>> {

    // Flat wire form of a Validateable; null value/error are left out of the output.
    @Serializable
    @SerialName("OperationValue")
    private data class ValueSurrogate<T, Error>(
        val type: Type,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val value: T? = null,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val error: Error? = null
    ) {
        @Serializable
        enum class Type {
            VALID,
            INVALID
        }
    }

    /**
     * The surrogate's shared descriptor, named "OperationValue", is what formats see as this
     * serializer's shape.
     */
    private val surrogateSerializer = ValueSurrogate.serializer(valueSerializer, errorSerializer)
    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun serialize(encoder: Encoder, value: Validateable<T, Error>) {
        // Valid has no cause, so error stays null and is left out of the output.
        val surrogate = when (value) {
            is Validateable.Valid -> ValueSurrogate(ValueSurrogate.Type.VALID, value = value.value)

            is Validateable.Invalid -> ValueSurrogate(
                type = ValueSurrogate.Type.INVALID,
                value = value.value,
                error = value.cause
            )
        }
        surrogateSerializer.serialize(encoder, surrogate)
    }

    override fun deserialize(decoder: Decoder): Validateable<T, Error> {
        val surrogate = surrogateSerializer.deserialize(decoder)

        // A VALID record without a value, or an INVALID one missing its value or error, fails with
        // IllegalArgumentException.
        return when (surrogate.type) {
            ValueSurrogate.Type.VALID -> Validateable.Valid(surrogate.value.requireData())
            ValueSurrogate.Type.INVALID -> Validateable.Invalid(
                value = surrogate.value.requireData(),
                cause = surrogate.error.requireData()
            )
        }
    }

    /**
     * Since T is non-null, a null here can only mean the field was absent from the input.
     */
    private fun <T> T?.requireData(): T = requireNotNull(this) { "Missing data for result" }
}
