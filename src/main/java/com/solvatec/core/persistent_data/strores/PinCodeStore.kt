/*
 * Holds the PIN lock settings: whether the lock is on, the PIN as a nullable Int, and whether
 * fingerprint use is enabled. The companion's nullable serializer delegates to the generated one
 * but turns any decoding error into the all-default record.
 */
package com.solvatec.core.persistent_data.strores

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder

@Serializable
data class PinCodeStore(
    val isOn: Boolean = false,
    val pinCode: Int? = null,
    val fingerprintEnable: Boolean = false
) {
    companion object {
        val defaultValue = PinCodeStore()

        // Returns a fresh instance instead of failing when stored data can't be decoded.
        val nullable: KSerializer<PinCodeStore> =
            serializer().let { fallbackSerializer ->
                object : KSerializer<PinCodeStore> by fallbackSerializer {
                    override fun deserialize(decoder: Decoder): PinCodeStore =
                        try {
                            decoder.decodeSerializableValue(fallbackSerializer)
                        } catch (e: Throwable) {
                            // A failed decode yields isOn false and pinCode null, so the lock
                            // reads as off rather than keeping the stored PIN.
                            PinCodeStore()
                        }
                }
            }
    }
}
