/*
 * Shared root that lets the store accept both external and internal messages.
 */
package com.solvatec.feature.employees.travel_policy.store

sealed interface TravelPolicyMsg
