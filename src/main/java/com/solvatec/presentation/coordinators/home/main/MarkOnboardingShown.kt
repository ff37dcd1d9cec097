package com.solvatec.presentation.coordinators.home.main

internal suspend fun MainCoordinator.markOnboardingShown() {
    // Sets only wasShown to true; copy keeps the other onboarding fields as stored.
    persistentDataService.getOnboardingInfo().updateData {
        it.copy(wasShown = true)
    }
}
