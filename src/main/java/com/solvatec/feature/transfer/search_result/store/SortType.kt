/*
 * Price orders for the result list, serializable with kotlinx.serialization.
 */
package com.solvatec.feature.transfer.search_result.store

import kotlinx.serialization.Serializable

@Serializable
enum class SortType {
    LOWEST_PRICE_FIRST,
    HIGHEST_PRICE_FIRST,
}
