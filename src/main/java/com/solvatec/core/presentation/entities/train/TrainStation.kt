/*
 * Holds a station's name, code, hint and base code, serializable with kotlinx.serialization.
 */
package com.solvatec.core.presentation.entities.train

import kotlinx.serialization.Serializable

@Serializable
data class TrainStation(
    val name: String,
    val code: String,
    val hint: String,
    val baseCode: String
)
