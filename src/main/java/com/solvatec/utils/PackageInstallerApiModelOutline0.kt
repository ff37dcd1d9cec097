/*
 * Wraps the NotificationChannel constructor in an inline helper marked RequiresApi O, so callers
 * must guard on API 26 or higher.
 */
package com.solvatec.utils

import android.app.NotificationChannel
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
internal object PackageInstallerApiModelOutline0 {
    inline fun createNotificationChannel(
        id: String?,
        name: CharSequence?,
        importance: Int,
    ): NotificationChannel = NotificationChannel(id, name, importance)

    inline fun warmUp() {}
}
