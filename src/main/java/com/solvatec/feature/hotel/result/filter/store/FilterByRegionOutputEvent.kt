/*
 * Events the filter store emits outward; closing is the only one.
 */
package com.solvatec.feature.hotel.result.filter.store

sealed class FilterByRegionOutputEvent {
    data object CLose : FilterByRegionOutputEvent()
}
