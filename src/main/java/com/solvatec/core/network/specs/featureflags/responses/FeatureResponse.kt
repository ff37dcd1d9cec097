/*
 * Holds eight boolean feature switches as one flat serializable value, decoded as the featureFlags
 * section of FeatureConfig.
 */
package com.solvatec.core.network.specs.featureflags.responses

import kotlinx.serialization.Serializable

/**
 * Each flag is a non-null Boolean without a default, so a missing or null field makes decoding
 * fail rather than fall back to false.
 */
@Serializable
data class FeatureResponse(
    val disableExpenseReport: Boolean,
    val freeFlightCertificate: Boolean,
    val removeSingleFlightCertificate: Boolean,
    val mandatoryProject: Boolean,
    val departmentOnly: Boolean,
    val smartChatUser: Boolean,
    val employeeNumUnique: Boolean,
    val newTaxiClasses: Boolean
)
