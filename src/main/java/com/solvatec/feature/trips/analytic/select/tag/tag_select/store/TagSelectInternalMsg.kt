/*
 * Declares the internal variants of TagSelectMsg, which carry results: the tag list as an
 * Operation that may hold a NetworkFailure, and a save result as an Either.
 */
package com.solvatec.feature.trips.analytic.select.tag.tag_select.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

import io.github.quarito.monadic.either.Either

sealed class TagSelectInternalMsg : TagSelectMsg {

    data class UpdatedTags(
        val tags: Operation<NetworkFailure, List<TagDto>>,
    ) : TagSelectInternalMsg()

    /**
     * The success side is Unit, so only a failure carries detail.
     */
    data class CompletedSaveTags(
        val response: Either<NetworkResponseFailure, Unit>,
    ) : TagSelectInternalMsg()
}
