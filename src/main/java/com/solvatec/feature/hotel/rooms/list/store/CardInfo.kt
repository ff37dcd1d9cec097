/*
 * Bundles night, guest and room counts into one immutable value compared by content.
 */
package com.solvatec.feature.hotel.rooms.list.store

internal data class CardInfo(
    val nightCount: Int,
    val guestCount: Int,
    val roomCount: Int,
)
