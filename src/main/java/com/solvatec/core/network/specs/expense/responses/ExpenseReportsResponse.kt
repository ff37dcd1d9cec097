/*
 * Decodes and encodes the expense reports payload, which is a bare JSON array of reports rather
 * than an object. The custom serializer hands the work to a list serializer whose elements are
 * ExpenseReportPartResponse values wrapped in OptionalSerializable.
 */
package com.solvatec.core.network.specs.expense.responses

import com.solvatec.core.network.common.mapping.OptionalSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Setting with= replaces the generated serializer, so the reports property name never appears on
 * the wire.
 */
@Serializable(with = ExpenseReportsResponse.Companion.Serializer::class)
data class ExpenseReportsResponse(
    val reports: List<OptionalSerializable<ExpenseReportPartResponse>>
) {
    companion object {

        // The response is encoded as a bare list of reports, without a wrapping object.
        object Serializer : KSerializer<ExpenseReportsResponse> {

            private val _serializer = ListSerializer(
                OptionalSerializable.Companion.Serializer(ExpenseReportPartResponse.serializer())
            )

            /**
             * Reusing the list's descriptor makes formats treat this type as a plain list.
             */
            override val descriptor: SerialDescriptor
                get() = _serializer.descriptor

            override fun deserialize(decoder: Decoder): ExpenseReportsResponse {
                val reports = decoder.decodeSerializableValue(_serializer)
                return ExpenseReportsResponse(reports)
            }

            override fun serialize(encoder: Encoder, value: ExpenseReportsResponse) {
                encoder.encodeSerializableValue(_serializer, value.reports)
            }
        }
    }
}
