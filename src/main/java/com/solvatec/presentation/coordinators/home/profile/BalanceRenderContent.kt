/*
 * Composable wrapper that passes the main profile feature to the scope's BalanceRender, so the
 * balance view is drawn here.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable
import com.solvatec.feature.profile.ProfileFeatureScope

@Composable
internal fun BalanceRenderContent(
    scope: ProfileFeatureScope,
    feature: ProfileFeatureScope.MainFeature
) {
    scope.BalanceRender(feature)
}
