package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable

/**
 * Status explanation of service item.
 */
@Serializable
enum class ServiceStatusExplanation {

    /** Service is created */
    @SerialName("Created")
    CREATED,

    /** Service is changed */
    @SerialName("Changed")
    CHANGED,

    /** Service is cancelled */
    @SerialName("Canceled")
    CANCELED,

    /** Service is metadata */
    @SerialName("Metadata")
    METADATA,

    /** Service is hidden */
    @SerialName("Hidden")
    HIDDEN;

    /**
     * Only the listed serial names are recognized, such as "Canceled" with one l. Any other
     * spelling, a new value or JSON null decodes to null.
     */
    companion object {
        /**
         * Singleton object that contains serializer that gracefully handles possibly unknown (new)
         * values.
         */
        object NullableSerializer : KSerializer<ServiceStatusExplanation?> by
        ServiceStatusExplanationFallbackSerializer(
            ServiceStatusExplanation.serializer().nullable, null
        )
    }
}
