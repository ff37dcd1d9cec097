/*
 * Serializable station record of four required strings: name, code, hint and baseCode.
 */
package com.solvatec.core.network.specs.train.responses

import kotlinx.serialization.Serializable

@Serializable
data class Station(
    val name: String,
    val code: String,
    val hint: String,
    val baseCode: String
)
