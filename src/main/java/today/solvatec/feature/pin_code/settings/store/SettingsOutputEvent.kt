/*
 * Navigation and close events that the settings store emits outward, wrapped in SendOutputEvent
 * effects.
 */
package today.solvatec.feature.pin_code.settings.store

sealed class SettingsOutputEvent {
    data object Close : SettingsOutputEvent()
    data object OpenDisablePinCode : SettingsOutputEvent()
    data object OpenChangePasscode : SettingsOutputEvent()
}
