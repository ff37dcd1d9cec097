/*
 * Holds eight fixed pieces of UI content for the aeroexpress search feature: button labels,
 * section headings and stepper icons. Each is built once through composableLambdaInstance and kept
 * in an internal var, so callers pass the same lambda instance instead of creating a new one each
 * time. The RowScope ones fit slots that run inside a Row, and the plain ones fit slots with no
 * receiver. None reads state beyond string and drawable resources and SolvatecTheme, so what they
 * draw depends only on locale, resources and theme.
 */
package com.solvatec.feature.aeroexpress_search.internal.search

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
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.aeroexpress_search.R

// Shared composable lambdas used by the aeroexpress search screen.
object `ComposableSingletons$AeroexpressSearchUIKt` {
    /**
     * The trailing cast turns the created instance into a plain composable function type, so it
     * can be passed to any slot of that shape. This label is uppercased on each composition, so it
     * follows the current locale. It keeps Text's default style and has no padding.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit = composableLambdaInstance(
        336078658,
        false,
        @Composable fun RowScope.() {
            Text(
                stringResource(id = R.string.aeroexpress_again).uppercase()
            )
        }) as @Composable RowScope.() -> Unit

    /**
     * Applies the button2 style and 6dp padding, a pattern repeated by lambda_8, so the search and
     * done buttons render their labels alike.
     */
    internal var lambda_2: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1808395246,
        false,
        @Composable fun RowScope.() {
            Text(
                text = stringResource(R.string.aeroexpress_serch_tickets).uppercase(),
                style = SolvatecTheme.typography.button2,
                modifier = Modifier.padding(6.dp)
            )
        }) as @Composable RowScope.() -> Unit

    /**
     * This heading and the one in lambda_4 share the h4 style and the secondary text colour, and
     * they may wrap freely.
     */
    internal var lambda_3: @Composable () -> Unit = composableLambdaInstance(
        1998575738,
        false,
        @Composable fun() {
            Text(
                text = stringResource(R.string.aeroexpress_route),
                style = SolvatecTheme.typography.h4,
                color = SolvatecTheme.colors.text.secondary
            )
        }) as @Composable () -> Unit

    internal var lambda_4: @Composable () -> Unit = composableLambdaInstance(
        90027181,
        false,
        @Composable fun() {
            Text(
                text = stringResource(R.string.aeroexpress_to),
                style = SolvatecTheme.typography.h4,
                color = SolvatecTheme.colors.text.secondary
            )
        }) as @Composable () -> Unit

    /**
     * Unlike the other two headings, this one is capped at one line with an ellipsis, so a long
     * translation is cut short rather than wrapping.
     */
    internal var lambda_5: @Composable () -> Unit = composableLambdaInstance(
        1171548521,
        false,
        @Composable fun() {
            Text(
                text = stringResource(R.string.aeroexpress_back_to),
                style = SolvatecTheme.typography.h4,
                color = SolvatecTheme.colors.text.secondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }) as @Composable () -> Unit

    /**
     * This decrement icon and the increment icon in lambda_7 are both drawn at 12dp. Their
     * contentDescription is a literal string, not a resource, so it reads the same in every
     * locale.
     */
    internal var lambda_6: @Composable RowScope.() -> Unit = composableLambdaInstance(
        116363304,
        false,
        @Composable fun RowScope.() {
            Icon(
                painter = painterResource(id = R.drawable.minus_1),
                contentDescription = "content description",
                modifier = Modifier.size(12.dp)
            )
        }) as @Composable RowScope.() -> Unit

    internal var lambda_7: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1629118367,
        false,
        @Composable fun RowScope.() {
            Icon(
                painter = painterResource(id = R.drawable.plus_button_add_2),
                contentDescription = "content description",
                modifier = Modifier.size(12.dp)
            )
        }) as @Composable RowScope.() -> Unit

    /**
     * Uppercased like the other button labels, so the text case does not depend on how the
     * resource is written.
     */
    internal var lambda_8: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1636060968,
        false,
        @Composable fun RowScope.() {
            Text(
                text = stringResource(id = R.string.aeroexpress_done).uppercase(),
                style = SolvatecTheme.typography.button2,
                modifier = Modifier.padding(6.dp)
            )
        }) as @Composable RowScope.() -> Unit
}
