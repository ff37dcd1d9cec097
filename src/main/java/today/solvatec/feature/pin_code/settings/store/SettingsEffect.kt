/*
 * Lists the side effects the settings store can request: observing the pass code store, emitting
 * output events, sending analytics, and switching fingerprint entry on or off.
 */
package today.solvatec.feature.pin_code.settings.store

import today.solvatec.feature.pin_code.common.PassCodeAnalytics

sealed class SettingsEffect {
    data object ObservePassCodeStore : SettingsEffect()
    data class SendOutputEvent(val event: SettingsOutputEvent) : SettingsEffect()
    data class SendAnalytics(val event: PassCodeAnalytics) : SettingsEffect()
    data class EnableFingerPrint(val enable: Boolean) : SettingsEffect()
}
