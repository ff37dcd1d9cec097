package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable

/**
 * Status of service item.
 */
@Serializable
enum class ServiceStatus {

    /** Service is OK */
    @SerialName("0")
    NORMAL,

    /** Service is declined */
    @SerialName("1")
    DECLINED,

    /** Service is approved */
    @SerialName("2")
    APPROVED,

    /** Service is waiting for approval */
    @SerialName("3")
    WAITING_APPROVE;

    /**
     * Wire values are the string digits "0" to "3". Any other value, or JSON null, decodes to null
     * instead of failing the enclosing object.
     */
    companion object {
        /**
         * Singleton object that contains serializer that gracefully handles possibly unknown (new)
         * values.
         */
        object NullableSerializer : KSerializer<ServiceStatus?> by
        ServiceStatusFallbackSerializer(ServiceStatus.serializer().nullable, null)
    }
}
