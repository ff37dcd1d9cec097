/*
 * Sealed supertype of trips messages; implementers must share this package and module.
 */
package com.solvatec.feature.trips.trips.feature

sealed interface TripsMsg
