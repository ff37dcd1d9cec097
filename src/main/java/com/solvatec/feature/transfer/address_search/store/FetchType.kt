/*
 * Names what the debounced fetch loop loads: query addresses or history.
 */
package com.solvatec.feature.transfer.address_search.store

sealed interface FetchType {

    data class Addresses(
        val query: String,
    ) : FetchType

    data object History : FetchType
}
