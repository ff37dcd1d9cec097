/*
 * Turns trip-related enum values from the network DTOs into what the UI shows: localized text,
 * theme colors and drawable or string resource ids. Each function or property is one exhaustive
 * `when` over its enum, so adding an enum constant stops compilation until every mapping here
 * handles it. Text functions resolve the id through `resourceManager.string` at once and return
 * the text, while the `drawableResId`, `stringResId` and `stringResPluralId` properties return raw
 * ids for the caller to resolve. The common-DTO `TripStatus` and the trips-spec `TripStatus` get
 * matching text and color mappings, and no state is shared between any of the functions.
 */
package com.solvatec.core.presentation.formatters

import androidx.compose.ui.graphics.Color
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.tripStatusColors
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.common.dto.CarClass as TransferCarClass
import com.solvatec.core.network.common.dto.FareStatus as TripFareStatus
import com.solvatec.core.network.common.dto.ServiceStatusExplanation as TripServicePartServiceStatusExplanation
import com.solvatec.core.network.common.dto.TariffType as TripsTariffType
import com.solvatec.core.network.common.dto.TripServicePartResponse.Type as TripServiceType
import com.solvatec.core.network.common.dto.TripStatus
import com.solvatec.core.network.specs.trips.common.TripStatus as TripsTripStatus
import com.solvatec.core.presentation.R
import com.solvatec.core.presentation.R.string as SM
import stg.design.components.R as cmp_R
import stg.presentation.resource.ResourceManager

/**
 * The two awaiting states share one label, so this text cannot tell confirmation apart from
 * ticketing.
 */
fun TripStatus.convertToReadableFormat(resourceManager: ResourceManager): String =
    resourceManager.string(
        when (this) {
            TripStatus.BOOKED -> R.string.trip_status_booked
            TripStatus.CANCELLED -> R.string.trip_status_cancelled
            TripStatus.COMPLETED -> R.string.trip_status_completed
            TripStatus.AWAITING_CONFIRMATION, TripStatus.AWAITING_TICKETING -> R.string.trip_status_awaiting
        },
    )

/**
 * The same mapping as the common-DTO version, but for the trips-spec status; the return type is
 * inferred from `resourceManager.string`.
 */
fun TripsTripStatus.convertToReadableFormat(resourceManager: ResourceManager) = resourceManager.string(
    when (this) {
        TripsTripStatus.BOOKED -> R.string.trip_status_booked
        TripsTripStatus.CANCELLED -> R.string.trip_status_cancelled
        TripsTripStatus.COMPLETED -> R.string.trip_status_completed
        TripsTripStatus.AWAITING_CONFIRMATION, TripsTripStatus.AWAITING_TICKETING -> R.string.trip_status_awaiting
    },
)

/**
 * Differs from `convertToReadableFormat` only for AWAITING_CONFIRMATION, which gets its own
 * `trip_status_awaiting_form` text. For example, AWAITING_CONFIRMATION yields
 * `trip_status_awaiting` there but `trip_status_awaiting_form` here, while AWAITING_TICKETING
 * yields `trip_status_awaiting` in both.
 */
fun TripsTripStatus.convertToNewReadableFormat(resourceManager: ResourceManager) = resourceManager.string(
    when (this) {
        TripsTripStatus.BOOKED -> R.string.trip_status_booked
        TripsTripStatus.CANCELLED -> R.string.trip_status_cancelled
        TripsTripStatus.COMPLETED -> R.string.trip_status_completed
        TripsTripStatus.AWAITING_CONFIRMATION -> R.string.trip_status_awaiting_form
        TripsTripStatus.AWAITING_TICKETING -> R.string.trip_status_awaiting
    },
)

/**
 * Colors come from `SolvatecTheme.tripStatusColors`, and both awaiting states share the `awaiting`
 * color, as they share a label in `convertToReadableFormat`.
 */
fun TripStatus.convertToColor(): Color = when (this) {
    TripStatus.BOOKED -> SolvatecTheme.tripStatusColors.booked
    TripStatus.CANCELLED -> SolvatecTheme.tripStatusColors.cancelled
    TripStatus.COMPLETED -> SolvatecTheme.tripStatusColors.completed
    TripStatus.AWAITING_CONFIRMATION, TripStatus.AWAITING_TICKETING -> SolvatecTheme.tripStatusColors.awaiting
}

/**
 * Mirrors the common-DTO color mapping so both status types look the same on screen.
 */
fun TripsTripStatus.convertToColor(): Color = when (this) {
    TripsTripStatus.BOOKED -> SolvatecTheme.tripStatusColors.booked
    TripsTripStatus.CANCELLED -> SolvatecTheme.tripStatusColors.cancelled
    TripsTripStatus.COMPLETED -> SolvatecTheme.tripStatusColors.completed
    TripsTripStatus.AWAITING_CONFIRMATION, TripsTripStatus.AWAITING_TICKETING -> SolvatecTheme.tripStatusColors.awaiting
}

/**
 * Uses this module's own drawables, whereas the `drawableResId` property below draws from the
 * design components resources. Here AEROEXPRESS and TRAIN both map to `ic_train_filled`, while
 * `drawableResId` gives them separate icons.
 */
@Deprecated(message = "Use TripServicePartResponse.Type.drawableResId")
fun TripServiceType.convertToDrawableResId(): Int = when (this) {
    TripServiceType.AEROEXPRESS -> R.drawable.ic_train_filled
    TripServiceType.HOTEL -> R.drawable.ic_hotel_filled
    TripServiceType.AIR -> R.drawable.ic_air_filled
    TripServiceType.TRANSFER -> R.drawable.ic_transfer_filled
    TripServiceType.CUSTOM -> R.drawable.ic_profile_bar
    TripServiceType.TRAIN -> R.drawable.ic_train_filled
    TripServiceType.TAXI_VOUCHER -> R.drawable.ic_taxi_filled
    TripServiceType.FLIGHT_CERTIFICATE -> R.drawable.ic_document_filled
    TripServiceType.VIP_HALL -> R.drawable.ic_vip_filled
    TripServiceType.AIR_ADDITIONAL_SERVICE -> R.drawable.ic_additional_service
    TripServiceType.MICE -> R.drawable.ic_event
    TripServiceType.BUS -> R.drawable.ic_bus
}

/**
 * Icons come from the design components `cmp_R`, with one distinct drawable for each of the twelve
 * service types.
 */
val TripServiceType.drawableResId: Int
    get() = when (this) {
        TripServiceType.AEROEXPRESS -> cmp_R.drawable.aeroexpress
        TripServiceType.HOTEL -> cmp_R.drawable.hotel
        TripServiceType.AIR -> cmp_R.drawable.plane
        TripServiceType.TRANSFER -> cmp_R.drawable.transfer
        TripServiceType.CUSTOM -> cmp_R.drawable.request_document
        TripServiceType.TRAIN -> cmp_R.drawable.train_tickets
        TripServiceType.TAXI_VOUCHER -> cmp_R.drawable.taxi
        TripServiceType.FLIGHT_CERTIFICATE -> cmp_R.drawable.document
        TripServiceType.VIP_HALL -> cmp_R.drawable.vip
        TripServiceType.AIR_ADDITIONAL_SERVICE -> cmp_R.drawable.additional_service
        TripServiceType.MICE -> cmp_R.drawable.event
        TripServiceType.BUS -> cmp_R.drawable.bus
    }

/**
 * Singular service labels from the `SM` string alias; FLIGHT_CERTIFICATE takes its text from a
 * `booking_type_` key rather than a `service_` key.
 */
val TripServiceType.stringResId: Int
    get() = when (this) {
        TripServiceType.AEROEXPRESS -> SM.service_aeroexpress_name
        TripServiceType.HOTEL -> SM.service_hotel_name
        TripServiceType.AIR -> SM.service_plane_name
        TripServiceType.TRANSFER -> SM.service_transfer_name
        TripServiceType.TRAIN -> SM.service_train_tickets_name
        TripServiceType.CUSTOM -> SM.service_custom_name
        TripServiceType.TAXI_VOUCHER -> SM.service_taxi_name
        TripServiceType.FLIGHT_CERTIFICATE -> SM.booking_type_flight_certificate
        TripServiceType.VIP_HALL -> SM.service_vip_hall
        TripServiceType.AIR_ADDITIONAL_SERVICE -> SM.service_air_additional_service
        TripServiceType.MICE -> SM.service_event
        TripServiceType.BUS -> SM.service_bus
    }

/**
 * Plural labels that pair with `stringResId`, each taken from the same `SM` string alias. BUS
 * reads `trip_type_bus_plural`, not a `service_` key, so renaming service keys would leave this
 * entry unchanged.
 */
val TripServiceType.stringResPluralId: Int
    get() = when (this) {
        TripServiceType.AEROEXPRESS -> SM.service_aeroexpress_name_plural
        TripServiceType.HOTEL -> SM.service_hotel_name_plural
        TripServiceType.AIR -> SM.service_plane_name_plural
        TripServiceType.TRANSFER -> SM.service_transfer_name_plural
        TripServiceType.TRAIN -> SM.service_train_tickets_name_plural
        TripServiceType.CUSTOM -> SM.service_custom_name_plural
        TripServiceType.TAXI_VOUCHER -> SM.service_taxi_name_plural
        TripServiceType.FLIGHT_CERTIFICATE -> SM.service_flight_certificate_plural
        TripServiceType.VIP_HALL -> SM.service_vip_hall_plural
        TripServiceType.AIR_ADDITIONAL_SERVICE -> SM.service_air_additional_service_plural
        TripServiceType.MICE -> SM.service_event_plural
        TripServiceType.BUS -> SM.trip_type_bus_plural
    }

/**
 * Each of the five explanation values has its own status text. Unlike the trip status mappings, no
 * two values share a label here.
 */
fun TripServicePartServiceStatusExplanation.convertToReadableFormat(resourceManager: ResourceManager): String =
    resourceManager.string(
        when (this) {
            TripServicePartServiceStatusExplanation.CREATED -> R.string.service_status_created
            TripServicePartServiceStatusExplanation.CHANGED -> R.string.service_status_changed
            TripServicePartServiceStatusExplanation.CANCELED -> R.string.service_status_canceled
            TripServicePartServiceStatusExplanation.METADATA -> R.string.service_status_metadata
            TripServicePartServiceStatusExplanation.HIDDEN -> R.string.service_status_hidden
        },
    )

/**
 * Gives the tariff's short name. ROUNDTRIP uses the `twoway` key, so names in code and in the
 * resources do not match for that value.
 */
fun TripsTariffType.tariffToTextFormat(resourceManager: ResourceManager): String = resourceManager.string(
    when (this) {
        TripsTariffType.STANDARD -> R.string.tariff_standard
        TripsTariffType.PRESTANDARD -> R.string.tariff_prestandard
        TripsTariffType.BUSINESS -> R.string.tariff_business
        TripsTariffType.ROUNDTRIP -> R.string.tariff_twoway
    },
)

/**
 * Gives the longer description for the same tariffs as `tariffToTextFormat`, with the same
 * ROUNDTRIP-to-`twoway` key pairing.
 */
fun TripsTariffType.descriptionToTextFormat(resourceManager: ResourceManager): String = resourceManager.string(
    when (this) {
        TripsTariffType.STANDARD -> R.string.description_standard
        TripsTariffType.PRESTANDARD -> R.string.description_prestandard
        TripsTariffType.BUSINESS -> R.string.description_business
        TripsTariffType.ROUNDTRIP -> R.string.description_twoway
    },
)

/**
 * Gives the car class title, read from the `car_class_tariff_` keys.
 */
fun TransferCarClass.classToTextFormat(resourceManager: ResourceManager): String = resourceManager.string(
    when (this) {
        TransferCarClass.STANDARD -> R.string.car_class_tariff_standard
        TransferCarClass.COMFORT -> R.string.car_class_tariff_comfort
        TransferCarClass.BUSINESS -> R.string.car_class_tariff_business
        TransferCarClass.MINIVAN -> R.string.car_class_tariff_minivan
        TransferCarClass.MINIBUS -> R.string.car_class_tariff_minibus
    },
)

/**
 * Gives the car description, read from the `car_class_description_` keys, while
 * `classToTextFormat` supplies the title for the same class.
 */
fun TransferCarClass.carToTextFormat(resourceManager: ResourceManager): String = resourceManager.string(
    when (this) {
        TransferCarClass.STANDARD -> R.string.car_class_description_standard
        TransferCarClass.COMFORT -> R.string.car_class_description_comfort
        TransferCarClass.BUSINESS -> R.string.car_class_description_business
        TransferCarClass.MINIVAN -> R.string.car_class_description_minivan
        TransferCarClass.MINIBUS -> R.string.car_class_description_minibus
    },
)

/**
 * Picture ids run from `transfer_type_a` to `transfer_type_e` in the order STANDARD, COMFORT,
 * BUSINESS, MINIVAN, MINIBUS, so reordering this list changes which picture each class shows.
 */
fun TransferCarClass.convertToDrawableResId(): Int = when (this) {
    TransferCarClass.STANDARD -> R.drawable.transfer_type_a
    TransferCarClass.COMFORT -> R.drawable.transfer_type_b
    TransferCarClass.BUSINESS -> R.drawable.transfer_type_c
    TransferCarClass.MINIVAN -> R.drawable.transfer_type_d
    TransferCarClass.MINIBUS -> R.drawable.transfer_type_e
}

/**
 * Only the three air cabin tariffs are mapped; this function is separate from the
 * `TripsTariffType` tariff mapping above.
 */
fun AirTariffType.tariffToTextFormat(resourceManager: ResourceManager): String = resourceManager.string(
    when (this) {
        AirTariffType.ECONOMY -> R.string.air_tariff_economy
        AirTariffType.BUSINESS -> R.string.air_tariff_business
        AirTariffType.FIRST -> R.string.air_tariff_first
    },
)

/**
 * The receiver is nullable, so callers can invoke this on a missing fare status without a safe
 * call. A null value and NOT_DEFINED both show `not_included`, so the UI cannot tell an absent
 * status from an undefined one.
 */
fun TripFareStatus?.toStringRes(resourceManager: ResourceManager) = resourceManager.string(
    when (this) {
        TripFareStatus.INCLUDED -> R.string.included
        TripFareStatus.CHARGE -> R.string.charge
        TripFareStatus.NOT_OFFERED -> R.string.not_offered
        TripFareStatus.NOT_PENALTY -> R.string.not_penalty
        null, TripFareStatus.NOT_DEFINED -> R.string.not_included
    },
)
