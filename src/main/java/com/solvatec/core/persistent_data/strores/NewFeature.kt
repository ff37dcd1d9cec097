/*
 * Describes one announced feature, tied to a release version, a screen section and whether it was
 * opened, and its companion derives the stored default from the shipped set.
 */
package com.solvatec.core.persistent_data.strores

import io.github.quarito.monadic.optional.Optional
import kotlinx.serialization.Serializable

@Serializable
data class NewFeature(
    val releaseVersion: ReleaseVersion,
    val wasOpened: Boolean,
    val part: Partition,
    val feature: Feature
) {
    @Serializable
    enum class Feature {
        PASS_CODE
    }

    @Serializable
    enum class Partition {
        PROFILE
    }

    companion object {
        val currentNewFeature = setOf(
            NewFeature(ReleaseVersion("3.6.0"), false, Partition.PROFILE, Feature.PASS_CODE)
        )

        /**
         * Returns the first entry whose feature matches, or null if none does; any later
         * duplicates are ignored.
         */
        fun List<NewFeature>.getFeature(feature: Feature): NewFeature? {
            return this.firstOrNull {
                it.feature == feature
            }
        }

        /**
         * Wraps every entry of currentNewFeature in Optional.Some, so each default entry starts
         * with wasOpened false.
         */
        val defaultValue: NewFeaturesInfo = NewFeaturesInfo(
            newFeature = currentNewFeature.map {
                Optional.Some(it)
            }
        )
    }
}
