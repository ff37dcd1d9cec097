/*
 * Sealed set of outward events: back, completion with policy and status, or a travel-policy
 * request.
 */
package com.solvatec.feature.employees.access_rights.store

import com.solvatec.core.network.specs.employees.types.StatusString

sealed class AccessRightsOutputEvent {
    data object OnBack : AccessRightsOutputEvent()
    /**
     * Both policy fields may be null, but an access status is always required.
     */
    data class OnComplete(
        val travelPolicyId: String?,
        val travelPolicyName: String?,
        val accessStatus: StatusString
    ) : AccessRightsOutputEvent()
    data class OnTravelPolicy(val travelPolicyId: String?) : AccessRightsOutputEvent()
}
