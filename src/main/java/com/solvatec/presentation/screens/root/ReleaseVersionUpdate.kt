package com.solvatec.presentation.screens.root

import com.solvatec.core.persistent_data.strores.ApplicationInfo
import com.solvatec.core.persistent_data.strores.ReleaseVersion

/**
 * Always writes the fixed version 3.7.2, whatever info held before.
 */
internal fun updateReleaseVersion(info: ApplicationInfo) = info.copy(firstLaunchVersion = ReleaseVersion("3.7.2"))
