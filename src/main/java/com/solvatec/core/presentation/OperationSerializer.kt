/*
 * Converts an Operation to and from a flat record holding a state tag and at most one payload, so
 * every format sees one fixed shape. serialize maps the state to that record and hands it to a
 * generated serializer built from the two payload serializers. deserialize reads the record back
 * and rebuilds the state from its tag.
 */
package com.solvatec.core.presentation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal class OperationSerializer<Failure, Success>(
    failureSerializer: KSerializer<Failure>,
    successSerializer: KSerializer<Success>,
): KSerializer<Operation<out Failure, out Success>> {
    /** Flat serialized form of an [Operation]: a state tag plus the optional payload for that state. */
    @Serializable
    @SerialName("OperationValue")
    private data class ValueSurrogate<Failure, Success>(
        val type: Type,
        val success: Success? = null,
        val failure: Failure? = null,
    ) {
        @Serializable
        enum class Type {
            PREPARING, SUCCESS, FAILURE
        }
    }

    /**
     * Generic parameters map in declaration order: typeSerial0 is Failure and typeSerial1 is
     * Success.
     */
    private val surrogateSerializer = ValueSurrogate.serializer(
        typeSerial0 = failureSerializer,
        typeSerial1 = successSerializer
    )

    /**
     * Reusing the record's descriptor keeps the schema identical to what serialize writes.
     */
    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun serialize(
        encoder: Encoder,
        value: Operation<out Failure, out Success>
    ) {
        val surrogate = when (value) {
            // Preparing carries no payload, so both payload fields stay at their null defaults.
            Operation.Preparing -> ValueSurrogate<Failure, Success>(type = ValueSurrogate.Type.PREPARING)
            is Operation.Success -> ValueSurrogate<Failure, Success>(type = ValueSurrogate.Type.SUCCESS, success = value.value)
            is Operation.Failure -> ValueSurrogate<Failure, Success>(type = ValueSurrogate.Type.FAILURE, failure = value.value)
        }
        surrogateSerializer.serialize(
            encoder = encoder,
            value = surrogate,
        )
    }

    /**
     * Throws IllegalArgumentException when the tag names a state whose payload is absent.
     */
    private fun <T : Any> T?.requireData(): T = requireNotNull(this) {
        "Missing data for result"
    }

    override fun deserialize(
        decoder: Decoder,
    ): Operation<Failure, Success> {
        val surrogate = surrogateSerializer.deserialize(decoder)
        // The tag alone selects the state, so a payload field that does not match the tag is
        // ignored.
        return when (surrogate.type) {
            ValueSurrogate.Type.PREPARING -> Operation.Preparing
            ValueSurrogate.Type.SUCCESS -> Operation.Success(surrogate.success.requireData())
            ValueSurrogate.Type.FAILURE -> Operation.Failure(surrogate.failure.requireData())
        }
    }
}
