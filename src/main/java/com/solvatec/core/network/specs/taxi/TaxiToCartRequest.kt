/*
 * Defines a serializable request body holding an amount, a set of taxi types with no duplicates, a
 * start and end date, a count and a trip id that defaults to null.
 */
package com.solvatec.core.network.specs.taxi

import com.solvatec.core.network.common.dto.TaxiType
import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * Both dates are encoded as ISO-8601 strings, and nothing here checks that startDate comes before
 * endDate.
 */
@Serializable
data class TaxiToCartRequest(
    val amount: Double,
    val classes: Set<TaxiType>,
    @Serializable(with = LocalDateIso8601Serializer::class)
    val endDate: LocalDate,
    @Serializable(with = LocalDateIso8601Serializer::class)
    val startDate: LocalDate,
    val count: Int,
    val tripId: Long? = null
)
