/*
 * Returns a copy of the ApplicationInfo with firstLaunch set to the current time.
 */
package com.solvatec.presentation.screens.root

import com.solvatec.core.persistent_data.strores.ApplicationInfo
import stg.datetime.calendar.currentTime

internal fun updateCurrentTime(info: ApplicationInfo) =
    info.copy(firstLaunch = currentTime())
