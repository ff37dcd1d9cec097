/*
 * Supplies the fixed pieces of the aeroexpress search top bar: two upper-cased button labels,
 * three secondary-coloured h5 captions and two 10 dp icons. Each property is built once, when the
 * object is first used, and is then shared by every caller, so the pieces hold no per-call state.
 * The RowScope-typed ones fit row-scoped slots such as button bodies. The three captions take no
 * receiver and can fill any plain composable slot.
 */
package com.solvatec.feature.aeroexpress_search.internal.result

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
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.aeroexpress_search.R

/** Cached labels, icons and button contents for the aeroexpress search top bar. */
@Suppress("ObjectPropertyName", "UNCHECKED_CAST")
internal object `ComposableSingletons$AeroexpressTopBarUIKt` {
    /**
     * This label has the same 6 dp padding and button2 style as lambda-7, so the search and done
     * buttons share one label look.
     */
    val `lambda-1`: @Composable() (RowScope.() -> Unit) = composableLambdaInstance(
        key = 1911388280,
        tracked = false
    ) @Composable { _: RowScope ->
        Text(
            text = stringResource(R.string.aeroexpress_serch_tickets).uppercase(),
            style = SolvatecTheme.typography.button2,
            modifier = Modifier.padding(6.dp)
        )
    } as @Composable() (RowScope.() -> Unit)

    /**
     * The three captions differ only in their string resource. Unlike the button labels they are
     * not upper-cased, and they use the theme's secondary text colour so they stand apart from
     * primary text.
     */
    val `lambda-2`: @Composable() (() -> Unit) = composableLambdaInstance(
        key = 843938510,
        tracked = false
    ) @Composable {
        Text(
            text = stringResource(R.string.aeroexpress_route),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.secondary
        )
    } as @Composable() (() -> Unit)

    val `lambda-3`: @Composable() (() -> Unit) = composableLambdaInstance(
        key = 721291457,
        tracked = false
    ) @Composable {
        Text(
            text = stringResource(R.string.aeroexpress_to),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.secondary
        )
    } as @Composable() (() -> Unit)

    val `lambda-4`: @Composable() (() -> Unit) = composableLambdaInstance(
        key = 1860488719,
        tracked = false
    ) @Composable {
        Text(
            text = stringResource(R.string.aeroexpress_back_to),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.secondary
        )
    } as @Composable() (() -> Unit)

    /**
     * This icon pairs with lambda-6 as the minus and plus glyphs. Both are drawn at 10 dp and pass
     * the same literal contentDescription, so accessibility services read the same text for each.
     */
    val `lambda-5`: @Composable() (RowScope.() -> Unit) = composableLambdaInstance(
        key = 2074043900,
        tracked = false
    ) @Composable { _: RowScope ->
        Icon(
            painter = painterResource(R.drawable.minus_1),
            contentDescription = "content description",
            modifier = Modifier.size(10.dp)
        )
    } as @Composable() (RowScope.() -> Unit)

    val `lambda-6`: @Composable() (RowScope.() -> Unit) = composableLambdaInstance(
        key = -708168333,
        tracked = false
    ) @Composable { _: RowScope ->
        Icon(
            painter = painterResource(R.drawable.plus_button_add_2),
            contentDescription = "content description",
            modifier = Modifier.size(10.dp)
        )
    } as @Composable() (RowScope.() -> Unit)

    /**
     * Apart from its string resource and its use of the named id argument, this matches lambda-1.
     */
    val `lambda-7`: @Composable() (RowScope.() -> Unit) = composableLambdaInstance(
        key = -701225732,
        tracked = false
    ) @Composable { _: RowScope ->
        Text(
            text = stringResource(id = R.string.aeroexpress_done).uppercase(),
            style = SolvatecTheme.typography.button2,
            modifier = Modifier.padding(6.dp)
        )
    } as @Composable() (RowScope.() -> Unit)
}
