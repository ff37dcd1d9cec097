/*
 * Renders the delete label for the top navigation's left slot, making it clickable. The click
 * handler is cached per composition and rebuilt only when the state object changes. At click time
 * it opens either the delete-service dialog or the demo dialog, depending on state.isDeleteEnable.
 */
package com.solvatec.feature.booking.details.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.BookingDetailsViewState
import stg.design.theme.DesignSystemTheme

internal class TopNavigationLeftContent(
    private val state: BookingDetailsViewState,
    private val visibilityDeleteServiceModalDialog: MutableState<Boolean>,
    private val visibilityDemoModalDialog: MutableState<Boolean>
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        topNavigationLeft: RowScope,
        composer1: Composer,
        i: Int
    ) {
        // The mask 0x11 checks two flag bits of i. For example, i = 0x10 with skipping true skips
        // the body, while i = 0x11 or i = 0x00 runs it. The RowScope receiver is never read.
        if ((i and 0x11) == 0x10 && composer1.skipping) composer1.skipToGroupEnd() else {
            if (isTraceInProgress())
                traceEventStart(
                    749623357, i, -1,
                    "com.solvatec.feature.booking.details.ui.DetailsContent.<anonymous>.<anonymous> (Ui.kt:115)"
                )

            val modifier = Modifier
            composer1.startReplaceGroup(550334972)
            // Only the state object is a key here. The two MutableState arguments are captured
            // when the lambda is built and are kept until state changes.
            val invalid = composer1.changed(state)
            var it = composer1.rememberedValue()

            if (invalid || it == Composer.Empty) {
                // isDeleteEnable is read when the user clicks, not when the lambda is built. true
                // opens the delete-service dialog, and false opens the demo dialog instead.
                it = {
                    if (state.isDeleteEnable) {
                        setVisibilityDeleteServiceModalDialog(visibilityDeleteServiceModalDialog, true)
                    } else {
                        setVisibilityDemoModalDialog(visibilityDemoModalDialog, true)
                    }
                }
                composer1.updateRememberedValue(it)
            }
            composer1.endReplaceGroup()
            val modifier1 = modifier.clickable(
                onClick = it as () -> Unit
            )
            // Label text comes from the sw_booking_delete string resource. Color and typography
            // come from DesignSystemTheme, so they follow the current theme.
            Text(
                text = stringResource(R.string.sw_booking_delete),
                modifier = modifier1,
                color = DesignSystemTheme.colors.text.primary,
                style = DesignSystemTheme.typography.paragraphL
            )

            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
