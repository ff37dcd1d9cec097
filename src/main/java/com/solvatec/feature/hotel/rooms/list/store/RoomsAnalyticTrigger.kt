/*
 * Defines two analytics triggers as singletons, so a when over them covers both.
 */
package com.solvatec.feature.hotel.rooms.list.store

sealed class RoomsAnalyticTrigger {
    data object EmptyOpened : RoomsAnalyticTrigger()
    data object ImportantInfoClick : RoomsAnalyticTrigger()
}
