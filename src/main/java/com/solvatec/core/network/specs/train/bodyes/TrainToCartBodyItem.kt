/*
 * Serializable entry of search, train and car ids, two flags and place strings; no field has a
 * default, so all are required.
 */
package com.solvatec.core.network.specs.train.bodyes

import kotlinx.serialization.Serializable

@Serializable
data class TrainToCartBodyItem(
    val searchId: String,
    val trainId: Int,
    val carId: Int,
    val nonRefundable: Boolean,
    val bedding: Boolean,
    val places: List<String>
)
