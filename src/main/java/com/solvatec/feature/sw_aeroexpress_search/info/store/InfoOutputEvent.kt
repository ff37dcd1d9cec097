/*
 * Events the info store reports outward; closing is the only one.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.store

sealed class InfoOutputEvent {
    data object Close : InfoOutputEvent()
}
