/*
 * Serializable record of three required strings, one for each document kind named by its fields.
 */
package com.solvatec.core.network.specs.enums.responses

import kotlinx.serialization.Serializable

@Serializable
data class Documents(
    val birthCertificate: String,
    val domesticPassport: String,
    val foreignPassport: String,
)
