/*
 * Tariff types serialized under their SerialName strings, with a companion serializer that
 * tolerates values outside this set.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable

@Serializable
enum class AirTariffType {
    @SerialName("Economy")
    ECONOMY,

    @SerialName("Business")
    BUSINESS,

    @SerialName("First")
    FIRST;

    companion object {
        /**
         * Wraps the nullable enum serializer so an unknown string such as Comfort decodes to null
         * instead of throwing.
         */
        object NullableSerializer : KSerializer<AirTariffType?> by AirTariffTypeFallbackSerializer(
            AirTariffType.serializer().nullable,
            null
        )
    }
}
