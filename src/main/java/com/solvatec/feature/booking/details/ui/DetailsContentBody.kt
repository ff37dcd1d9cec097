/*
 * Renders the booking details body as a composable lambda. It reads the service data from the
 * loaded ContentViewState, picks the card for that kind of service and hands the card the
 * callbacks passed to the constructor. Each branch opens and closes its own replaceable group, so
 * the slot table stays aligned when the service kind changes between compositions. The air and
 * hotel branches build click lambdas in nested groups and cache them with rememberedValue and
 * updateRememberedValue, so the cards get the same instances across recompositions until their
 * inputs change.
 */
package com.solvatec.feature.booking.details.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solvatec.feature.booking.details.feature.BookingDetailsViewState
import com.solvatec.feature.booking.details.feature.ViewState
import com.solvatec.feature.booking.details.ui.card.AeroExpressCard
import com.solvatec.feature.booking.details.ui.card.AirCard
import com.solvatec.feature.booking.details.ui.card.HotelCard
import com.solvatec.feature.booking.details.ui.card.TaxiCard
import com.solvatec.feature.booking.details.ui.card.TrainCard
import com.solvatec.feature.booking.details.ui.card.TransferCard
import kotlin.NoWhenBranchMatchedException

internal class DetailsContentBody(
    private val viewState: ViewState,
    private val onOpenConditions: () -> Unit,
    private val onOpenInfo: () -> Unit,
    private val state: BookingDetailsViewState,
    private val onBookFlightCertificate: () -> Unit,
    private val onBookTicket: () -> Unit,
    private val onCopyClick: () -> Unit,
    private val onOpenHotelConditions: (String) -> Unit,
    private val onHotelInfoClick: () -> Unit,
    private val onOpenMap: () -> Unit,
    private val onOpenMapScreen: () -> Unit,
    private val visibilityDemoModalDialog: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        i: Int
    ) {
        // The group is skipped and the previous output kept only when the low two bits of i equal
        // 2 and the composer allows skipping. For example, i = 2 with skipping true skips, while i
        // = 3 or i = 0 always recomposes.
        if ((i and 0x3) == 0x2 && composer.skipping) composer.skipToGroupEnd() else {
            if (isTraceInProgress())
                traceEventStart(
                    -320462802, i, -1,
                    "com.solvatec.feature.booking.details.ui.DetailsContent.<anonymous>.<anonymous> (Ui.kt:144)"
                )

            // viewState must be a ContentViewState; any other subtype makes this cast throw
            // ClassCastException before any group is opened.
            when (val data = (viewState as ViewState.ContentViewState).data) {
                is ViewState.ServiceData.TrainData -> {
                    composer.startReplaceGroup(2121442970)
                    TrainCard(
                        data,
                        onOpenConditions,
                        onOpenInfo,
                    )
                    composer.endReplaceGroup()
                }

                is ViewState.ServiceData.TransferData -> {
                    composer.startReplaceGroup(2121452369)
                    TransferCard(
                        data,
                        onOpenConditions
                    )
                    composer.endReplaceGroup()
                }

                is ViewState.ServiceData.TaxiData -> {
                    composer.startReplaceGroup(2121456365)
                    TaxiCard(
                        data,
                        onOpenConditions
                    )
                    composer.endReplaceGroup()
                }

                is ViewState.ServiceData.AeroExpressData -> {
                    composer.startReplaceGroup(2121460468)
                    AeroExpressCard(
                        data,
                        onOpenConditions
                    )
                    composer.endReplaceGroup()
                }

                is ViewState.ServiceData.AirData -> {
                    composer.startReplaceGroup(2121465071)
                    // readOnly comes from the same ContentViewState, and isDemoMode comes from the
                    // separate BookingDetailsViewState.
                    val readOnly = (viewState as ViewState.ContentViewState).readOnly
                    val isDemoMode = state.isDemoMode
                    composer.startReplaceGroup(2121479422)
                    // No changed() key guards this slot, so the lambda is built on first
                    // composition only and reused afterwards. It keeps the
                    // visibilityDemoModalDialog instance captured at that time.
                    var it = composer.rememberedValue()
                    if (it == Composer.Empty) {
                        it = { setVisibilityDemoModalDialog(visibilityDemoModalDialog, true) }
                        composer.updateRememberedValue(it)
                    }
                    composer.endReplaceGroup()
                    AirCard(
                        data,
                        readOnly,
                        isDemoMode,
                        onBookFlightCertificate,
                        onOpenConditions,
                        onBookTicket,
                        it as () -> Unit,
                        onOpenInfo
                    )
                    composer.endReplaceGroup()
                }

                is ViewState.ServiceData.HotelData -> {
                    composer.startReplaceGroup(1341571163)
                    composer.startReplaceGroup(2121489389)
                    // The infix or does not short-circuit, so both changed() calls always run and
                    // each records its argument in the slot table. Without this, the stored values
                    // would fall out of step for the next comparison.
                    val str = composer.changed(onOpenHotelConditions) or
                            composer.changed(data)
                    var it = composer.rememberedValue()
                    if (str || it == Composer.Empty) {
                        // The lambda reads data.cancellationPenalties when clicked and passes that
                        // String to onOpenHotelConditions. A new data object rebuilds the lambda,
                        // so it never points at stale penalties.
                        it = { onOpenHotelConditions(data.cancellationPenalties) }
                        composer.updateRememberedValue(it)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(2121492785)
                    val str1 = composer.changed(onHotelInfoClick) or
                            composer.changed(onOpenInfo)
                    var it1 = composer.rememberedValue()
                    if (str1 || it1 == Composer.Empty) {
                        // The info click runs onHotelInfoClick first and then onOpenInfo. The
                        // lambda is rebuilt when either callback instance changes.
                        it1 = {
                            onHotelInfoClick()
                            onOpenInfo()
                        }
                        composer.updateRememberedValue(it1)
                    }
                    composer.endReplaceGroup()
                    HotelCard(
                        data,
                        onCopyClick,
                        it as () -> Unit,
                        it1 as () -> Unit,
                        onOpenMap,
                        onOpenMapScreen,
                    )
                    composer.endReplaceGroup()
                }

                else -> {
                    // Any service data type not listed above reaches this branch. The empty group
                    // is opened and closed before the throw, so group starts and ends stay paired.
                    composer.startReplaceGroup(2121442171)
                    composer.endReplaceGroup()
                    throw NoWhenBranchMatchedException()
                }
            }

            // Closes the trace section only when tracing is running, matching the conditional
            // start above.
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
