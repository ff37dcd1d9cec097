/*
 * One internal AccessRightsMsg variant carrying a nullable travel policy id and name.
 */
package com.solvatec.feature.employees.access_rights.store

sealed class AccessRightsInternalMsg : AccessRightsMsg {
    data class UpdateTravelPolicy(
        val travelPolicyId: String?,
        val travelPolicyName: String?,
    ) : AccessRightsInternalMsg()
}
