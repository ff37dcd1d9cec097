/*
 * Effects the store can request: observing policies, or forwarding an output event.
 */
package com.solvatec.feature.employees.travel_policy.store

internal sealed class TravelPolicyEffect {
    data object ObserveTravelPolicies : TravelPolicyEffect()
    data class SendOutputEvent(val event: TravelPolicyOutputEvent) : TravelPolicyEffect()
}
