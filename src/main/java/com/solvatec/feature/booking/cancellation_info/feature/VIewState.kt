/*
 * Maps feature state to view state on each transform. The title comes from the booking item and
 * the subtitle carries today's date. Content is picked from the operation: loading, failure, or,
 * for success, a chain of fallbacks. The chain runs from the fetched text to a train notice, then
 * to empty text when additional text exists, and finally to a no-data failure.
 */
package com.solvatec.feature.booking.cancellation_info.feature

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.convertToViewStateTitleService
import com.solvatec.core.presentation.formatters.removeUTFCharacters
import com.solvatec.feature.booking.R

import io.github.quarito.keemun.core.StateTransform

import stg.datetime.calendar.currentTime
import stg.datetime.calendar.dateShortDayOfMonthAndYear
import stg.presentation.resource.ResourceManager

internal fun cancellationInfoStateTransform(
    resourceManager: ResourceManager,
): StateTransform<CancellationInfoState, CancellationInfoViewState> {
    return StateTransform<CancellationInfoState, CancellationInfoViewState> { state ->
        CancellationInfoViewState(
            title = state.item.convertToViewStateTitleService(resourceManager, isTyped = true),
            subTitle = resourceManager.string(
                R.string.sw_booking_info_actual,
                currentTime().dateShortDayOfMonthAndYear()
            ),
            content = when (state.operation) {
                is Operation.Failure -> CancellationInfoViewState.Content.Failure(state.operation.value)
                Operation.Preparing -> CancellationInfoViewState.Content.Loading
                is Operation.Success -> {
                    // Strips a double quote only when one is at both ends. For example, "Free" in
                    // quotes becomes Free, but a lone leading quote stays.
                    val unquotedContent = state.content?.removeSurrounding("\"")
                    val preparedContent = unquotedContent?.removeUTFCharacters()
                    // Train bookings get a fixed cancellation text when nothing usable was
                    // fetched.
                    val needAdditionalText = state.item.serviceType.someOrNull() == BookingItemPartResponse.Type.TRAIN
                    // Text made only of whitespace after cleanup counts as missing and falls
                    // through to the fallbacks.
                    if (preparedContent!=null && preparedContent.isNotBlank()) {
                        CancellationInfoViewState.Content.Loaded(preparedContent)
                    } else if ((preparedContent==null || preparedContent.isBlank()) && needAdditionalText) {
                        CancellationInfoViewState.Content.Loaded(
                            content = resourceManager.string(R.string.sw_booking_train_cancellation)
                        )
                    } else if (state.additionalText != null) {
                        CancellationInfoViewState.Content.Loaded(
                            content = ""
                        )
                    } else {
                        // Reached when the text is blank, the item is not a train and no
                        // additionalText was given. One example is a state started without a
                        // request, whose content is null.
                        CancellationInfoViewState.Content.Failure(NetworkFailure.NO_DATA)
                    }
                }
            },
            additionalText = state.additionalText,
        )
    }
}
