/*
 * Marks whether an analytic value is being set for a cart or for a service, by id.
 */
package com.solvatec.feature.booking.analytics_select.feature

import kotlinx.serialization.Serializable

@Serializable
sealed class SettingPlace{
    @Serializable
    data class Cart(val id: Long) : SettingPlace()

    @Serializable
    data class Service(val id: Long) : SettingPlace()
}
