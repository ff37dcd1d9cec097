/*
 * Events fed in from outside; a travel policy update may carry a null id or name.
 */
package com.solvatec.feature.employees.access_rights.store

sealed class AccessRightsInputEvent {
    data class UpdateTravelPolicy(
        val travelPolicyId: String?,
        val travelPolicyName: String?,
    ) : AccessRightsInputEvent()
}
