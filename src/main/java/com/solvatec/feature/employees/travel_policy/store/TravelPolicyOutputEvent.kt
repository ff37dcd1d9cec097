/*
 * Events leaving the store: going back, or completing with an optional policy id and name.
 */
package com.solvatec.feature.employees.travel_policy.store

internal sealed class TravelPolicyOutputEvent{
    data object OnBack : TravelPolicyOutputEvent()
    data class OnComplete(val travelPolicyId: String?, val travelPolicyName: String?) : TravelPolicyOutputEvent()
}
