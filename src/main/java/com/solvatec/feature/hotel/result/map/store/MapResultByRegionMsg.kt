/*
 * Sealed root type for map-result messages, whether internal or otherwise.
 */
package com.solvatec.feature.hotel.result.map.store

sealed interface MapResultByRegionMsg
