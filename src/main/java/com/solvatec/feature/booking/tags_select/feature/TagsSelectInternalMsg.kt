/*
 * Messages that feed the outcome of network work on tags back into the feature; each holds an
 * Either whose left side is a network failure.
 */
package com.solvatec.feature.booking.tags_select.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.tags.dto.TagDto
import io.github.quarito.monadic.either.Either

internal sealed class TagsSelectInternalMsg : TagsSelectMsg {

    data class CompleteFetchTags(val value: Either<NetworkResponseFailure, List<TagDto>>) : TagsSelectInternalMsg()

    /**
     * Reset and save carry Unit on success.
     */
    data class CompleteResetTags(val value: Either<NetworkResponseFailure, Unit>) : TagsSelectInternalMsg()

    data class CompleteSaveTags(val value: Either<NetworkResponseFailure, Unit>) : TagsSelectInternalMsg()

    data class CompleteAddNewTag(val value: Either<NetworkResponseFailure, TagDto>) : TagsSelectInternalMsg()
}
