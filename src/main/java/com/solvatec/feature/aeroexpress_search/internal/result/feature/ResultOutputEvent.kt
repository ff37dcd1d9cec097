/*
 * Lists the events the result feature emits outward: a changed route, tariff, date or employee
 * count, an operation outcome, a cart request, or cancellation; being sealed, a when over them can
 * be exhaustive.
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody
import kotlinx.datetime.LocalDate

public sealed class ResultOutputEvent {
    public data class OutputSelectRoute(val route: String) : ResultOutputEvent()
    public data class OutputSelectTariffType(val tariff: TariffType) : ResultOutputEvent()
    /**
     * Dates here are LocalDate, while ResultFeatureContext stores LocalDateTime.
     */
    public data class OutputSelectInDate(val date: LocalDate) : ResultOutputEvent()
    /**
     * The out date may be null, matching the optional checkOutDate in ResultFeatureContext.
     */
    public data class OutputSelectOutDate(val date: LocalDate?) : ResultOutputEvent()
    public data class OutputSelectEmployeesCount(val count: Int) : ResultOutputEvent()
    public data class OutputResultOperation(val value: Boolean): ResultOutputEvent()
    public data class OutputToCart(val body: List<AeroexpressToCartBody>) : ResultOutputEvent()
    /**
     * As a data object with no payload, every Cancel is the same instance.
     */
    public data object Cancel : ResultOutputEvent()
}
