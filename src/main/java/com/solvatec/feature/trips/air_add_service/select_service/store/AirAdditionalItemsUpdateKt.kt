/*
 * Defines the two update functions that the store params route messages to. Both ignore the
 * message and return the state unchanged with an empty effect set.
 */
package com.solvatec.feature.trips.air_add_service.select_service.store

import io.github.quarito.keemun.core.Update

internal val airAdditionalItemsExternalUpdate: Update<AirAdditionalItemsState, AirAdditionalItemsExternalMsg, AirAdditionalItemsEffect> =
    Update { _, state -> state to emptySet() }

internal val airAdditionalItemsInternalUpdate: Update<AirAdditionalItemsState, AirAdditionalItemsInternalMsg, AirAdditionalItemsEffect> =
    Update { _, state -> state to emptySet() }
