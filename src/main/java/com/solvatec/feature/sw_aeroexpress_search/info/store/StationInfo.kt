/*
 * Holds a station name and its icons as integers, empty by default.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.store

import androidx.compose.runtime.Immutable

@Immutable
data class StationInfo(
    val name: String,
    val icons: List<Int> = emptyList(),
)
