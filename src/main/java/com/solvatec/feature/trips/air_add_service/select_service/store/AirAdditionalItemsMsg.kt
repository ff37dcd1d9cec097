/*
 * Common sealed message type the store accepts; its update splits it into external and internal
 * branches.
 */
package com.solvatec.feature.trips.air_add_service.select_service.store

sealed interface AirAdditionalItemsMsg
