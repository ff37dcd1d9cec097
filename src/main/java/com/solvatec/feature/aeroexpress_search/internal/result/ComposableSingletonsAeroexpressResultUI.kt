/*
 * Holds four ready-made button labels for the aeroexpress result screen, each a Text built from a
 * string resource, upper-cased and styled with the theme's button2 typography. Because they live
 * in a Kotlin object, each lambda is created once, on first access, and the same instance goes to
 * every caller. The RowScope receiver lets each one fill a row-scoped slot such as a button body.
 */
package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button2
import com.solvatec.feature.aeroexpress_search.R

/** Cached button contents for the aeroexpress result screen. */
@Suppress("ObjectPropertyName", "UNCHECKED_CAST")
internal object `ComposableSingletons$AeroexpressResultUIKt` {
    /**
     * Upper-casing runs after stringResource resolves the current locale's text, so any
     * translation still shows in capitals; uppercase() applies locale-invariant rules.
     */
    val `lambda-1`: @Composable() (RowScope.() -> Unit) = composableLambdaInstance(
        key = -725581350,
        tracked = false
    ) @Composable { _: RowScope ->
        Text(
            text = stringResource(R.string.aeroexpress_cancel).uppercase(),
            style = SolvatecTheme.typography.button2
        )
    } as @Composable() (RowScope.() -> Unit)

    val `lambda-2`: @Composable() (RowScope.() -> Unit) = composableLambdaInstance(
        key = -287622453,
        tracked = false
    ) @Composable { _: RowScope ->
        Text(
            text = stringResource(R.string.aeroexpress_back).uppercase(),
            style = SolvatecTheme.typography.button2
        )
    } as @Composable() (RowScope.() -> Unit)

    val `lambda-3`: @Composable() (RowScope.() -> Unit) = composableLambdaInstance(
        key = -1571116503,
        tracked = false
    ) @Composable { _: RowScope ->
        Text(
            text = stringResource(R.string.aeroexpress_again).uppercase(),
            style = SolvatecTheme.typography.button2
        )
    } as @Composable() (RowScope.() -> Unit)

    /**
     * Unlike the other three labels, this one adds 6 dp of padding on every side.
     */
    val `lambda-4`: @Composable() (RowScope.() -> Unit) = composableLambdaInstance(
        key = -636806645,
        tracked = false
    ) @Composable { _: RowScope ->
        Text(
            text = stringResource(R.string.aeroexpress_to_cart).uppercase(),
            style = SolvatecTheme.typography.button2,
            modifier = Modifier.padding(6.dp)
        )
    } as @Composable() (RowScope.() -> Unit)
}
