/*
 * Composable wrapper that draws the About view by calling the profile scope's AboutRender with the
 * given main feature.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable
import com.solvatec.feature.profile.ProfileFeatureScope

@Composable
internal fun AboutRenderContent(
    scope: ProfileFeatureScope,
    feature: ProfileFeatureScope.MainFeature
) {
    scope.AboutRender(feature)
}
