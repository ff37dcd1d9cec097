/*
 * Names the four hotel info moments that can trigger analytics: screen opened, feedback opened,
 * services opened and description opened.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

sealed class HotelInfoAnalyticTrigger {
    data object Opened: HotelInfoAnalyticTrigger()
    data object FeedbackOpened: HotelInfoAnalyticTrigger()
    data object ServicesOpened: HotelInfoAnalyticTrigger()
    data object DescriptionOpened: HotelInfoAnalyticTrigger()
}
