@file:JvmName("SolvatecThemeKt")

package com.solvatec.core.design_system

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import com.solvatec.core.design_system.common.SolvatecPalette

/**
 * Supplies the Material palette that SolvatecTheme.colors later wraps; place it above any themed
 * content.
 */
@Composable
fun SolvatecTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // The light palette is applied regardless of darkTheme. The screens read the design
    // system's colours too, so its theme is supplied inside.
    MaterialTheme(
        colors = SolvatecPalette.Light.materialPallet,
        content = { stg.design.sw.theme.SolvatecTheme(content) }
    )
}
