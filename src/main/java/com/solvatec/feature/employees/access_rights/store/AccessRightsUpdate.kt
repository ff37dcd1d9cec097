/*
 * Two reducers for the access rights screen. One handles external messages and the other internal
 * messages. Each receives a message and the current state and returns the next state paired with a
 * set of effects. Results leave the screen as SendOutputEvent effects, and analytics go out as
 * SendAnalytics effects. Choosing ACTIVE only opens a confirmation dialog, so the status changes
 * to ACTIVE later, when OnConfirmAccessClosing arrives.
 */
package com.solvatec.feature.employees.access_rights.store

import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.Update

internal val accessRightsExternalUpdate = Update<AccessRightsState, AccessRightsExternalMsg, AccessRightsEffect> { msg, state ->
    when (msg) {
        is AccessRightsExternalMsg.OnBack -> {
            state to setOf(AccessRightsEffect.SendOutputEvent(AccessRightsOutputEvent.OnBack))
        }

        is AccessRightsExternalMsg.OnComplete -> {
            // The state is left unchanged and its current policy id, name and status are reported
            // outward.
            state to setOf(
                AccessRightsEffect.SendOutputEvent(
                    AccessRightsOutputEvent.OnComplete(
                        travelPolicyId = state.travelPolicyId,
                        travelPolicyName = state.travelPolicyName,
                        accessStatus = state.accessStatus,
                    )
                )
            )
        }

        is AccessRightsExternalMsg.OnTravelPolicy -> {
            state to setOf(AccessRightsEffect.SendOutputEvent(AccessRightsOutputEvent.OnTravelPolicy(state.travelPolicyId)))
        }

        is AccessRightsExternalMsg.OnRightSelect -> {
            // Selecting the status that is already set returns the same state with no effects, so
            // repeated taps raise no dialog and no analytics.
            if (msg.accessStatus != state.accessStatus) {
                when (msg.accessStatus) {
                    StatusString.ARCHIVED -> {
                        // ARCHIVED is applied at once and sends no analytics.
                        state.copy(accessStatus = msg.accessStatus) to emptySet()
                    }

                    StatusString.ACTIVE -> {
                        // accessStatus is not changed here. If the status is USER and ACTIVE is
                        // tapped, the state stays USER with the dialog shown until
                        // OnConfirmAccessClosing arrives or OnCancelAccessClosing hides the
                        // dialog.
                        state.copy(showAccessClosingDialog = true) to emptySet()
                    }

                    StatusString.USER -> {
                        state.copy(accessStatus = msg.accessStatus) to setOf(
                            AccessRightsEffect.SendAnalytics(
                                event = EmployeesAnalytics.AccessRights.WithAccessSelected(
                                    detailsType = state.detailsType
                                )
                            )
                        )
                    }
                }
            } else {
                state to emptySet()
            }
        }

        is AccessRightsExternalMsg.OnCancelAccessClosing -> {
            state.copy(showAccessClosingDialog = false) to emptySet()
        }

        is AccessRightsExternalMsg.OnConfirmAccessClosing -> {
            // Confirmation closes the dialog and writes ACTIVE in one copy, and only this path
            // reports WithoutAccessSelected.
            state.copy(
                showAccessClosingDialog = false, accessStatus = StatusString.ACTIVE
            ) to setOf(
                AccessRightsEffect.SendAnalytics(
                    event = EmployeesAnalytics.AccessRights.WithoutAccessSelected(
                        detailsType = state.detailsType
                    )
                )
            )
        }
    }
}

internal val accessRightsInternalUpdate =
    Update<AccessRightsState, AccessRightsInternalMsg, AccessRightsEffect> { msg, state ->
        when (msg) {
            is AccessRightsInternalMsg.UpdateTravelPolicy -> {
                // Name and id are replaced together from the message, so they stay paired. The
                // analytics read detailsType from the pre-copy state, which this copy leaves
                // unchanged.
                state.copy(
                    travelPolicyName = msg.travelPolicyName, travelPolicyId = msg.travelPolicyId
                ) to setOf(
                    AccessRightsEffect.SendAnalytics(
                        event = EmployeesAnalytics.AccessRights.TravelPolicySelected(
                            detailsType = state.detailsType
                        )
                    )
                )
            }
        }
    }
