/*
 * Maps ApprovalsListState to the view state shown on screen, choosing loading, failure or loaded
 * content from fetchOperation. A NO_DATA failure is shown as three empty sections that keep the
 * booking banner, while connection and general errors become localized failure text. A successful
 * list is filtered to trips and expense reports and sorted newest first. It is then split into
 * full, orders and expenseReports sections, each of which is Data or Empty and carries its own
 * banner state. Each item becomes a card with a lowercased type label, a creation date relative to
 * today, a title and an author line.
 */
package com.solvatec.feature.approvals.list.store

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalsItemResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R
import com.solvatec.core.presentation.entities.booking.toState
import com.solvatec.core.presentation.formatters.DateTimeReadable
import com.solvatec.core.presentation.formatters.relativeOfCurrent
import com.solvatec.core.presentation.isPreparing
import com.solvatec.feature.approvals.list.store.ApprovalsListViewState.Content.Loaded.Content as Section
import com.solvatec.feature.approvals.R as ApprovalsR
import io.github.quarito.keemun.core.StateTransform
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import stg.datetime.datetime.now
import stg.presentation.resource.ResourceManager

/**
 * isRefreshing is kept apart from content so a refresh indicator can be shown over content that is
 * already loaded.
 */
data class ApprovalsListViewState(
    val isRefreshing: Boolean,
    val content: Content,
) {
    sealed class Content {
        data object Loading : Content()

        /**
         * The three sections are built independently, so one can be Empty while another holds
         * Data, for example when only expense reports exist.
         */
        data class Loaded(
            val full: Content,
            val orders: Content,
            val expenseReports: Content,
        ) : ApprovalsListViewState.Content() {
            sealed class Content {
                abstract val bookingInfoBanner: BookingInfoBanner.State?

                data class Empty(
                    override val bookingInfoBanner: BookingInfoBanner.State?,
                ) : Content()

                data class Data(
                    override val bookingInfoBanner: BookingInfoBanner.State?,
                    val cards: List<Card>,
                ) : Content() {
                    data class Card(
                        val id: String,
                        val type: String,
                        val dateOfCreated: String,
                        val title: String,
                        val author: String,
                    )
                }
            }
        }

        /**
         * title and description are already localized strings from the resource manager.
         */
        data class Failure(
            val title: String,
            val description: String,
        ) : Content()
    }
}

/**
 * today is read each time the transform runs, so relative dates follow the current day rather than
 * the day of the fetch.
 */
public fun approvalsListStateTransform(
    resourceManager: ResourceManager,
): StateTransform<ApprovalsListState, ApprovalsListViewState> = StateTransform { state ->
    ApprovalsListViewState(
        isRefreshing = state.refreshOperation?.isPreparing == true,
        content = when (val fetchOperation = state.fetchOperation) {
            // Loading carries no banner, so a banner set in state is hidden until the fetch
            // finishes.
            Operation.Preparing -> ApprovalsListViewState.Content.Loading
            is Operation.Failure -> fetchOperation.value.toContent(
                resourceManager = resourceManager,
                bookingInfoBanner = state.bookingInfoBanner,
            )

            is Operation.Success<List<ApprovalsItemResponse>> -> fetchOperation.value.toContent(
                resourceManager = resourceManager,
                today = LocalDate.now(),
                bookingInfoBanner = state.bookingInfoBanner,
            )
        }
    )
}

/**
 * NO_DATA is shown as an empty result rather than an error, so its sections keep the banner;
 * NO_CONNECTION and ERROR drop it.
 */
private fun NetworkFailure.toContent(
    resourceManager: ResourceManager,
    bookingInfoBanner: BookingInfoBanner?,
): ApprovalsListViewState.Content = when (this) {
    NetworkFailure.NO_DATA -> ApprovalsListViewState.Content.Loaded(
        Section.Empty(
            bookingInfoBanner = bookingInfoBanner?.toState(resourceManager),
        ),
        Section.Empty(
            bookingInfoBanner = bookingInfoBanner?.toState(resourceManager),
        ),
        Section.Empty(
            bookingInfoBanner = bookingInfoBanner?.toState(resourceManager),
        ),
    )

    NetworkFailure.NO_CONNECTION -> ApprovalsListViewState.Content.Failure(
        title = resourceManager.string(R.string.no_connection_title),
        description = resourceManager.string(R.string.no_connection_description),
    )

    NetworkFailure.ERROR -> ApprovalsListViewState.Content.Failure(
        title = resourceManager.string(R.string.loading_failed_title),
        description = resourceManager.string(R.string.loading_failed_description),
    )
}

private fun List<ApprovalsItemResponse>.toContent(
    resourceManager: ResourceManager,
    today: LocalDate,
    bookingInfoBanner: BookingInfoBanner?,
): ApprovalsListViewState.Content {
    // Request items are removed here, which keeps the Request branches in toCard from being
    // reached through this path.
    val supportedItemTypes = listOf(ApprovalsItemResponse.Type.Trip, ApprovalsItemResponse.Type.ExpenseReport)
    // Newest items come first, for example dates 3, 1, 2 give 3, 2, 1. The per-type filters below
    // keep that order.
    val filteredItems = this
        .filter { supportedItemTypes.contains(it.type) }
        .sortedByDescending { it.date }

    return ApprovalsListViewState.Content.Loaded(
        full = run {
            filteredItems
                .takeIf { it.isNotEmpty() }
                ?.let { cards ->
                    Section.Data(
                        bookingInfoBanner = bookingInfoBanner?.toState(resourceManager),
                        cards = cards.map { item -> item.toCard(resourceManager, today) },
                    )
                }
                ?: Section.Empty(bookingInfoBanner?.toState(resourceManager))
        },
        orders = run {
            // orders contains only Trip items.
            filteredItems
                .filter { it.type == ApprovalsItemResponse.Type.Trip }
                .takeIf { it.isNotEmpty() }
                ?.let { cards ->
                    Section.Data(
                        bookingInfoBanner = bookingInfoBanner?.toState(resourceManager),
                        cards = cards.map { item -> item.toCard(resourceManager, today) },
                    )
                }
                ?: Section.Empty(bookingInfoBanner?.toState(resourceManager))
        },
        expenseReports = run {
            // expenseReports contains only ExpenseReport items.
            filteredItems
                .filter { it.type == ApprovalsItemResponse.Type.ExpenseReport }
                .takeIf { it.isNotEmpty() }
                ?.let { cards ->
                    Section.Data(
                        bookingInfoBanner = bookingInfoBanner?.toState(resourceManager),
                        cards = cards.map { item -> item.toCard(resourceManager, today) },
                    )
                }
                ?: Section.Empty(bookingInfoBanner?.toState(resourceManager))
        },
    )
}

/**
 * The item date is read as a UTC date-time and converted to the system zone before relative
 * formatting. For example, 23:30 UTC in a UTC+3 zone becomes 02:30 on the next day. author passes
 * sender into the sw_approvals_from format string.
 */
private fun ApprovalsItemResponse.toCard(
    resourceManager: ResourceManager,
    today: LocalDate,
) = Section.Data.Card(
    id = itemId,
    type = when (type) {
        ApprovalsItemResponse.Type.ExpenseReport -> resourceManager.string(ApprovalsR.string.sw_approvals_expense).lowercase()
        ApprovalsItemResponse.Type.Trip -> resourceManager.string(ApprovalsR.string.sw_approvals_order).lowercase()
        // Throws IllegalStateException, so callers must filter out Request items first.
        ApprovalsItemResponse.Type.Request -> error("Unsupported type")
    },
    dateOfCreated = date
        .toInstant(TimeZone.UTC)
        .toLocalDateTime(TimeZone.currentSystemDefault())
        .let { DateTimeReadable(it) }
        .relativeOfCurrent(resourceManager, today),
    title = name.takeIf { it.isNotEmpty() } ?: resourceManager.string(
        when (type) {
            // The title is the item name, or the same type label without lowercasing when the name
            // is empty.
            ApprovalsItemResponse.Type.ExpenseReport -> ApprovalsR.string.sw_approvals_expense
            ApprovalsItemResponse.Type.Trip -> ApprovalsR.string.sw_approvals_order
            ApprovalsItemResponse.Type.Request -> error("Unsupported type")
        }
    ),
    author = resourceManager.string(ApprovalsR.string.sw_approvals_from, sender),
)
