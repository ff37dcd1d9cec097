/*
 * Holds the app's own toggle definitions: the one Dynamic toggle is read through observeEnabled as
 * a StateFlow, while the Static ones are read through isEnabled or payload on
 * FeatureTogglingService.
 */
package com.solvatec.core.feature_toggling

import io.github.quarito.vexillum.FeatureToggle

/**
 * Locally defined feature toggles, all with a `Unit` payload.
 */
object LocalFeatureToggles {
    /**
     * Declared disabled and, unlike the Static toggles below, identified by a key rather than a
     * yamlName.
     */
    val tripContextMenuVisible = FeatureToggle.Dynamic<Unit>(
        isEnabled = false,
        payload = Unit,
        key = "tripContextMenuVisible",
        name = "tripContextMenuVisible",
        description = "FF для включения контесктного меню в списке поездок",
    )

    val smartchat = FeatureToggle.Static<Unit>(
        isEnabled = true,
        payload = Unit,
        name = "smartchat",
        yamlName = "smartchat",
        description = "FF для доступности Smartchat",
    )

    val expenseAttachedFiles = FeatureToggle.Static<Unit>(
        isEnabled = true,
        payload = Unit,
        name = "expenseAttachedFiles",
        yamlName = "expenseAttachedFiles",
        description = "CLAIM-87245",
    )

    /**
     * Declared disabled, while smartchat and expenseAttachedFiles are declared enabled.
     */
    val newBooking = FeatureToggle.Static<Unit>(
        isEnabled = false,
        payload = Unit,
        name = "newBooking",
        yamlName = "newBooking",
        description = "CLAIM-114968: Нативная корзина в мобильном приложении",
    )
}
