/*
 * Holds the stored app launch and update-prompt state as a kotlinx-serializable record, with
 * nested types for in-app update dates and the not-update notification. Dates are encoded through
 * the Kalendar timestamp serializer under snake_case keys.
 */
package com.solvatec.core.persistent_data.strores

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar
import stg.datetime.calendar.createKalendarBy

/**
 * Each instance built or decoded without last_in_app_update calls createKalendarBy() again for
 * both dates.
 */
@Serializable
data class ApplicationInfo(
    val firstLaunchVersion: ReleaseVersion? = null,
    @SerialName("first_launch_date")
    @Serializable(with = Kalendar.Companion.TimestampSerializer::class)
    val firstLaunch: Kalendar?,
    @SerialName("last_in_app_update") val lastInAppUpdateDate: LastInAppUpdateDate = LastInAppUpdateDate(
        createKalendarBy(),
        createKalendarBy()
    ),
    @SerialName("not_update_notification") val notUpdateNotification: NotUpdateNotification = NotUpdateNotification(
        0,
        false
    )
) {
    companion object {
        /**
         * firstLaunch has no default, so this fallback passes null explicitly.
         */
        val defaultValue = ApplicationInfo(firstLaunch = null)
    }

    @Serializable
    data class LastInAppUpdateDate(
        @SerialName("flexible_date")
        @Serializable(with = Kalendar.Companion.TimestampSerializer::class)
        val flexible: Kalendar,
        @SerialName("immediate_date")
        @Serializable(with = Kalendar.Companion.TimestampSerializer::class)
        val immediate: Kalendar
    )

    @Serializable
    data class NotUpdateNotification(
        val count: Int,
        @SerialName("to_show") val toShow: Boolean
    )
}
