/*
 * Builds the screen model for refunding or changing one trip service from a
 * TripServiceActionState. The transform picks a title from the action and service type. It then
 * chooses one content variant through an ordered when: annulation dialog, account or details
 * failure, loading, a loaded form built from the selected item's actual version, and finally a
 * NO_DATA failure. The helper functions below turn a service type into title, description and
 * reason-hint strings through the ResourceManager. The transform keeps no state of its own apart
 * from the captured resource manager.
 */
package com.solvatec.feature.trips.trip_service_action.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.trips.common.ui.MiniServiceCard
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.EmployeeReadableNullable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.ui.toMiniCard
import com.solvatec.feature.trips.trip_detail.store.getTitle
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

/**
 * Title and demo flag are always filled; content holds the single variant the screen body renders.
 */
data class TripServiceActionViewState(
    val title: String,
    val isDemo: Boolean,
    val content: Content,
) {
    /**
     * The transform returns exactly one of these variants for each state, chosen by the first
     * matching branch.
     */
    sealed interface Content {
        /**
         * Form state for a service. Reason is the user's comment text taken from state.comment,
         * and information is an optional extra block under the form.
         */
        data class Loaded(
            val card: MiniServiceCard?,
            val description: String?,
            val reason: String,
            val reasonDescription: String?,
            val showSendButton: Boolean,
            val information: Information?,
        ) : Content {
            /**
             * AirInformation is used for an air change. AirAdditionalDialog lists additional air
             * services that are linked to the air item being refunded.
             */
            sealed class Information {
                data object AirInformation : Information()

                data class AirAdditionalDialog(
                    val items: List<AirAdditionalItem>,
                ) : Information() {
                    /**
                     * All fields are display-ready strings. Name falls back to empty, passenger is
                     * joined short names, and destination is an optional date range followed by a
                     * route.
                     */
                    data class AirAdditionalItem(
                        val name: String,
                        val passenger: String,
                        val destination: String,
                    )
                }
            }
        }

        data object Preparing : Content

        /**
         * Replaces the form when a refund is asked for a service type outside
         * serviceTypesWithAnnul. isLoading is true only while actionOperation is preparing; a null
         * actionOperation gives false.
         */
        data class AnnulationDialog(
            val isLoading: Boolean,
        ) : Content

        data class Failure(val error: NetworkFailure) : Content
    }
}

/**
 * The returned transform captures resourceManager and uses it for every string lookup.
 */
fun tripServiceActionStateTransform(
    resourceManager: ResourceManager,
) = object : StateTransform<TripServiceActionState, TripServiceActionViewState> {

    override suspend fun invoke(state: TripServiceActionState): TripServiceActionViewState {
        // isDemo is true only when the account is loaded and isDemo is
        // true. A failed or loading account gives false.
        return TripServiceActionViewState(
            title = when (state.action) {
                // The title depends only on action and serviceType, so it is set even while
                // details are loading or have failed.
                TripServiceActionData.TripAction.REFUND -> getAnnulationTitle(
                    state.serviceType,
                    resourceManager
                )

                TripServiceActionData.TripAction.CHANGE -> getChangeTitle(
                    state.serviceType,
                    resourceManager
                )
            },
            isDemo = state.account.successOrNull()?.info?.isDemo == true ,
            content = run {
                // Resolves the selected item in four steps: loaded details, items whose someOrNull
                // is non-null, the first one with id equal to serviceId, then its actual version
                // if present. A miss at any step yields null.
                val actualVersion = state.details.successOrNull()?.tripItems
                    ?.mapNotNull { it.someOrNull() }
                    ?.find { it.id == state.serviceId }
                    ?.actualVersion?.someOrNull()

                // The first matching branch wins. A REFUND for a type without annulation shows the
                // dialog even if the account failed or details are still loading. An account
                // failure is shown before a details failure, and any failure is shown before
                // Preparing.
                when {
                    state.serviceType !in state.serviceTypesWithAnnul && state.action == TripServiceActionData.TripAction.REFUND -> {
                        TripServiceActionViewState.Content.AnnulationDialog(
                            isLoading = state.actionOperation?.isPreparing == true
                        )
                    }

                    state.account is Operation.Failure -> TripServiceActionViewState.Content.Failure(
                        state.account.value
                    )

                    state.details is Operation.Failure -> TripServiceActionViewState.Content.Failure(
                        state.details.value
                    )

                    // Any one of the three operations still preparing shows Preparing. A null
                    // actionOperation counts as not preparing.
                    state.details.isPreparing || state.actionOperation?.isPreparing == true || state.account.isPreparing -> TripServiceActionViewState.Content.Preparing

                    // Requires loaded details, plus either a buildable card or a non-REFUND
                    // action. A CHANGE with no matching item passes this check and ends in NO_DATA
                    // below. A REFUND whose card is null falls to the final else.
                    state.details is Operation.Success && (
                            actualVersion?.toMiniCard(resourceManager) != null ||
                                    state.action != TripServiceActionData.TripAction.REFUND
                            ) -> {
                        // Additional air services that belong to the selected flight
                        val additionalServices = when (actualVersion?.serviceType) {
                            // Only an AIR item collects extras. It scans every trip item's actual
                            // version and keeps the AirAdditionalService ones whose airTripItemId
                            // equals serviceId; other types get an empty list.
                            TripServicePartResponse.Type.AIR -> state.details.value.tripItems
                                .mapNotNull { it.someOrNull() }
                                .mapNotNull { it.actualVersion.someOrNull() }
                                .filter {
                                    it.service is NewTripServicePartResponse.AirAdditionalService &&
                                            it.service.airTripItemId == state.serviceId
                                }

                            else -> emptyList()
                        }

                        // A null actualVersion can reach this point only for a CHANGE, because a
                        // REFUND needs a non-null card to pass the branch check.
                        if (actualVersion != null) {
                            // showSendButton is always true for a refund. For a change it turns
                            // true only once the comment has non-blank text, so a comment of
                            // spaces still hides it.
                            TripServiceActionViewState.Content.Loaded(
                                card = actualVersion.toMiniCard(resourceManager),
                                description = getDescription(state.serviceType, resourceManager),
                                reason = state.comment,
                                reasonDescription = when (state.action) {
                                    // For an AIR refund that has linked extras this hint is null,
                                    // because the AirAdditionalDialog takes its place.
                                    TripServiceActionData.TripAction.REFUND -> actualVersion.serviceType.reasonDescription(
                                        resourceManager,
                                        additionalServices
                                    )

                                    // Every change gets the same hint, whatever the service type.
                                    TripServiceActionData.TripAction.CHANGE -> resourceManager.string(
                                        R.string.sw_trips_write_change
                                    )
                                },
                                showSendButton = state.action != TripServiceActionData.TripAction.CHANGE ||
                                        state.comment.isNotBlank(),
                                information = when {
                                    // AIR with CHANGE gives the info block. AIR with REFUND and at
                                    // least one linked extra gives the dialog. Every other
                                    // combination gives null.
                                    actualVersion.serviceType == TripServicePartResponse.Type.AIR &&
                                            state.action == TripServiceActionData.TripAction.CHANGE -> {
                                        TripServiceActionViewState.Content.Loaded.Information.AirInformation
                                    }

                                    actualVersion.serviceType == TripServicePartResponse.Type.AIR &&
                                            state.action == TripServiceActionData.TripAction.REFUND && additionalServices.isNotEmpty() -> {
                                        // The safe cast skips any item that is not an
                                        // AirAdditionalService, although the filter above already
                                        // kept only those.
                                        TripServiceActionViewState.Content.Loaded.Information.AirAdditionalDialog(
                                            items = additionalServices.mapNotNull { item ->
                                                val additionalService =
                                                    item.service as? NewTripServicePartResponse.AirAdditionalService
                                                        ?: return@mapNotNull null
                                                TripServiceActionViewState.Content.Loaded.Information.AirAdditionalDialog.AirAdditionalItem(
                                                    name = item.getTitle(resourceManager) ?: "",
                                                    passenger = item.employees.joinToString {
                                                        // Each employee becomes a short-format name;
                                                        // joinToString uses its default ", " separator.
                                                        EmployeeReadableNullable(
                                                            surname = it.surname,
                                                            name = it.name,
                                                            patronymic = it.patronymic
                                                        ).shortFormat()
                                                    },
                                                    destination = (additionalService.checkInDate
                                                        ?.let {
                                                            // The date part and its trailing ", " appear only
                                                            // when checkInDate is set. The route reads the first
                                                            // segment's departure and the last segment's
                                                            // arrival, e.g. "CityA (AAA) — CityB (BBB)". first()
                                                            // and last() throw on an empty segments list, so at
                                                            // least one segment is expected.
                                                            DateReadable(
                                                                start = it,
                                                                end = additionalService.checkOutDate
                                                            ).format() + ", "
                                                        }
                                                        .orEmpty() +

                                                            additionalService.segments.first().departureAirport.let {
                                                                "${it.city} (${it.code})"
                                                            } +

                                                            " \u2014 " +

                                                            additionalService.segments.last().arrivalAirport.let {
                                                                "${it.city} (${it.code})"
                                                            })
                                                )
                                            }
                                        )
                                    }

                                    else -> null
                                },
                            )
                        } else {
                            // Reached when details are loaded but no matching actual version
                            // exists, which happens only for a CHANGE.
                            TripServiceActionViewState.Content.Failure(
                                NetworkFailure.NO_DATA
                            )
                        }
                    }

                    else -> TripServiceActionViewState.Content.Failure(
                        NetworkFailure.NO_DATA
                    )
                }
            },
        )
    }
}

/**
 * Returns the shared refund-reason prompt for HOTEL, TRAIN and BUS, and for AIR with no linked
 * additional services. Every other type, and AIR with extras, gets null.
 */
fun TripServicePartResponse.Type.reasonDescription(
    resourceManager: ResourceManager,
    additionalServices: List<NewTripDetailItemPartResponse.ActualVersion>,
): String? {
    return when {
        this == TripServicePartResponse.Type.HOTEL ||
                this == TripServicePartResponse.Type.TRAIN ||
                this == TripServicePartResponse.Type.BUS -> {
            resourceManager.string(R.string.sw_trips_write_refund_reasin)
        }

        this == TripServicePartResponse.Type.AIR &&
                additionalServices.isEmpty() -> {
            resourceManager.string(R.string.sw_trips_write_refund_reasin)
        }

        else -> null
    }
}

/**
 * Exhaustive when over the enum with no else, so a new type constant stops compilation until it is
 * mapped here. AIR, HOTEL, TRANSFER, VIP_HALL and MICE have their own titles; the rest share a
 * generic one.
 */
private fun getChangeTitle(
    serviceType: TripServicePartResponse.Type,
    resourceManager: ResourceManager,
): String = when (serviceType) {
    TripServicePartResponse.Type.AIR -> resourceManager.string(R.string.sw_trips_change_avia)
    TripServicePartResponse.Type.HOTEL -> resourceManager.string(R.string.sw_trips_change_booking)
    TripServicePartResponse.Type.TRANSFER -> resourceManager.string(R.string.sw_trips_change_trnsfer)
    TripServicePartResponse.Type.VIP_HALL -> resourceManager.string(R.string.sw_trips_change_vip)

    TripServicePartResponse.Type.BUS,
    TripServicePartResponse.Type.TRAIN,
    TripServicePartResponse.Type.CUSTOM,
    TripServicePartResponse.Type.AEROEXPRESS,
    TripServicePartResponse.Type.FLIGHT_CERTIFICATE,
    TripServicePartResponse.Type.TAXI_VOUCHER,
    TripServicePartResponse.Type.AIR_ADDITIONAL_SERVICE,
    -> resourceManager.string(
        R.string.sw_trips_change_service,
    )

    TripServicePartResponse.Type.MICE -> resourceManager.string(R.string.sw_trips_change_mice)
}

/**
 * Ticket-style title for AIR, TRAIN and AEROEXPRESS, and booking-style title for every other type.
 * Like the change title, it is exhaustive without an else.
 */
fun getAnnulationTitle(
    serviceType: TripServicePartResponse.Type,
    resourceManager: ResourceManager,
): String = when (serviceType) {
    TripServicePartResponse.Type.AIR,
    TripServicePartResponse.Type.TRAIN,
    TripServicePartResponse.Type.AEROEXPRESS,
    -> resourceManager.string(R.string.sw_trips_ticket_refund)

    TripServicePartResponse.Type.HOTEL,
    TripServicePartResponse.Type.TRANSFER,
    TripServicePartResponse.Type.VIP_HALL,
    TripServicePartResponse.Type.BUS,
    TripServicePartResponse.Type.CUSTOM,
    TripServicePartResponse.Type.FLIGHT_CERTIFICATE,
    TripServicePartResponse.Type.TAXI_VOUCHER,
    TripServicePartResponse.Type.AIR_ADDITIONAL_SERVICE,
    TripServicePartResponse.Type.MICE,
    -> resourceManager.string(R.string.sw_trips_booking_refund)
}

/**
 * Gives the ticket text for AIR and the booking text for HOTEL, TRANSFER and VIP_HALL. The
 * remaining types get null, so Loaded.description is null for them.
 */
private fun getDescription(
    serviceType: TripServicePartResponse.Type,
    resourceManager: ResourceManager,
): String? = when (serviceType) {
    TripServicePartResponse.Type.AIR -> resourceManager.string(R.string.sw_trips_your_airticket)

    TripServicePartResponse.Type.HOTEL,
    TripServicePartResponse.Type.TRANSFER,
    TripServicePartResponse.Type.VIP_HALL,
    -> resourceManager.string(R.string.sw_trips_your_booking)

    TripServicePartResponse.Type.BUS,
    TripServicePartResponse.Type.TRAIN,
    TripServicePartResponse.Type.CUSTOM,
    TripServicePartResponse.Type.AEROEXPRESS,
    TripServicePartResponse.Type.FLIGHT_CERTIFICATE,
    TripServicePartResponse.Type.TAXI_VOUCHER,
    TripServicePartResponse.Type.AIR_ADDITIONAL_SERVICE,
    TripServicePartResponse.Type.MICE,
    -> null
}
