package com.solvatec.feature.profile.main.ui

import androidx.compose.runtime.DisposableEffectResult

import stg.design.components.wrappers.SystemUiElements

class MainDisposeEffect : DisposableEffectResult {
    override fun dispose() {
        // When the effect leaves composition, this reapplies TransparentSystemUi to the system UI.
        SystemUiElements.update(TransparentSystemUi)
    }
}
