/*
 * Declares the tariff kinds with their JSON names. The companion's NullableSerializer decodes
 * through JsonFallbackSerializer, so an unknown or malformed tariff yields null and does not fail
 * the enclosing object.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable

@Serializable
enum class TariffType {
    @SerialName("Standard")
    STANDARD,

    @SerialName("Pre-Standard")
    PRESTANDARD,

    @SerialName("Business")
    BUSINESS,

    @SerialName("Roundtrip")
    ROUNDTRIP;

    companion object {
        object NullableSerializer : KSerializer<TariffType?> by
            JsonFallbackSerializer<TariffType?>(
                serializer = TariffType.serializer().nullable,
                fallbackValue = null
            )
    }
}
