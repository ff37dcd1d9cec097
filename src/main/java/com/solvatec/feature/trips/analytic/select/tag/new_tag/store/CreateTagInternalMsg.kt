/*
 * Message carrying the finished tag-creation call's result: either a network failure or the
 * returned TagDto.
 */
package com.solvatec.feature.trips.analytic.select.tag.new_tag.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.tags.dto.TagDto
import io.github.quarito.monadic.either.Either

internal sealed class CreateTagInternalMsg : CreateTagMsg {
    data class CompletedCreateTag(
        val response: Either<NetworkResponseFailure, TagDto>,
    ) : CreateTagInternalMsg()
}
