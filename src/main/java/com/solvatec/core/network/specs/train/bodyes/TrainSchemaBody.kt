/*
 * Serializable payload naming one train car by class, number, type and two-floor flag.
 */
package com.solvatec.core.network.specs.train.bodyes

import kotlinx.serialization.Serializable

@Serializable
data class TrainSchemaBody(
    val trainNumber: String,
    val carClass: String,
    val carNumber: String,
    val carType: String,
    val twoFloor: Boolean
)
