/*
 * Defines a closed set of input events, each a data class wrapping one value. They do not
 * implement SearchMsg, so they form a hierarchy separate from the internal messages.
 */
package com.solvatec.feature.aeroexpress_search.internal.search.feature

import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody
import kotlinx.datetime.LocalDate

sealed class SearchInputEvent {

    data class InputResultOperation(val value: Boolean) : SearchInputEvent()

    data class InputSelectEmployeesCount(val count: Int) : SearchInputEvent()

    /**
     * The out date may be null, unlike InputSelectInDate.
     */
    data class InputSelectOutDate(val date: LocalDate?) : SearchInputEvent()

    data class InputSelectInDate(val date: LocalDate) : SearchInputEvent()

    data class InputSelectRoute(val route: String) : SearchInputEvent()

    data class InputSelectTariffType(val tariff: TariffType) : SearchInputEvent()

    /**
     * The list type allows an empty list.
     */
    data class InputToCart(val body: List<AeroexpressToCartBody>) : SearchInputEvent()
}
