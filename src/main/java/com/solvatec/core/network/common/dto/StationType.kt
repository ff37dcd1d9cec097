package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable

/**
 * Type of the station object.
 */
@Serializable
enum class StationType {

    /** Station is airport */
    @SerialName("airport")
    AIRPORT,

    /** Station is regular station */
    @SerialName("station")
    STATION;

    /**
     * An unknown station type and JSON null both decode to null, so null does not mean the field
     * was absent.
     */
    companion object {
        /**
         * Singleton object that contains serializer that gracefully handles possibly unknown (new)
         * values.
         */
        object NullableSerializer : KSerializer<StationType?> by
        StationTypeFallbackSerializer(StationType.serializer().nullable, null)
    }
}
