/*
 * Serializable favorite state of one transfer, with a loading flag.
 */
package com.solvatec.feature.transfer.common

import kotlinx.serialization.Serializable

@Serializable
data class Favorite(
    val loading: Boolean,
    val favoriteId: String,
    val favorite: Boolean
)
