/*
 * Common sealed root for every filter message, whether external or internal.
 */
package com.solvatec.feature.trips.filter.feature

sealed interface FilterMsg
