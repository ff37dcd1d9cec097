package com.solvatec.feature.hotel.rooms.list.store

/**
 * Represents a message for the rooms list store.
 */
sealed interface RoomsMsg
