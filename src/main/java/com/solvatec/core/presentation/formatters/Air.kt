/*
 * Turns air fare statuses and related values into localized display strings through
 * ResourceManager, then assembles those strings into OptionItems rows. The status formatters
 * return plain text or null. The condition variants build one line per map entry. getRateInfo
 * takes already formatted strings and drops the null ones. hasCustomRefund tests an airline id
 * against a fixed list. A true customRefund flag makes the refund and change formatters return
 * null, and getRateInfo adds a closing custom refund row.
 */
package com.solvatec.core.presentation.formatters

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.presentation.R
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.now
import stg.datetime.formatters.DateReadable
import stg.datetime.formatters.fullFormat
import stg.datetime.formatters.hoursFormat
import stg.design.components.components.card_elements.DetailsModel.OptionItems
import stg.presentation.resource.ResourceManager

/**
 * Airline ids that hasCustomRefund matches exactly, with case counted.
 */
private val airlineIdsWithCustomRefund = listOf("SZ", "HU", "MU", "CA", "AH", "CZ", "LY")

/**
 * The given text is used only for INCLUDED with non-blank text. Otherwise INCLUDED falls back to
 * the generic included string and every other status to not included, so INCLUDED with "  " yields
 * the included string.
 */
fun FareStatus.baggageToString(baggagePlaces: String?, resourceManager: ResourceManager) =
    if (this == FareStatus.INCLUDED && !baggagePlaces.isNullOrBlank()) baggagePlaces else when (this) {
        FareStatus.INCLUDED -> resourceManager.string(R.string.included)
        else -> resourceManager.string(R.string.not_included)
    }

/**
 * With an empty map, only the receiver status is formatted. Otherwise the receiver is ignored and
 * each entry becomes one line built from its key and its own status.
 */
fun FareStatus.refundableWithCondition(
    customRefund: Boolean,
    resourceManager: ResourceManager,
    refundTicketWithCondition: Map<String, FareStatus?>
): String? {
    // A null entry status, or any status when customRefund is true, adds an empty line, so two
    // such entries give "\n". The <br> replacement applies only to this joined branch, not to the
    // single status result.
    return if (refundTicketWithCondition.isEmpty()) {
        this.refundableToString(customRefund, resourceManager)
    } else refundTicketWithCondition.entries.joinToString(separator = "\n") { condition ->
        condition.value?.refundableToString(customRefund, resourceManager)
            ?.let { resourceManager.string(R.string.refund_air, condition.key, it) }
            ?.toString()
            ?: ""
    }.replace("<br>", "\n")
}

/**
 * Same shape as refundableWithCondition, but it uses the change wording and changeableToString,
 * which has no NOT_PENALTY case.
 */
fun FareStatus.changeableWithCondition(
    customRefund: Boolean,
    resourceManager: ResourceManager,
    refundTicketWithCondition: Map<String, FareStatus?>
): String? {
    return if (refundTicketWithCondition.isEmpty()) {
        this.changeableToString(customRefund, resourceManager)
    } else refundTicketWithCondition.entries.joinToString(separator = "\n") { condition ->
        condition.value?.changeableToString(customRefund, resourceManager)
            ?.let { resourceManager.string(R.string.changes_air, condition.key, it) }
            ?.toString()
            ?: ""
    }.replace("<br>", "\n")
}

/**
 * Returns null whenever customRefund is true, regardless of status.
 */
fun FareStatus.refundableToString(customRefund: Boolean, resourceManager: ResourceManager): String? {
    return if (customRefund) null else when(this) {
        FareStatus.INCLUDED -> resourceManager.string(R.string.refundable_included)
        FareStatus.CHARGE -> resourceManager.string(R.string.refundable_charge)
        // NOT_PENALTY gets its own string; any other unlisted status, such as NOT_DEFINED, reads
        // as not refundable.
        FareStatus.NOT_PENALTY -> resourceManager.string(R.string.not_penalty)
        else -> resourceManager.string(R.string.not_refundable)
    }
}

/**
 * INCLUDED and CHARGE reuse the refund strings; every other status, NOT_PENALTY included, reads as
 * forbidden.
 */
fun FareStatus.changeableToString(customRefund: Boolean, resourceManager: ResourceManager): String? {
    return if (customRefund) null else when(this) {
        FareStatus.INCLUDED -> resourceManager.string(R.string.refundable_included)
        FareStatus.CHARGE -> resourceManager.string(R.string.refundable_charge)
        else -> resourceManager.string(R.string.forbidden)
    }
}

/**
 * Returns null for moments already past. A remaining time today is shown in hours format, and any
 * later day in full format.
 */
fun getUntilOfDay(resourceManager: ResourceManager, date: LocalDateTime): String? =
    if (date >= LocalDateTime.now()) {
        // Only the calendar day is compared, so 23:00 today still takes the "until today" string.
        if (date.date.toEpochDays() == LocalDate.now().toEpochDays()) resourceManager.string(
            R.string.ticket_refundable_until_today,
            DateReadable(date).hoursFormat()
        ) else resourceManager.string(
            R.string.ticket_refundable_until,
            DateReadable(date).fullFormat(true)
        )
    } else null

/**
 * For INCLUDED or NOT_DEFINED, non-blank free text wins. NOT_DEFINED without text yields null, and
 * every other status reads not included.
 */
fun FareStatus.carryOnToString(info: String?, resourceManager: ResourceManager): String? =
    if ((this == FareStatus.INCLUDED || this == FareStatus.NOT_DEFINED)
        && !info.isNullOrBlank()
    ) info
    else when (this) {
        FareStatus.INCLUDED -> resourceManager.string(R.string.included)
        FareStatus.NOT_DEFINED -> null
        else -> resourceManager.string(R.string.not_included)
    }

/**
 * Same priority as baggageToString, except that CHARGE gets its own charge string instead of not
 * included.
 */
fun FareStatus.seatDescription(info: String?, resourceManager: ResourceManager) =
    if (this == FareStatus.INCLUDED && !info.isNullOrBlank()) info else when (this) {
        FareStatus.INCLUDED -> resourceManager.string(R.string.included)
        FareStatus.CHARGE -> resourceManager.string(R.string.charge)
        else -> resourceManager.string(R.string.not_included)
    }

/**
 * Plain list membership, with no trimming or case folding of the id.
 */
fun hasCustomRefund(airlineId: String) =
    airlineId in airlineIdsWithCustomRefund

/**
 * Rows come in a fixed order, and any null argument drops its row. The tariff row is always built,
 * even when airClass is null. The booking code row is marked copyable, and customRefund appends a
 * last row with an empty label.
 */
fun getRateInfo(
    resourceManager: ResourceManager,
    airClass: String?,
    baggage: String?,
    handBaggage: String?,
    refund: String?,
    changeableBefore: String?,
    changeableAfter: String?,
    canRegistrationSeat: String?,
    airlineBonusInformation: String?,
    refundableAfterDeparture: String?,
    bookingCode: String?,
    customRefund: Boolean,
) = listOfNotNull(
    OptionItems(resourceManager.string(R.string.tariff), airClass),
    baggage?.let { OptionItems(resourceManager.string(R.string.baggage), value = it) },
    handBaggage?.let { OptionItems(resourceManager.string(R.string.hand_baggage), value = it) },
    refund?.let { OptionItems(resourceManager.string(R.string.refundable_before), refund) },
    refundableAfterDeparture?.let {
        OptionItems(
            resourceManager.string(R.string.refundable_after),
            it
        )
    },
    changeableBefore?.let {
        OptionItems(
            resourceManager.string(R.string.changeable_before),
            changeableBefore
        )
    },
    changeableAfter?.let {
        OptionItems(
            resourceManager.string(R.string.changeable_after),
            it
        )
    },
    canRegistrationSeat?.let {
        OptionItems(
            resourceManager.string(R.string.choose_place),
            it
        )
    },
    airlineBonusInformation?.let { OptionItems(resourceManager.string(R.string.bonus), it) },
    bookingCode?.let { OptionItems(resourceManager.string(R.string.booking_code), it, valueCopyable = true) },
    if (customRefund) OptionItems("", resourceManager.string(R.string.custom_refund)) else null
)
