/*
 * Message branch that the effect handler may dispatch and that the store routes to the internal
 * update.
 */
package com.solvatec.feature.trips.air_add_service.select_service.store

internal sealed class AirAdditionalItemsInternalMsg : AirAdditionalItemsMsg
