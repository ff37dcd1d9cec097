package com.solvatec.presentation.coordinators.home.main

internal suspend fun MainCoordinator.markOnboardingShown() {
    // Sets only shown to true; copy keeps the other onboarding fields as stored.
    persistentDataService.onboardingInfo.updateData {
        it.copy(shown = true)
    }
}
