/*
 * Builds a reusable mapper that turns an HTTP failure into a ContentFailure with a title and
 * description. The texts come from ResourceManager each time a failure is mapped.
 */
package com.solvatec.feature.transfer.common

import com.solvatec.core.presentation.R
import stg.network.http.HttpFailure
import stg.presentation.resource.ResourceManager

fun <T> defaultNetworkFailureMapper(
    resourceManager: ResourceManager
): (HttpFailure<out T>) -> ContentFailure {
    return { networkResponseFailure: HttpFailure<out T> ->
        when (networkResponseFailure) {
            // Only NoConnection gets the no-connection texts. Every other failure kind gets the
            // generic loading-failed pair.
            HttpFailure.NoConnection -> resourceManager.strings(
                R.string.no_connection_title,
                R.string.no_connection_description,
            ).let { (title, description) -> ContentFailure(title, description) }

            else -> resourceManager.strings(
                R.string.loading_failed_title,
                R.string.loading_failed_description,
            ).let { (title, description) -> ContentFailure(title, description) }
        }
    }
}
