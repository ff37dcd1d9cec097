/*
 * Sealed parent type, so a when over filter messages is exhaustive.
 */
package com.solvatec.feature.trips.new_filter.filter.store

sealed interface TripsFilterMsg
