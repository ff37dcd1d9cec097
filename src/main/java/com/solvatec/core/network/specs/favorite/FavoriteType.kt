/*
 * Lists the four favorite kinds, each serialized under its capitalized name such as "Air",
 * matching the path names FavoriteSpec builds.
 */
package com.solvatec.core.network.specs.favorite

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FavoriteType {
    @SerialName("Air")
    AIR,

    @SerialName("Train")
    TRAIN,

    @SerialName("Hotel")
    HOTEL,

    @SerialName("Transfer")
    TRANSFER,
}
