/*
 * Passes the given value through copy with darkSystemStatusBar forced to true and the status bar
 * color set to Transparent. As a singleton function object, it can be handed to any caller that
 * expects such an update.
 */
package com.solvatec.feature.profile.main.ui

import androidx.compose.ui.graphics.Color
import stg.design.components.wrappers.SystemUiElements

internal object TransparentSystemUi : Function1<SystemUiElements.Value, SystemUiElements.Value> {
    override fun invoke(update: SystemUiElements.Value): SystemUiElements.Value =
        update.copy(
            darkSystemStatusBar = true,
            systemStatusBarColor = Color.Transparent,
        )
}
