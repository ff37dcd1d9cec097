/*
 * Sealed root type for every store message, so `when` matching is exhaustive.
 */
package com.solvatec.feature.trips.trip_service_action.store

sealed interface TripServiceActionMsg
