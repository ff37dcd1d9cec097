/*
 * Sealed branch of the message hierarchy that the store's update routes to the external update
 * function.
 */
package com.solvatec.feature.trips.air_add_service.select_service.store

sealed class AirAdditionalItemsExternalMsg : AirAdditionalItemsMsg
