/*
 * Carries one transfer search result: its id, provider name, places and a list of rates, all
 * required when decoding.
 */
package com.solvatec.core.network.specs.transfer

import kotlinx.serialization.Serializable

@Serializable
data class TransferSearchResponse(
    val searchId: String,
    val providerName: String,
    val places: PlacesDto,
    val rates: List<RateDto>,
)
