package com.solvatec.feature.hotel.result.list.store

/** Информация о карточке отеля */
internal data class CardInfo(
    val regionName: String,
    val nightCount: Int,
    val guestCount: Int,
    val roomCount: Int,
)
