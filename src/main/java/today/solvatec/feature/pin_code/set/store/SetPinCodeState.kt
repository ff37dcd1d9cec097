/*
 * Holds both PIN entries, the mismatch flag and the setting mode, and is serializable so it can be
 * saved and restored.
 */
package today.solvatec.feature.pin_code.set.store

import kotlinx.serialization.Serializable

@Serializable
public data class SetPinCodeState(
    public val firstPinCode: String = "",
    public val secondPinCode: String = "",
    public val error: Boolean = false,
    public val mode: SettingMode,
)
