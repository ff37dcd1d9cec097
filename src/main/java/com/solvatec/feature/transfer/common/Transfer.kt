/*
 * Holds one transfer offer as an immutable value, pairing text fields such as price with typed
 * ones such as priceValue.
 */
package com.solvatec.feature.transfer.common

import androidx.annotation.DrawableRes
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization builds this serializer at compile time, so TransferType, Places and
 * Favorite must each be serializable too.
 */
@Serializable
data class Transfer(
    val rateId: String,
    @DrawableRes val imageResId: Int,
    val searchId: String,
    val carModels: String,
    val carModelList: List<String>,
    val options: String,
    val price: String,
    val priceValue: Float,
    val includeTablet: Boolean,
    val type: TransferType,
    val capacity: Int,
    val places: Places,
    val unacceptableTravelPolicies: Map<String, String>,
    val travelPolicyError: String?,
    val favorite: Favorite,
)
