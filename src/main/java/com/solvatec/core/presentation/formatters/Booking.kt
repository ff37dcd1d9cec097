/*
 * Turns booking-related network enums and responses into text, icons and colors for the UI. Most
 * functions are exhaustive when expressions. Each either returns an Android resource id for the
 * caller to resolve, or resolves it at once through a ResourceManager. Type and TransferTypeDto
 * have both forms; they share the same ids, except that Type's TRAIN id differs between its two
 * forms. DocumentType also reformats raw document numbers into spaced groups, and
 * convertToViewStateTitleService builds a service title from a booking part's name and,
 * optionally, its type label. Only Status.getColor is @Composable, since it reads colors from
 * DesignSystemTheme.
 */
package com.solvatec.core.presentation.formatters

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solvatec.core.network.common.dto.AirClass
import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.common.dto.TransferTypeDto
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse.Type
import com.solvatec.core.network.specs.cart.responses.BookingResponse.Status
import com.solvatec.core.network.specs.cart.responses.Details.ServiceDetailData.AeroExpressService.Trip.TariffType
import com.solvatec.core.network.specs.cart.responses.Details.ServiceDetailData.TaxiService.TaxiType
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse.StepCondition
import com.solvatec.core.presentation.R
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import stg.design.theme.DesignSystemTheme
import stg.presentation.resource.ResourceManager

/**
 * Chooses the label set by the employee's code: RU uses the domestic wording and FOREIGN the
 * foreign one. The two sets differ only in the DOMESTIC_PASSPORT string.
 */
fun DocumentType.convertToString(
    resourceManager: ResourceManager,
    employeeCode: BookingItemPartResponse.EmployeeInfo.Employee.Code,
): String = when (employeeCode) {
    BookingItemPartResponse.EmployeeInfo.Employee.Code.RU -> convertToRuString(resourceManager)
    BookingItemPartResponse.EmployeeInfo.Employee.Code.FOREIGN -> convertToForeignString(resourceManager)
}

/**
 * Used for FOREIGN employees; only DOMESTIC_PASSPORT has its own resource here, while the other
 * two share the ids used by convertToRuString.
 */
fun DocumentType.convertToForeignString(resourceManager: ResourceManager): String =
    when (this) {
        DocumentType.DOMESTIC_PASSPORT -> resourceManager.string(R.string.foreign_document_domestic_passport)
        DocumentType.FOREIGN_PASSPORT -> resourceManager.string(R.string.document_foreign_passport)
        DocumentType.BIRTH_CERTIFICATE -> resourceManager.string(R.string.document_birth_certificate)
    }

/**
 * Keep in step with convertToForeignString; both must cover every DocumentType because neither
 * when has an else branch.
 */
fun DocumentType.convertToRuString(resourceManager: ResourceManager): String =
    when (this) {
        DocumentType.DOMESTIC_PASSPORT -> resourceManager.string(R.string.document_domestic_passport)
        DocumentType.FOREIGN_PASSPORT -> resourceManager.string(R.string.document_foreign_passport)
        DocumentType.BIRTH_CERTIFICATE -> resourceManager.string(R.string.document_birth_certificate)
    }

/**
 * Splits the raw number into space-separated groups chosen by document type; it only inserts
 * separators and does not validate the characters.
 */
fun DocumentType.formatNumber(number: String): String {
    return when (this) {
        // Groups as two, two and the rest: "1234567890" becomes "12 34 567890".
        DocumentType.DOMESTIC_PASSPORT -> {
            val part1 = if (number.length >= 2) number.substring(0, 2) else null
            val part2 = if (number.length >= 4) number.substring(2, 4) else null
            val part3 = if (number.length > 4) number.substring(4) else null
            "$part1 $part2 $part3".trim()
        }

        // Groups as two and the rest: "751234567" becomes "75 1234567".
        DocumentType.FOREIGN_PASSPORT -> {
            val part1 = if (number.length >= 2) number.substring(0, 2) else null
            val part2 = if (number.length > 2) number.substring(2) else null
            "$part1 $part2".trim()
        }

        // With six or more characters, the first six are kept, followed by " № " and the
        // remainder, so "ABCDEF123456" becomes "ABCDEF № 123456"; shorter input is appended
        // unchanged.
        DocumentType.BIRTH_CERTIFICATE -> buildString {
            val part = number.takeUnless { it.contentEquals("№") && it.contentEquals(" ") }
            if (part != null && part.length >= 6) {
                // For exactly six characters the remainder is empty, so the result ends with " №
                // ".
                append(number.substring(0, 6))
                append(" № ")
                append(number.substring(6))
            } else {
                append(number)
            }
        }
    }
}

/**
 * Resolves the singular type label, which convertToViewStateTitleService uses as its title prefix.
 * For TRAIN it uses booking_type_train_single, while getStringResId returns booking_type_train.
 */
fun Type.convertToSingleString(
    resourceManager: ResourceManager,
): String {
    return when (this) {
        Type.UNDEFINED -> resourceManager.string(R.string.booking_type_undefined)
        Type.AIR -> resourceManager.string(R.string.booking_type_air_single)
        Type.HOTEL -> resourceManager.string(R.string.booking_type_hotel)
        Type.TRANSFER -> resourceManager.string(R.string.booking_type_transfer)
        Type.TRAIN -> resourceManager.string(R.string.booking_type_train_single)
        Type.CUSTOM -> resourceManager.string(R.string.booking_type_custom)
        Type.AEROEXPRESS -> resourceManager.string(R.string.booking_type_aeroexpress)
        Type.FLIGHT_CERTIFICATE -> resourceManager.string(R.string.booking_type_flight_certificate)
        Type.TAXI_VOUCHER -> resourceManager.string(R.string.booking_type_taxi_voucher)
        Type.TAXI_SUBSCRIPTION -> resourceManager.string(R.string.booking_type_taxi_subscription)
        Type.VIP_HALL -> resourceManager.string(R.string.booking_type_vip_hall)

    }
}

/**
 * UNDEFINED and CUSTOM fall back to this module's ic_profile_bar, and the rest come from the
 * design components' drawables. AIR and FLIGHT_CERTIFICATE share the plane icon, and both taxi
 * types share the taxi icon.
 */
@DrawableRes
fun Type.getDrawableResId(): Int {
    return when (this) {
        Type.UNDEFINED -> R.drawable.ic_profile_bar
        Type.AIR -> stg.design.components.R.drawable.plane
        Type.HOTEL -> stg.design.components.R.drawable.hotel
        Type.TRANSFER -> stg.design.components.R.drawable.transfer
        Type.TRAIN -> stg.design.components.R.drawable.train_tickets
        Type.CUSTOM -> R.drawable.ic_profile_bar
        Type.AEROEXPRESS -> stg.design.components.R.drawable.aeroexpress
        Type.FLIGHT_CERTIFICATE -> stg.design.components.R.drawable.plane
        Type.TAXI_VOUCHER -> stg.design.components.R.drawable.taxi
        Type.TAXI_SUBSCRIPTION -> stg.design.components.R.drawable.taxi
        Type.VIP_HALL -> stg.design.components.R.drawable.vip
    }
}

/**
 * Returns the id without resolving it, for callers that load strings themselves; every entry
 * matches convertToSingleString except TRAIN.
 */
@StringRes
fun Type.getStringResId(): Int {
    return when (this) {
        Type.UNDEFINED -> R.string.booking_type_undefined
        Type.AIR -> R.string.booking_type_air_single
        Type.HOTEL -> R.string.booking_type_hotel
        Type.TRANSFER -> R.string.booking_type_transfer
        Type.TRAIN -> R.string.booking_type_train
        Type.CUSTOM -> R.string.booking_type_custom
        Type.AEROEXPRESS -> R.string.booking_type_aeroexpress
        Type.FLIGHT_CERTIFICATE -> R.string.booking_type_flight_certificate
        Type.TAXI_VOUCHER -> R.string.booking_type_taxi_voucher
        Type.TAXI_SUBSCRIPTION -> R.string.booking_type_taxi_subscription
        Type.VIP_HALL -> R.string.booking_type_vip_hall
    }
}

/**
 * Maps each cabin class to its label id; because the when has no else branch, a new AirClass
 * constant fails to compile until it gets an entry here.
 */
@StringRes
fun AirClass.getToStringId(): Int {
    return when (this) {
        AirClass.ECONOM -> R.string.air_class_econom
        AirClass.BUSINESS -> R.string.air_class_business
        AirClass.FIRST -> R.string.air_class_first
        AirClass.COMFORT -> R.string.air_class_comfort
    }
}

@StringRes
fun TransferTypeDto.getStringResId(): Int {
    return when (this) {
        TransferTypeDto.UNDEFINED -> R.string.transfer_type_undefined
        TransferTypeDto.STANDARD -> R.string.transfer_type_standart
        TransferTypeDto.TOLL_ROAD_STANDARD -> R.string.transfer_type_toll_road_standart
        TransferTypeDto.COMFORT -> R.string.transfer_type_comfort
        TransferTypeDto.TOLL_ROAD_COMFORT -> R.string.transfer_type_toll_road_comfort
        TransferTypeDto.BUSINESS_LITE -> R.string.transfer_type_business_lite
        TransferTypeDto.BUSINESS_COMFORT -> R.string.transfer_type_business_comfort
        TransferTypeDto.BUSINESS -> R.string.transfer_type_business
        TransferTypeDto.TOLL_ROAD_BUSINESS -> R.string.transfer_type_toll_road_business
        TransferTypeDto.MINIVAN -> R.string.transfer_type_minivan
        TransferTypeDto.MINIVAN_VIP -> R.string.transfer_type_minivan_vip
        TransferTypeDto.MINI_BUS -> R.string.transfer_type_mini_bus
        TransferTypeDto.LARGE_MINI_BUS -> R.string.transfer_type_large_mini_bus
        TransferTypeDto.EXECUTIVE -> R.string.transfer_type_executive
        TransferTypeDto.BUS -> R.string.transfer_type_bus
    }
}

/**
 * Resolves the same ids as getStringResId through the ResourceManager instead of returning them.
 */
fun TransferTypeDto.convertToString(
    resourceManager: ResourceManager,
): String {
    return when (this) {
        TransferTypeDto.UNDEFINED -> resourceManager.string(R.string.transfer_type_undefined)
        TransferTypeDto.STANDARD -> resourceManager.string(R.string.transfer_type_standart)
        TransferTypeDto.TOLL_ROAD_STANDARD ->
            resourceManager.string(R.string.transfer_type_toll_road_standart)

        TransferTypeDto.COMFORT -> resourceManager.string(R.string.transfer_type_comfort)
        TransferTypeDto.TOLL_ROAD_COMFORT ->
            resourceManager.string(R.string.transfer_type_toll_road_comfort)

        TransferTypeDto.BUSINESS_LITE -> resourceManager.string(R.string.transfer_type_business_lite)
        TransferTypeDto.BUSINESS_COMFORT ->
            resourceManager.string(R.string.transfer_type_business_comfort)

        TransferTypeDto.BUSINESS -> resourceManager.string(R.string.transfer_type_business)
        TransferTypeDto.TOLL_ROAD_BUSINESS ->
            resourceManager.string(R.string.transfer_type_toll_road_business)

        TransferTypeDto.MINIVAN -> resourceManager.string(R.string.transfer_type_minivan)
        TransferTypeDto.MINIVAN_VIP -> resourceManager.string(R.string.transfer_type_minivan_vip)
        TransferTypeDto.MINI_BUS -> resourceManager.string(R.string.transfer_type_mini_bus)
        TransferTypeDto.LARGE_MINI_BUS -> resourceManager.string(R.string.transfer_type_large_mini_bus)
        TransferTypeDto.EXECUTIVE -> resourceManager.string(R.string.transfer_type_executive)
        TransferTypeDto.BUS -> resourceManager.string(R.string.transfer_type_bus)
    }
}

/**
 * Taxi class labels live under the transfer_taxi_ resource names, and every constant has its own
 * string.
 */
fun TaxiType.convertToString(resourceManager: ResourceManager): String =
    when (this) {
        TaxiType.UNDEFINED -> resourceManager.string(R.string.transfer_taxi_undefined)
        TaxiType.ECONOMY -> resourceManager.string(R.string.transfer_taxi_economy)
        TaxiType.COMFORT -> resourceManager.string(R.string.transfer_taxi_comfort)
        TaxiType.COMFORT_PLUS -> resourceManager.string(R.string.transfer_taxi_comfort_plus)
        TaxiType.BUSINESS -> resourceManager.string(R.string.transfer_taxi_business)
        TaxiType.CHILDREN -> resourceManager.string(R.string.transfer_taxi_children)
        TaxiType.MINIVAN -> resourceManager.string(R.string.transfer_taxi_minivan)
        TaxiType.CRUISE -> resourceManager.string(R.string.transfer_taxi_cruise)
        TaxiType.PREMIER -> resourceManager.string(R.string.transfer_taxi_premier)
        TaxiType.OPTIMUM -> resourceManager.string(R.string.transfer_taxi_optimum)
        TaxiType.LITE -> resourceManager.string(R.string.transfer_taxi_lite)
        TaxiType.STANDART -> resourceManager.string(R.string.transfer_taxi_standart)
    }

/**
 * Aeroexpress tariff labels; each of the four tariffs maps to its own string.
 */
fun TariffType.convertToString(resourceManager: ResourceManager): String =
    when (this) {
        TariffType.PRESTANDART -> resourceManager.string(R.string.aeroexpress_tariff_prestandard)
        TariffType.STANDART -> resourceManager.string(R.string.aeroexpress_tariff_standard)
        TariffType.TWO_WAY -> resourceManager.string(R.string.aeroexpress_tariff_two_way)
        TariffType.BUSINESS -> resourceManager.string(R.string.aeroexpress_tariff_business)
    }

/**
 * Label id for an order's approval status; getColor gives the matching color for the same status.
 */
@StringRes
fun Status.getStringResId(): Int {
    return when (this) {
        Status.NORMAL -> R.string.order_statuses_normal
        Status.WAITING_APPROVE -> R.string.order_statuses_waiting_approve
        Status.APPROVED -> R.string.order_statuses_approved
        Status.DECLINED -> R.string.order_statuses_declined
        Status.AUTO_APPROVED -> R.string.order_statuses_auto_approved
        Status.AUTO_DECLINED -> R.string.order_statuses_auto_declined
    }
}

@Composable
fun Status.getColor(): Color {
    return when (this) {
        // NORMAL counts as success, along with both approved states.
        Status.AUTO_APPROVED,
        Status.APPROVED,
        Status.NORMAL -> DesignSystemTheme.colors.feedback.success

        Status.WAITING_APPROVE -> DesignSystemTheme.colors.feedback.warning
        // Manual and automatic declines share the error color.
        Status.AUTO_DECLINED,
        Status.DECLINED -> DesignSystemTheme.colors.feedback.error
    }
}

/**
 * Builds the display title of a booking part from data.name. Only AIR and TRAIN get the type
 * prefix, and only when isTyped is true. TRANSFER names get an upper-case first letter, and every
 * other type, including a null type, returns the name unchanged.
 */
fun BookingItemPartResponse.convertToViewStateTitleService(
    resourceManager: ResourceManager,
    isTyped: Boolean = false
): String {
    // The lazy has no synchronization, so the label is resolved only when the AIR or TRAIN branch
    // reads it, on the calling thread. When isTyped is false or someOrNull gives null, the prefix
    // is empty.
    val prefix by lazy(LazyThreadSafetyMode.NONE) {
        serviceType.someOrNull()?.let {
            // The trailing space separates label and name: a label "L" and a name "N" give "L N".
            if (isTyped) {
                "${it.convertToSingleString(resourceManager)} "
            } else {
                ""
            }
        } ?: ""
    }
    // The null branch is required because someOrNull yields a nullable type; it falls back to the
    // bare name.
    return when (serviceType.someOrNull()) {
        Type.AIR,
        Type.TRAIN -> {
            prefix + data.name
        }

        Type.TRANSFER -> {
            // Only a lower-case first character is changed, using Locale.ROOT so the result does
            // not depend on the device locale. For example, "shuttle to airport" becomes "Shuttle
            // to airport", and an empty name stays empty.
            data.name.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
            }
        }

        Type.HOTEL -> data.name
        Type.CUSTOM -> data.name
        Type.AEROEXPRESS -> data.name
        Type.UNDEFINED -> data.name
        Type.FLIGHT_CERTIFICATE -> data.name
        Type.TAXI_VOUCHER -> data.name
        Type.TAXI_SUBSCRIPTION -> data.name
        Type.VIP_HALL -> data.name
        null -> data.name
    }
}

/**
 * Both ONE_OF_ALL_APPROVERS variants map to the same selected-approver string, so the label does
 * not tell them apart.
 */
fun StepCondition.getStringResId(): Int {
    return when (this) {
        StepCondition.ALL_APPROVERS -> R.string.step_condition_all_approvers
        StepCondition.ONE_OF_ALL_APPROVERS_AND_SEND_ALL -> R.string.step_condition_selected_approver
        StepCondition.ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED -> R.string.step_condition_selected_approver
    }
}
