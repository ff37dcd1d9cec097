/*
 * Pricing payload with the same JSON keys as AeroexpressPricingBody, but with a typed tariff.
 */
package com.solvatec.core.network.specs.aeroexpress.bodyes

import com.solvatec.core.network.common.dto.TariffType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * TariffType must itself be serializable, and the JSON value of tariff_type comes from that type's
 * own definition.
 */
@Serializable
data class NewAeroexpressPricingBody(
    val count: Int,
    @SerialName(value = "departure_date")
    val departureDate: String,
    @SerialName(value = "tariff_type")
    val tariffType: TariffType
)
