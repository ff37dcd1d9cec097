/*
 * Holds six button contents for the air result screen, each a composable lambda that
 * composableLambdaInstance builds once and stores in a var field of a singleton object. None
 * captures outside state, so one instance can be passed to any number of calls without being
 * rebuilt on recomposition. The first three show uppercased labels in the button2 style, and the
 * last three show labels as written in button3. The RowScope receiver lets each field fill content
 * slots such as a Material Button's.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.button3
import com.solvatec.feature.air_search.R
import java.util.Locale

// Button contents of the air result screen, created once under fixed group keys.
internal object `ComposableSingletons$AirResultUIKt` {
    /**
     * The first argument is the composition group key and false is the tracked flag, and the cast
     * gives the result back the RowScope function type that the field declares.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            -819153052,
            false,
            @Composable fun RowScope.() {
                // stringResource reads the string when the lambda is composed, so a language
                // change yields the new text. Uppercasing with Locale.ROOT maps letters the same
                // way on every device, so "i" becomes "I" even under a Turkish locale.
                Text(
                    text = stringResource(id = R.string.air_cancel).uppercase(Locale.ROOT),
                    style = SolvatecTheme.typography.button2
                )
            },
        ) as @Composable RowScope.() -> Unit

    internal var lambda_2: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            -703499691,
            false,
            @Composable fun RowScope.() {
                Text(
                    text = stringResource(id = R.string.air_back).uppercase(Locale.ROOT),
                    style = SolvatecTheme.typography.button2
                )
            },
        ) as @Composable RowScope.() -> Unit

    internal var lambda_3: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            1181179315,
            false,
            @Composable fun RowScope.() {
                Text(
                    text = stringResource(id = R.string.air_again).uppercase(Locale.ROOT),
                    style = SolvatecTheme.typography.button2
                )
            },
        ) as @Composable RowScope.() -> Unit

    internal var lambda_4: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            -771618601,
            false,
            @Composable fun RowScope.() {
                // Unlike the first three labels, this text keeps its resource casing and uses the
                // button3 style.
                Text(
                    text = stringResource(id = R.string.air_direct),
                    style = SolvatecTheme.typography.button3
                )
            },
        ) as @Composable RowScope.() -> Unit

    internal var lambda_5: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            617941582,
            false,
            @Composable fun RowScope.() {
                Text(
                    text = stringResource(id = R.string.air_baggage),
                    style = SolvatecTheme.typography.button3
                )
            },
        ) as @Composable RowScope.() -> Unit

    internal var lambda_6: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            -1078081777,
            false,
            @Composable fun RowScope.() {
                Text(
                    text = stringResource(id = R.string.air_refundable),
                    style = SolvatecTheme.typography.button3
                )
            },
        ) as @Composable RowScope.() -> Unit
}
