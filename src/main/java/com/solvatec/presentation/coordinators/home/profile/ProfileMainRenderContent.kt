/*
 * Composable wrapper that draws the main profile view through the scope's MainRender, passing the
 * feature on unchanged.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable
import com.solvatec.feature.profile.ProfileFeatureScope

@Composable
internal fun ProfileMainRenderContent(
    scope: ProfileFeatureScope,
    feature: ProfileFeatureScope.MainFeature
) {
    scope.MainRender(feature)
}
