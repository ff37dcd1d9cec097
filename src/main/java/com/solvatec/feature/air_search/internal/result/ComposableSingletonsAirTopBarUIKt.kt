/*
 * Builds the fixed labels, icons and button contents of the air search top bar, each a composable
 * lambda that composableLambdaInstance creates once and keeps in a var field of a singleton
 * object. Fields with a RowScope receiver fit button-style content slots, and the plain () -> Unit
 * fields fit slots that take no receiver. No lambda captures outside state, so each instance is
 * reused across recompositions. Every text comes from a string resource that is read when the
 * lambda is composed.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.air_search.R
import java.util.Locale

// Labels, icons and button contents of the air search top bar, created once under fixed group keys.
internal object `ComposableSingletons$AirTopBarUIKt` {
    /**
     * The group key and the tracked flag false are passed with the body, and the cast restores the
     * declared function type. Every field below follows the same pattern.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            -242013023,
            false,
            @Composable fun RowScope.() {
                // The 6.dp padding on all sides adds space around the label inside its slot.
                // Uppercasing with Locale.ROOT keeps the result independent of the device locale,
                // so "i" always becomes "I".
                Text(
                    modifier = Modifier.padding(6.dp),
                    text = stringResource(R.string.air_search_tickets).uppercase(Locale.ROOT),
                    style = SolvatecTheme.typography.button2,
                )
            },
        ) as @Composable RowScope.() -> Unit

    internal var lambda_2: @Composable () -> Unit =
        composableLambdaInstance(
            -627912225,
            false,
            @Composable fun() {
                // The label takes the theme's secondary text color and the h4 style, as do the
                // next three labels.
                Text(
                    stringResource(R.string.air_from),
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.h4
                )
            },
        ) as @Composable () -> Unit

    internal var lambda_3: @Composable () -> Unit =
        composableLambdaInstance(
            808641326,
            false,
            @Composable fun() {
                Text(
                    stringResource(R.string.air_to),
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.h4
                )
            },
        ) as @Composable () -> Unit

    internal var lambda_4: @Composable () -> Unit =
        composableLambdaInstance(
            -856650165,
            false,
            @Composable fun() {
                Text(
                    stringResource(R.string.air_to),
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.h4
                )
            },
        ) as @Composable () -> Unit

    internal var lambda_5: @Composable () -> Unit =
        composableLambdaInstance(
            -1384105209,
            false,
            @Composable fun() {
                // This label is held to one line and cut with an ellipsis, so a long translation
                // cannot make the slot taller.
                Text(
                    stringResource(R.string.air_back_to),
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.h4,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            },
        ) as @Composable () -> Unit

    internal var lambda_6: @Composable () -> Unit =
        composableLambdaInstance(
            930988558,
            false,
            @Composable fun() {
                // This label follows the same single-line ellipsis rule as the one above, but uses
                // the body style instead of h4.
                Text(
                    stringResource(R.string.air_enter_employee),
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            },
        ) as @Composable () -> Unit

    internal var lambda_7: @Composable () -> Unit =
        composableLambdaInstance(
            846179087,
            false,
            @Composable fun() {
                // contentDescription is null, so accessibility services skip this icon and read
                // nothing aloud for it.
                Icon(
                    painter = painterResource(id = R.drawable.search_loupe_1),
                    contentDescription = null
                )
            },
        ) as @Composable () -> Unit

    internal var lambda_8: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            1362215302,
            false,
            @Composable fun RowScope.() {
                // Modifier.size fixes the icon at 12.dp in both width and height, whatever size
                // the painter has.
                Icon(
                    painter = painterResource(id = R.drawable.minus_1),
                    contentDescription = "content description",
                    modifier = Modifier.size(12.dp)
                )
            },
        ) as @Composable RowScope.() -> Unit

    internal var lambda_9: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            -616538371,
            false,
            @Composable fun RowScope.() {
                // This icon uses the same 12.dp sizing as the minus icon above.
                Icon(
                    painter = painterResource(id = R.drawable.plus_button_add_2),
                    contentDescription = "content description",
                    modifier = Modifier.size(12.dp)
                )
            },
        ) as @Composable RowScope.() -> Unit

    internal var lambda_10: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            321159302,
            false,
            @Composable fun RowScope.() {
                // The done label gets the same padding and locale-independent uppercasing as the
                // first button label.
                Text(
                    modifier = Modifier.padding(6.dp),
                    text = stringResource(R.string.air_done).uppercase(Locale.ROOT),
                    style = SolvatecTheme.typography.button2,
                )
            },
        ) as @Composable RowScope.() -> Unit

    internal var lambda_11: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            -601302716,
            false,
            @Composable fun RowScope.() {
                // No style is set, so Text falls back to LocalTextStyle.current from the
                // surrounding composition, and only the uppercasing is applied.
                Text(
                    text = stringResource(R.string.air_again).uppercase(Locale.ROOT),
                )
            },
        ) as @Composable RowScope.() -> Unit
}
