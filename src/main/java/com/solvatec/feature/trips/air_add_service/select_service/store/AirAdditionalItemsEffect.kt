/*
 * Sealed root for effects that the update functions return and the store's effect handler
 * receives.
 */
package com.solvatec.feature.trips.air_add_service.select_service.store

internal sealed class AirAdditionalItemsEffect
