/*
 * Holds two shared composable lambdas that render preview content. One shows the account screen
 * through Main, with one local and one server toggle. The other shows a single FeatureToggleCard
 * titled "Local". Each lambda renders only when its flags require it, and otherwise skips its
 * group.
 */
package com.solvatec.feature.debug_panel.features.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.solvatec.feature.debug_panel.features.store.FeatureTogglesViewState

internal object `ComposableSingletons$DebugPanelAccountUiKt` {
    // Preview content for the account screen with one local and one remote toggle
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        244650295,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) != 2 || !composer.skipping) {
            // This renders when the low two bits of i are not 2, or when the composer is not
            // skipping. For example, i = 6 gives 6 and 3 = 2, so it renders only if the composer
            // is not skipping.
            Main(
                FeatureTogglesViewState(
                    local = listOf(
                        FeatureTogglesViewState.FeatureToggle(
                            title = "Title",
                            description = "Description",
                            value = "Value",
                        )
                    ),
                    server = listOf(
                        FeatureTogglesViewState.FeatureToggle(
                            title = "Title",
                            description = "Description",
                            value = "Value",
                        )
                    )
                ),
                onToggleChange = {
                }
            )
        } else {
            // Skipping to the group end keeps the composer's group structure intact when
            // recomposition can be skipped.
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    // Preview content for a single toggle card
    internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -304866053,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) != 2 || !composer.skipping) {
            // The same skip rule applies here. The card gets only a title and a one-item toggle
            // list.
            FeatureToggleCard(
                "Local",
                listOf(
                    FeatureTogglesViewState.FeatureToggle(
                        title = "Title",
                        description = "Description",
                        value = "Value",
                    )
                )
            )
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
}
