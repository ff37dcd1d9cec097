/*
 * Encodes an HttpStatusCode as a bare integer and rebuilds it through the companion factory, so
 * decoded values regain their response class.
 */
package stg.network.http

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object HttpStatusCodeSerializer : KSerializer<HttpStatusCode> {

    /**
     * The primitive INT descriptor makes formats such as JSON write the code as a plain number.
     */
    override val descriptor = PrimitiveSerialDescriptor(
        "HttpStatusCode",
        PrimitiveKind.INT
    )

    override fun serialize(encoder: Encoder, value: HttpStatusCode) {
        encoder.encodeInt(value.value)
    }

    /**
     * Any integer decodes; values outside 100..599, such as 42, become Unknown(42).
     */
    override fun deserialize(decoder: Decoder): HttpStatusCode {
        return HttpStatusCode(
            httpStatusCode = decoder.decodeInt()
        )
    }
}
