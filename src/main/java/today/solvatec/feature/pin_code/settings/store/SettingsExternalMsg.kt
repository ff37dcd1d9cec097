/*
 * Messages for settings actions from outside the store, sharing the SettingsMsg type with internal
 * messages.
 */
package today.solvatec.feature.pin_code.settings.store

sealed class SettingsExternalMsg : SettingsMsg {
    data object ChangePasscode : SettingsExternalMsg()
    data object Close : SettingsExternalMsg()
    data object DisablePasscode : SettingsExternalMsg()
    data object EnterByFingerPrint : SettingsExternalMsg()
}
