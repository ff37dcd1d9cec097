/*
 * Public messages the screen sends into the store: going back, completing, selecting a policy by a
 * nullable id, and editing the query.
 */
package com.solvatec.feature.employees.travel_policy.store

sealed class TravelPolicyExternalMsg: TravelPolicyMsg {
    data object OnBack : TravelPolicyExternalMsg()
    data object OnComplete : TravelPolicyExternalMsg()
    data class OnTravelPolicySelected(val travelPolicyId: String?) : TravelPolicyExternalMsg()
    data class OnQueryChanged(val value: String) : TravelPolicyExternalMsg()
}
