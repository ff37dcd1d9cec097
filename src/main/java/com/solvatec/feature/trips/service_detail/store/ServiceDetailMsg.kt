/*
 * Sealed root type for service detail messages; implementers share this module and package.
 */
package com.solvatec.feature.trips.service_detail.store

sealed interface ServiceDetailMsg
