/*
 * Turns AccessRightsState into the values the access rights screen renders. It decides which
 * status options can be tapped, replaces a missing policy name with a localized string, and shows
 * the complete button only after the status or the travel policy differs from its initial value.
 */
package com.solvatec.feature.employees.access_rights.store

import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.feature.employees.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

data class AccessRightsViewState(
    val travelPolicyVisible: Boolean = false,
    val travelPolicy: String = "",
    val accessStatus: StatusString,
    val changeStatusTipVisible: Boolean = false,
    val userStatusEnabled: Boolean = false,
    val activeStatusEnabled: Boolean = false,
    val showAccessClosingDialog: Boolean,
    val email: String = "",
    val completeButtonVisible: Boolean = false,
)

internal fun accessRightsStateTransform(resourceManager: ResourceManager) =
    StateTransform<AccessRightsState, AccessRightsViewState> {
        // Status options are editable only when changes are allowed and the employee isn't archived
        val (userStatusEnabled, activeStatusEnabled) = when (it.accessStatus) {
            StatusString.ARCHIVED -> false to false
            // For USER with ableToChangeStatus true, both the USER and ACTIVE options are enabled.
            StatusString.USER -> if (it.ableToChangeStatus) true to true else false to false
            // For ACTIVE, the USER option stays disabled even when changes are allowed.
            StatusString.ACTIVE -> if (it.ableToChangeStatus) false to true else false to false
        }

        AccessRightsViewState(
            travelPolicyVisible = it.travelPolicyVisible,
            travelPolicy = it.travelPolicyName
                ?: resourceManager.string(R.string.sw_employees_not_applied),
            accessStatus = it.accessStatus,
            changeStatusTipVisible = it.accessStatus != StatusString.USER,
            userStatusEnabled = userStatusEnabled,
            activeStatusEnabled = activeStatusEnabled,
            showAccessClosingDialog = it.showAccessClosingDialog,
            email = it.employeeEmail,
            completeButtonVisible = it.initialAccessStatus != it.accessStatus || it.initialTravelPolicyId != it.travelPolicyId
        )
    }
