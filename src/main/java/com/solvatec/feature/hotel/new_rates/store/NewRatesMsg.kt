/*
 * Common sealed type, so external and internal messages can be handled through one hierarchy.
 */
package com.solvatec.feature.hotel.new_rates.store

sealed interface NewRatesMsg
