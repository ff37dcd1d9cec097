/*
 * Suspends 300 ms, then sets the onboarding flag to true; cancellation during the delay leaves it
 * unchanged.
 */
package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun showOnboardingAfterDelay(
    onboardingShown: MutableState<Boolean>
) {
    delay(300)
    onboardingShown.value = true
}
