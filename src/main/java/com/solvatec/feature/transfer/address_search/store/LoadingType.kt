/*
 * Loading state type carried by the LCE in each search result.
 */
package com.solvatec.feature.transfer.address_search.store

import kotlinx.serialization.Serializable

@Serializable
enum class LoadingType {
    FirstLoading,
    SearchLoading,
}
