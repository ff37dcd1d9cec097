/*
 * Converts network policy responses into TravelPolicy values, either one at a time or as a whole
 * list.
 */
@file:JvmName("TravelPolicyKt")

package com.solvatec.core.presentation.entities.core

import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse

fun PolicyResponse.toTravelPolicy() = TravelPolicy(
    applyAirlineRule = airlineRule.apply,
    applyHotelRule = hotelRule.apply,
    applyTrainRule = trainRule.apply,
    id = id,
    name = name
)

/**
 * Keeps the list's order and size, so an empty list gives an empty list.
 */
fun List<PolicyResponse>.convertToListPolicy() = map(PolicyResponse::toTravelPolicy)
