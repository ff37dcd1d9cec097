/*
 * Declares a closed set of input events, each a data class carrying one value, so a `when` over
 * them can be exhaustive without an `else` branch.
 */
package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.specs.airline.bodyes.AirToCartBodyItem
import com.solvatec.feature.air_search.internal.entities.Filter

sealed class ResultInputEvent {

    data class InputFilterSelected(val value: Filter.Selected) : ResultInputEvent()
    data class InputResultOperation(val value: Boolean) : ResultInputEvent()
    /**
     * Holds the list of cart body items as given, and nothing here rejects an empty list.
     */
    data class InputToCart(val body: List<AirToCartBodyItem>): ResultInputEvent()
}
