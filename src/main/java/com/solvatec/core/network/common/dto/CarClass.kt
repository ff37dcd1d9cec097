/*
 * Car service classes serialized under their SerialName strings, with a companion serializer that
 * maps unusable values to null.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable

@Serializable
enum class CarClass {
    @SerialName("Standart")
    STANDARD,

    @SerialName("Comfort")
    COMFORT,

    @SerialName("Business")
    BUSINESS,

    @SerialName("Minivan")
    MINIVAN,

    @SerialName("Minibus")
    MINIBUS;

    companion object {
        /**
         * A string outside these five, or a non-string element, decodes to null rather than
         * failing the enclosing object.
         */
        object NullableSerializer : KSerializer<CarClass?> by CarClassFallbackSerializer(
            CarClass.serializer().nullable, null
        )
    }
}
