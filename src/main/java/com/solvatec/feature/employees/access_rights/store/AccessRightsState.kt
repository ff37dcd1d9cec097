/*
 * Holds the access-rights screen state, keeping the starting travel policy id and access status
 * beside the current values so both stay available.
 */
package com.solvatec.feature.employees.access_rights.store

import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.feature.employees.common.EmployeesAnalytics
import kotlinx.serialization.Serializable

/**
 * Serializable, so the state can be saved and restored.
 */
@Serializable
data class AccessRightsState(
    val detailsType: EmployeesAnalytics.DetailsType,
    val initialTravelPolicyId: String?,
    val initialAccessStatus: StatusString,
    val employeeEmail: String,
    val travelPolicyName: String?,
    val travelPolicyId: String?,
    val accessStatus: StatusString,
    val travelPolicyVisible: Boolean,
    val ableToChangeStatus: Boolean,
    val showAccessClosingDialog: Boolean,
)
