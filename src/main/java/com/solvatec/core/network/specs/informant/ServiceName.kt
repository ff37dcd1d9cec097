package com.solvatec.core.network.specs.informant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The [ServiceName] enum represents the available services that can be used in a request.
 */
@Serializable
public enum class ServiceName {
    @SerialName("avia")
    AVIA,

    @SerialName("hotel")
    HOTEL,

    @SerialName("taxi")
    TAXI,

    @SerialName("viphall")
    VIPHALL,

    @SerialName("railway")
    RAILWAY,

    @SerialName("transfer")
    TRANSFER;


    /**
     * Returns the string representation of the service.
     *
     * @return The lowercase string representation of the service.
     */
    override fun toString(): String = when (this) {
        // These strings build the InformantSpec request path, while @SerialName applies only to
        // serialization. Keep each pair identical, or request URLs and serialized values will
        // diverge.
        AVIA -> "avia"
        HOTEL -> "hotel"
        TAXI -> "taxi"
        VIPHALL -> "viphall"
        RAILWAY -> "railway"
        TRANSFER -> "transfer"
    }
}
