/*
 * Composable that draws the approvals feature by delegating to the feature's own Render call.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable
import com.solvatec.feature.approvals.ApprovalsFeatureScope

@Composable
internal fun ProfileCoordinatorCreatePrimaryChild2Content(
    feature: ApprovalsFeatureScope.ApprovalsFeature
) {
    feature.Render()
}
