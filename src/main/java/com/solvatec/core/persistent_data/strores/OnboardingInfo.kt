/*
 * Stores one flag recording whether onboarding has been shown, serialized with
 * kotlinx.serialization. The companion adds a wrapped serializer whose decoding falls back to the
 * all-default record whenever the generated serializer throws.
 */
package com.solvatec.core.persistent_data.strores

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder

@Serializable
data class OnboardingInfo(val shown: Boolean = false) {
    companion object {
        val defaultValue = OnboardingInfo()

        // Returns a fresh instance instead of failing when stored data can't be decoded.
        val OnboardingInfoNullableSerializer: KSerializer<OnboardingInfo> =
            serializer().let { fallbackSerializer ->
                object : KSerializer<OnboardingInfo> by fallbackSerializer {
                    // Only decoding is overridden; encoding and the descriptor come from the
                    // generated serializer by delegation, so the stored format stays the same.
                    override fun deserialize(decoder: Decoder): OnboardingInfo =
                        try {
                            decoder.decodeSerializableValue(fallbackSerializer)
                        } catch (e: Throwable) {
                            OnboardingInfo()
                        }
                }
            }
    }
}
