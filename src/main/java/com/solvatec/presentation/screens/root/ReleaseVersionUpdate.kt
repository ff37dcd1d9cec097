package com.solvatec.presentation.screens.root

import com.solvatec.BuildConfig
import com.solvatec.core.persistent_data.strores.ApplicationInfo
import com.solvatec.core.persistent_data.strores.ReleaseVersion

/**
 * Always writes the build's version name, whatever info held before.
 */
internal fun updateReleaseVersion(info: ApplicationInfo) = info.copy(firstLaunchVersion = ReleaseVersion(BuildConfig.VERSION_NAME))
