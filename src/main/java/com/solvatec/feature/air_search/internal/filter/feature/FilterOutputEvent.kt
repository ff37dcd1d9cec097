/*
 * Events sent out of the filter feature: Apply carries the chosen Filter.Selected, while Close
 * carries no data.
 */
package com.solvatec.feature.air_search.internal.filter.feature

import com.solvatec.feature.air_search.internal.entities.Filter

sealed class FilterOutputEvent {
    data class Apply(val value: Filter.Selected) : FilterOutputEvent()
    object Close : FilterOutputEvent()
}
