/*
 * Internal message that carries a fetched PinCodeStore value into the settings message stream.
 */
package today.solvatec.feature.pin_code.settings.store

import com.solvatec.core.persistent_data.strores.PinCodeStore

sealed class SettingsInternalMsg : SettingsMsg {
    data class PinCodeFetched(val data: PinCodeStore) : SettingsInternalMsg()
}
