/*
 * Builds the store setup for the access-rights screen. Start reuses a previous state when one is
 * given. Otherwise it seeds a state in which the initial and current travel policy id and access
 * status are equal and the closing dialog is hidden. Update sends external messages to
 * accessRightsExternalUpdate and internal ones to accessRightsInternalUpdate, and throws on any
 * other message type.
 */
package com.solvatec.feature.employees.access_rights.store

import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * travelPolicy fills travelPolicyName, while travelPolicyId and accessStatus each fill both the
 * initial and the current field.
 */
fun accessRightsStoreParams(
    detailsType: EmployeesAnalytics.DetailsType,
    employeeEmail: String,
    travelPolicy: String?,
    travelPolicyId: String?,
    accessStatus: StatusString,
    travelPolicyVisible: Boolean,
    ableToChangeStatus: Boolean,
    effectHandler: EffectHandler<AccessRightsEffect, AccessRightsInternalMsg>,
): StoreParams<AccessRightsState, AccessRightsMsg, AccessRightsEffect> = StoreParams(
    start = Start { previousState ->
        // Restores the saved state if present, otherwise builds the initial one
        val state = previousState ?: AccessRightsState(
            detailsType = detailsType,
            initialTravelPolicyId = travelPolicyId,
            initialAccessStatus = accessStatus,
            employeeEmail = employeeEmail,
            travelPolicyName = travelPolicy,
            travelPolicyId = travelPolicyId,
            accessStatus = accessStatus,
            travelPolicyVisible = travelPolicyVisible,
            ableToChangeStatus = ableToChangeStatus,
            showAccessClosingDialog = false,
        )
        // Requested on fresh and restored starts alike, so input observation begins again after a
        // restore.
        val effects = setOf(AccessRightsEffect.ObserveInputEvents)
        state to effects
    },
    update = Update { msg, state ->
        when (msg) {
            is AccessRightsExternalMsg -> accessRightsExternalUpdate.invoke(msg, state)
            is AccessRightsInternalMsg -> accessRightsInternalUpdate.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
