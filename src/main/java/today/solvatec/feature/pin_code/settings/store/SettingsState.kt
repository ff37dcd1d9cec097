/*
 * Fingerprint settings state; availability has no default, so it must be given.
 */
package today.solvatec.feature.pin_code.settings.store

data class SettingsState(
    val isFingerPrintOn: Boolean = false,
    val isFingerPrintAvailable: Boolean,
)
