package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable

/**
 * Status of pricing item.
 */
@Serializable
enum class PricingStatus {

    /** Pricing succeeded */
    @SerialName("success")
    SUCCESS,

    /** There is problem with pricing */
    @SerialName("error")
    ERROR;

    /**
     * A JSON null and any status not listed here both decode to null, so fields using this
     * serializer must be nullable.
     */
    companion object {
        /**
         * Singleton object that contains serializer that gracefully handles possibly unknown (new)
         * values.
         */
        object NullableSerializer : KSerializer<PricingStatus?> by
        PricingStatusFallbackSerializer(PricingStatus.serializer().nullable, null)
    }
}
