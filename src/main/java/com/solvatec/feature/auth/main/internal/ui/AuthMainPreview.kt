/*
 * Renders AuthMain for the IDE preview with empty text and no-op callbacks.
 */
package com.solvatec.feature.auth.main.internal.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
internal fun AuthMainPreview(){
    AuthMain("","",{},{},{},{},{},{},false,null,false,null)
}
