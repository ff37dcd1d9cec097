/*
 * Holds a three-part version number, converts it to and from a dotted "major.minor.patch" string,
 * and orders versions. The serializer writes that string and reads it back through the companion's
 * invoke, so a malformed stored value becomes 0.0.0 instead of throwing.
 */
package com.solvatec.core.persistent_data.strores

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import timber.log.Timber

@Serializable(with = ReleaseVersion.Companion.ReleaseVersionSerializer::class)
data class ReleaseVersion(
    val minor: Int,
    val major: Int,
    val patch: Int,
) {
    companion object {
        // Parses a "major.minor.patch" string; malformed input yields 0.0.0.
        operator fun invoke(str: String): ReleaseVersion = try {
            str.split(".")
                .map { it.toInt() }
                .let {
                    ReleaseVersion(minor = it[1], major = it[0], patch = it[2])
                }
        } catch (e: Exception) {
            Timber.e(e)
            ReleaseVersion(0, 0, 0)
        }

        internal class ReleaseVersionSerializer : KSerializer<ReleaseVersion> {
            /**
             * Reusing the String descriptor makes formats treat a version as a plain string value.
             */
            override val descriptor: SerialDescriptor = String.serializer().descriptor

            override fun serialize(encoder: Encoder, value: ReleaseVersion) {
                encoder.encodeString("${value.major}.${value.minor}.${value.patch}")
            }

            override fun deserialize(decoder: Decoder): ReleaseVersion = ReleaseVersion(decoder.decodeString())
        }
    }

    /**
     * Only the sign of the result matters: comparing 1.4.0 with 1.2.9 returns 2 from the minor
     * step.
     */
    operator fun compareTo(other: ReleaseVersion): Int {
        if (major != other.major) {
            return major - other.major
        }

        if (minor != other.minor) {
            return minor - other.minor
        }

        return patch - other.patch
    }
}
