/*
 * Renders one lazy-list row for the service at a given index of the trip's content state, choosing
 * a row composable by the runtime type of that service's tripService. The Compose runtime calls
 * invoke with an item scope, the index, the composer and change bits. invoke first records whether
 * the index changed and may skip the whole body. Otherwise it opens a trace section, reads the
 * service and dispatches on its type. For five booking kinds it remembers a click lambda that
 * forwards the service id to onOpenClick; custom and taxi rows get none. Every started group is
 * ended in the same branch, so the composer's group nesting stays balanced.
 */
package com.solvatec.feature.tripdetail.internal.trip

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solvatec.feature.tripdetail.internal.trip.feature.TripViewState
import com.solvatec.feature.tripdetail.internal.trip.feature.TripViewState.Content.Service.TripService

/**
 * Holds the trip content and the open handler for all rows; each call reads viewState.services at
 * the given index, so that index must address an entry of the list.
 */
class ServiceItem(
    private val viewState: TripViewState.Content,
    private val onOpenClick: (Long) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // dirty starts from the caller's bits and gains the result of comparing the index.
        var dirty = changed
        // Only when bits 0x20 and 0x10 are both clear is the index compared with its stored value:
        // a new index sets 0x20 and the same index sets 0x10. For example, changed=0 with an
        // unchanged index gives dirty=0x10.
        if (dirty and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // The body is skipped only when bits 0x10 and 0x80 are set, bit 0x01 is clear, and the
        // composer is skipping. dirty=0x90 skips, while 0xA0 or 0x91 recompose; a skipped row
        // keeps what it emitted last time.
        if (dirty and 0x91 == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Start and end of the trace use the same guard, so they stay paired; the key and label
        // are only handed to the tracer.
        if (isTraceInProgress()) {
            traceEventStart(
                1121448880,
                dirty,
                -1,
                "com.solvatec.feature.tripdetail.internal.trip.TripDetailContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TripUi.kt:206)",
            )
        }
        // The service and the trip-wide status are read again on each composition that is not
        // skipped.
        val service = viewState.services[index]
        val tripStatus = viewState.status
        val explanation = service.statusExplanation
        // Each branch opens a replace group with its own key, so a row whose service kind changes
        // gets a fresh group and does not reuse another kind's remembered slot.
        when (val tripService = service.tripService) {
            is TripService.AeroExpressService -> {
                composer.startReplaceGroup(1645574237)
                val price = service.price
                composer.startReplaceGroup(1645583325)
                // The click callback is remembered until the handler or the service changes
                val invalid = composer.changed(onOpenClick) or composer.changed(service)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Companion.Empty) {
                    onClick = {
                        onOpenClick(service.id)
                    }
                    // Storing the lambda lets later compositions get the same instance back until
                    // a comparison above reports a change.
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                // The cast is needed because rememberedValue returns an untyped value; the
                // trailing 0 is the change bits passed for these arguments.
                AeroExpressService(
                    tripService = tripService,
                    tripStatus = tripStatus,
                    explanation = explanation,
                    price = price,
                    onOpenClick = onClick as () -> Unit,
                    composer,
                    0,
                )
                // Closes the outer group opened at the start of this branch; leaving it out would
                // unbalance the composer.
                composer.endReplaceGroup()
            }
            is TripService.AirService -> {
                // Follows the same remembered-callback pattern as the AeroExpress branch, with its
                // own group keys.
                composer.startReplaceGroup(1645588693)
                val price = service.price
                composer.startReplaceGroup(1645597533)
                // The non-short-circuit or runs both changed() calls every time, so the composer
                // reads the same slots whichever value changed.
                val invalid = composer.changed(onOpenClick) or composer.changed(service)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Companion.Empty) {
                    onClick = {
                        onOpenClick(service.id)
                    }
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                AirService(
                    tripService = tripService,
                    tripStatus = tripStatus,
                    explanation = explanation,
                    price = price,
                    onOpenClick = onClick as () -> Unit,
                    composer,
                    0,
                )
                composer.endReplaceGroup()
            }
            is TripService.HotelService -> {
                // Same pattern for hotel rows; a click opens the service by its id.
                composer.startReplaceGroup(1645602967)
                val price = service.price
                composer.startReplaceGroup(1645611869)
                val invalid = composer.changed(onOpenClick) or composer.changed(service)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Companion.Empty) {
                    onClick = {
                        onOpenClick(service.id)
                    }
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                HotelService(
                    tripService = tripService,
                    tripStatus = tripStatus,
                    explanation = explanation,
                    price = price,
                    onOpenClick = onClick as () -> Unit,
                    composer,
                    0,
                )
                composer.endReplaceGroup()
            }
            is TripService.TrainService -> {
                // Same pattern for train rows.
                composer.startReplaceGroup(1645617303)
                val price = service.price
                composer.startReplaceGroup(1645626205)
                val invalid = composer.changed(onOpenClick) or composer.changed(service)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Companion.Empty) {
                    onClick = {
                        onOpenClick(service.id)
                    }
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                TrainService(
                    tripService = tripService,
                    tripStatus = tripStatus,
                    explanation = explanation,
                    price = price,
                    onOpenClick = onClick as () -> Unit,
                    composer,
                    0,
                )
                composer.endReplaceGroup()
            }
            is TripService.TransferService -> {
                // Same pattern for transfer rows.
                composer.startReplaceGroup(1645631738)
                val price = service.price
                composer.startReplaceGroup(1645640733)
                val invalid = composer.changed(onOpenClick) or composer.changed(service)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Companion.Empty) {
                    onClick = {
                        onOpenClick(service.id)
                    }
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                TransferService(
                    tripService = tripService,
                    tripStatus = tripStatus,
                    explanation = explanation,
                    price = price,
                    onOpenClick = onClick as () -> Unit,
                    composer,
                    0,
                )
                composer.endReplaceGroup()
            }
            is TripService.CustomService -> {
                // Custom rows get no click callback, so this branch remembers nothing and uses
                // only one group.
                composer.startReplaceGroup(1645646133)
                CustomService(
                    tripService = tripService,
                    tripStatus = tripStatus,
                    explanation = explanation,
                    price = service.price,
                    composer,
                    0,
                )
                composer.endReplaceGroup()
            }
            is TripService.TaxiService -> {
                // Taxi rows also take no click callback and only show type, status, explanation
                // and price.
                composer.startReplaceGroup(-524223965)
                TaxiService(
                    tripService = tripService,
                    tripStatus = tripStatus,
                    explanation = explanation,
                    price = service.price,
                    composer,
                    0,
                )
                composer.endReplaceGroup()
            }
            else -> {
                // A type outside the listed cases still opens and closes a group, which keeps the
                // group stack balanced before NoWhenBranchMatchedException is thrown.
                composer.startReplaceGroup(1645571869)
                composer.endReplaceGroup()
                throw NoWhenBranchMatchedException()
            }
        }
        // Ends the trace section started before the dispatch; a thrown exception skips this step.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
