/*
 * Holds a night count and a guest count together as one file-private value.
 */
package com.solvatec.feature.hotel.result.map.store

private data class CardInfo(
    val nightCount: Int,
    val guestCount: Int,
)
