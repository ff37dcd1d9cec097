/*
 * Sealed root type for list-result messages, so every implementation must live in this module and
 * package.
 */
package com.solvatec.feature.hotel.result.list.store

sealed interface ListResultByRegionMsg
