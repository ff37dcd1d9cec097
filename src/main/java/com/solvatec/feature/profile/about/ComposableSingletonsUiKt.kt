package com.solvatec.feature.profile.about

import androidx.compose.runtime.Composable

object ComposableSingletonsUiKt {

    /**
     * It is a var, so any assignment changes what every later caller shows.
     */
    internal var aboutUiSample: @Composable () -> Unit = { AboutUiSampleContent() }
}
