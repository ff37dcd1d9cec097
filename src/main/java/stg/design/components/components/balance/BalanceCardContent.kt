/*
 * Renders a balance card: an optional title, an optional circle diagram, a balance summary, then a
 * debt summary. The incoming segments are split into a booking list and a debt list, each held in
 * remembered state keyed on the inputs. The emptiness of those two lists picks which segments feed
 * the balance summary. The debt summary appears only when some debt segment has a positive size.
 */
package stg.design.components.components.balance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import stg.design.components.R
import stg.design.theme.DesignSystemTheme

@Composable
internal fun BalanceCardContent(
    segments: List<BalanceSegment>,
    isDiagramVisible: Boolean,
    title: String,
    balanceDescription: String,
    balanceTextValue: String,
    totalDebtTextValue: String,
) {
    // Recomputed when the segments or the diagram's visibility change.
    val visibleBookingSegments by remember(segments, isDiagramVisible) {
        // If the filter keeps nothing, the fallback returns every BOOKING_AMOUNT segment whatever
        // its size, so a zero-size amount can come back; the list ends up empty only when no
        // BOOKING_AMOUNT segment exists at all.
        mutableStateOf(
            segments.filter { segment ->
                when (isDiagramVisible) {
                    // With the diagram shown, segments of size zero or below are dropped and
                    // BOOKING_EMPTY may stand in for the amount, while DEBT_EMPTY is excluded.
                    true -> segment.segmentSize > 0.0 && segment.type in setOf(
                        BalanceSegment.Companion.BalanceType.BOOKING_AMOUNT,
                        BalanceSegment.Companion.BalanceType.BOOKING_OVERPAYMENT,
                        BalanceSegment.Companion.BalanceType.BOOKING_EMPTY,
                    )

                    // Without the diagram the size is not checked, so a DEBT_EMPTY segment of size
                    // 0.0 is still kept.
                    false -> segment.type in setOf(
                        BalanceSegment.Companion.BalanceType.BOOKING_AMOUNT,
                        BalanceSegment.Companion.BalanceType.DEBT_EMPTY,
                    )
                }
            }.ifEmpty {
                // Fall back to the plain booking amount segments
                segments.filter { segment ->
                    segment.type == BalanceSegment.Companion.BalanceType.BOOKING_AMOUNT
                }
            }
        )
    }
    // Like the booking list, this is recomputed when the segments change. Only debt segments
    // with a positive size are kept.
    val visibleDebtSegments by remember(segments) {
        mutableStateOf(
            segments.filter { segment ->
                segment.segmentSize > 0.0 && segment.type in setOf(
                    BalanceSegment.Companion.BalanceType.DEBT_FUTURE_PAYMENT,
                    BalanceSegment.Companion.BalanceType.DEBT_NEXT_PAYMENT,
                    BalanceSegment.Companion.BalanceType.DEBT_OVERDUE_PAYMENT,
                )
            }
        )
    }
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // A blank title removes the Text entirely rather than leaving an empty line in the 16 dp
        // spacing.
        if (title.isNotBlank()) {
            Text(
                text = title,
                style = DesignSystemTheme.typography.bodyM,
                color = DesignSystemTheme.colors.text.lowContrast,
            )
        }
        if (isDiagramVisible) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The diagram receives the whole unfiltered segment list, not the visible lists
                // computed above.
                SolvatecBalance.CircleDiagram(
                    balanceTitle = balanceDescription.lowercase(),
                    balanceValue = balanceTextValue,
                    segments = segments,
                )
            }
        }
        when {
            // Nothing to show in either list: the summary falls back to BOOKING_EMPTY segments,
            // and that filtered list is passed even when it is empty.
            visibleBookingSegments.isEmpty() && visibleDebtSegments.isEmpty() -> {
                SolvatecBalance.BalanceSummary(
                    title = stringResource(R.string.balance),
                    showScale = isDiagramVisible,
                    segments = segments.filter { it.type == BalanceSegment.Companion.BalanceType.BOOKING_EMPTY },
                )
            }

            // Debts exist but no booking segment survived, so DEBT_EMPTY segments act as the
            // balance placeholder; if there are none, no balance summary is drawn.
            visibleBookingSegments.isEmpty() && visibleDebtSegments.isNotEmpty() -> {
                segments.filter { it.type == BalanceSegment.Companion.BalanceType.DEBT_EMPTY }
                    .ifEmpty { null }?.let {
                        SolvatecBalance.BalanceSummary(
                            title = stringResource(R.string.balance),
                            showScale = isDiagramVisible,
                            segments = it,
                        )
                    }
            }

            else -> {
                // Reached only when the booking list is non-empty, because the two branches above
                // cover both empty cases.
                visibleBookingSegments.ifEmpty { null }?.let {
                    SolvatecBalance.BalanceSummary(
                        title = stringResource(R.string.balance),
                        showScale = isDiagramVisible,
                        segments = it,
                    )
                }
            }
        }
        // Runs independently of the branch above, so balance and debt summaries can both appear.
        visibleDebtSegments.ifEmpty { null }?.let {
            SolvatecBalance.BalanceSummary(
                title = stringResource(R.string.debt),
                showScale = isDiagramVisible,
                segments = it.reversed(),
                details = if (it.size > 1) stringResource(R.string.total_debt).lowercase() to totalDebtTextValue else null,
            )
        }
    }
}
