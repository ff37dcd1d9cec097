/*
 * Holds a set of on/off feature flags decoded from a network response with kotlinx.serialization,
 * one Boolean per feature.
 */
package com.solvatec.core.network.specs.access.responses

import kotlinx.serialization.Serializable

/**
 * Only forceAppUpdateEnable and newSignalR (default true) and hotelsEnable (default false) may be
 * absent from the payload; a missing key for any other field makes decoding fail.
 */
@Serializable
data class ToggleFeaturesResponse(
    val aeroExpressEnabled: Boolean,
    val expenseReportApproveEnabled: Boolean,
    val trainNativeEnabled: Boolean,
    val forceAppUpdateEnable: Boolean = true,
    val taxiEnable: Boolean,
    val ordersEnable: Boolean,
    val balanceEnable: Boolean,
    val favoriteEnable: Boolean,
    val employeesEnable: Boolean,
    val transfersEnable: Boolean,
    val tripsEnable: Boolean,
    val workspaceSwitchVisible: Boolean,
    val tripDetailsEnable: Boolean,
    val tripSearchQueryEnable: Boolean,
    val onboardingVisible: Boolean,
    val aviaEnable: Boolean,
    val passcodeEnabled: Boolean,
    val reviewEnable: Boolean,
    val newSignalR: Boolean = true,
    val hotelsEnable: Boolean = false,
)
