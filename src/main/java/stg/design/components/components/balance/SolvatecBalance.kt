/*
 * Composable pieces for showing a balance split into typed segments: a short tappable card and a
 * blocking variant, a two-ring diagram, horizontal per-segment scales, and summary panels and a
 * card that list segments. Each segment's segmentSize is read as its share of the whole, so it is
 * multiplied by 360 degrees in the diagram and by the measured width in the scale. Both apply
 * PROPORTION_MIN, so a tiny positive share stays visible. The diagram sorts segments into
 * overpayment and other lists and paints three stacked canvases, all sized by one transition that
 * sweeps from 0 to 360 degrees once.
 */
package stg.design.components.components.balance

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import stg.design.components.components.cards.SolvatecCards
import stg.design.theme.DesignSystemTheme
import kotlin.math.max

/**
 * Holds no state of its own; every piece of changing state lives in remember blocks inside the
 * composables.
 */
object SolvatecBalance {

    /**
     * A share of the whole rather than a percentage, so it is compared directly with segmentSize
     * and scaled by 360 degrees or by the bar width.
     */
    private const val PROPORTION_MIN = 0.02

    /**
     * The two ends of the entry animation: START maps to a total sweep of 0 degrees and END to
     * 360.
     */
    private enum class AnimatedCircleProgress {
        START, END
    }

    @Composable
    fun BalanceShort(
        label: String,
        title: String,
        modifier: Modifier = Modifier,
        isEnabled: Boolean = false,
        isExpanded: Boolean = true,
        onClick: () -> Unit = {},
        onLongClick: () -> Unit = {},
    ) {
        Card(
            modifier = modifier,
            shape = RoundedCornerShape(DesignSystemTheme.radius.radius18),
            backgroundColor = DesignSystemTheme.colors.surface.light,
            border = BorderStroke(width = 1.dp, color = DesignSystemTheme.colors.surface.medium),
            elevation = 0.dp,
        ) {
            // Arguments are passed by position, and several share the type Boolean or () -> Unit,
            // so reordering either signature would silently swap them.
            BalanceShortContent(isExpanded, onLongClick, isEnabled, onClick, label, title)
        }
    }

    /**
     * Same card style as BalanceShort, but it shows a single text and takes no click handlers.
     */
    @Composable
    fun BalanceShortBlocking(
        infoText: String,
        modifier: Modifier = Modifier,
    ) {
        Card(
            modifier = modifier,
            shape = RoundedCornerShape(DesignSystemTheme.radius.radius18),
            backgroundColor = DesignSystemTheme.colors.surface.light,
            border = BorderStroke(width = 1.dp, color = DesignSystemTheme.colors.surface.medium),
            elevation = 0.dp,
        ) {
            BalanceShortBlockingContent(infoText)
        }
    }

    /**
     * Draws a balance diagram with segments. Circle is divided into parts, each part is a balance segment.
     * It includes balance description and value.
     * The diagram is built from several layers:
     * 1. The basic track of the circle;
     * 2. Outer track with regular segments for balance segment types that are not overpayment;
     * 3. Overpayment segments drawn over the basic track;
     * Each positive segment takes at least 2% of the full circle.
     */
    @Composable
    fun CircleDiagram(
        balanceTitle: String,
        balanceValue: String,
        segments: List<BalanceSegment>,
        modifier: Modifier = Modifier,
    ) {

        // Overpayment and non-positive shares are dropped here and become (share, colour) pairs,
        // so the drawing code never looks at the segment type.
        val regularSegments = segments
            .filter { it.type != BalanceSegment.Companion.BalanceType.BOOKING_OVERPAYMENT && it.segmentSize > 0.0 }
            .map { it.segmentSize to it.type.color }

        // Keyed on the segments, so lists passed later (after a reload) are drawn.
        val animatedRegularSegments = remember(segments) { mutableStateOf(regularSegments) }

        // The complementary list: only positive overpayment shares, drawn later on the inner ring.
        val overpaymentSegments = segments
            .filter { it.type == BalanceSegment.Companion.BalanceType.BOOKING_OVERPAYMENT && it.segmentSize > 0.0 }
            .map { it.segmentSize to it.type.color }

        val animatedOverpaymentSegments = remember(segments) { mutableStateOf(overpaymentSegments) }

        val colorBasicOval = DesignSystemTheme.colors.surface.medium
        // Kept from the first composition, so a later theme change does not recolour the track.
        val animatedColorBasicOval = remember { mutableStateOf(colorBasicOval) }

        // Remembered without a key and given END as its target at once, so the sweep plays on
        // first composition only. Lists passed later appear at full size without replaying it.
        val circleState = remember { MutableTransitionState(initialState = AnimatedCircleProgress.START).apply { targetState = AnimatedCircleProgress.END } }
        val transition = updateTransition(transitionState = circleState, label = "currentState")
        val density = LocalDensity.current
        // Width is converted from 8dp with the current density. The round cap makes each arc end
        // in a half circle.
        val stroke = Stroke(width = with(density) { 8.dp.toPx() }, cap = StrokeCap.Round)
        // The same 2dp serves two purposes: it is the spacing between the two rings and the arc
        // length cut from each segment to separate neighbours.
        val strokeSpaceBetweenOvals = with(density) { 2.dp.toPx() }

        // The animated total sweep in degrees. Every share is multiplied by it, so all arcs grow
        // together from 0 to their final angle.
        val angleOffset = transition.animateFloat(
            transitionSpec = { angleOffset() },
            label = "animatedCircle"
        ) { circleProgress -> if (circleProgress == AnimatedCircleProgress.START) 0f else 360f }.value

        // Box paints its children in order, so the inner track lies under the outer segments and
        // the overpayment arcs lie over the track.
        Box(
            modifier = modifier.size(208.dp),
            contentAlignment = Alignment.Center,
        ) {
            // At the default 208dp box, 172dp keeps the value and title inside the inner ring,
            // whose hole is about 174dp across.
            Column(
                modifier = Modifier.width(172.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = balanceValue,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleXS
                )
                Text(
                    text = balanceTitle,
                    color = DesignSystemTheme.colors.text.lowContrast,
                    style = DesignSystemTheme.typography.bodyM
                )
            }
            Canvas(
                modifier = Modifier.fillMaxSize()
            ) {
                val minSize = size.minDimension.coerceAtMost(size.maxDimension)
                // Centreline radius of the inner ring. At 208dp with an 8dp stroke and a 2dp gap
                // it is (208 - 16 - 2 - 8) / 2 = 91dp, against 100dp for the outer ring, so the
                // two stroke edges sit 1dp apart.
                val radius = (minSize - stroke.width*2 - strokeSpaceBetweenOvals - stroke.width) / 2
                val innerTrackSize = Size(radius * 2, radius * 2)
                // A closed ring in the remembered track colour. It is the background that the
                // overpayment arcs are drawn over.
                drawArc(
                    color = animatedColorBasicOval.value,
                    startAngle = 0f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = Offset(center.x - radius, center.y - radius),
                    size = innerTrackSize,
                    style = stroke
                )
            }
            Canvas(
                modifier = Modifier.fillMaxSize()
            ) {
                val minSize = size.minDimension.coerceAtMost(size.maxDimension)
                // Despite its name this is a diameter. Halving it gives a centreline of 100dp at
                // 208dp, so the outer stroke edge touches the canvas bounds.
                val radius = minSize - stroke.width
                val currentTrackRadius = radius / 2

                var currentTrackStartPosition = Offset(center.x - currentTrackRadius, center.y - currentTrackRadius)
                val currentTrackSize = Size(currentTrackRadius * 2, currentTrackRadius * 2)

                // Total amount by which small shares fall short of the minimum. This amount is
                // then taken back from the shares that reach the minimum, so the ring still adds
                // up to 360 degrees.
                val overflowSum = animatedRegularSegments.value.sumOf { segment -> max(0.0, PROPORTION_MIN - segment.first) }
                // Counts the shares that pay for the shortfall. Shares exactly at the minimum
                // count here too.
                val overflowPortionCount = animatedRegularSegments.value.count { segment -> segment.first >= PROPORTION_MIN }
                // The deduction for each paying share. For shares 0.01, 0.49 and 0.5, the
                // shortfall is 0.01, two shares pay, and each gives up 0.005.
                val overflowForCurrentTrack = overflowSum / overflowPortionCount
                // The first arc begins at 12 o'clock and later arcs continue clockwise.
                var startAngle = 0 - 90f


                // A share above the minimum plus the deduction loses the deduction, and any other
                // share is drawn at exactly the minimum. For 0.01, 0.49 and 0.5 at full sweep,
                // this gives 7.2, 174.6 and 178.2 degrees, which total 360.
                animatedRegularSegments.value.forEach { segment ->
                    val sweepAngle = ((if (segment.first > PROPORTION_MIN + overflowForCurrentTrack)
                        ((segment.first - overflowForCurrentTrack)) * angleOffset else (PROPORTION_MIN * angleOffset))).toFloat()

                    // With more than one segment, the 2dp gap is converted to degrees as arc
                    // length over radius (2/100 rad, about 1.15 degrees at 208dp) and trimmed from
                    // the arc's end. The clamp at zero makes an arc shorter than the gap disappear
                    // instead of sweeping backwards.
                    drawArc(
                        color = segment.second,
                        startAngle = startAngle,
                        sweepAngle = if (animatedRegularSegments.value.size > 1) (sweepAngle - Math.toDegrees((strokeSpaceBetweenOvals / currentTrackRadius).toDouble()).toFloat()).coerceAtLeast(0f) else sweepAngle,
                        useCenter = false,
                        topLeft = currentTrackStartPosition, // used for multistrokes drawing offset for the basic start position of center coordinate
                        size = currentTrackSize,
                        style = stroke
                    )
                    // Advances by the untrimmed sweep, so the trimmed piece is left empty as the
                    // gap before the next arc.
                    startAngle += sweepAngle
                }
            }
            Canvas(
                modifier = Modifier.fillMaxSize()
            ) {

                // Repeats the inner track geometry exactly, so overpayment arcs lie on top of the
                // basic ring.
                val minSize = size.minDimension.coerceAtMost(size.maxDimension)
                val radius = (minSize - stroke.width*2 - strokeSpaceBetweenOvals - stroke.width) / 2
                val innerTrackStartPosition = Offset(center.x - radius, center.y - radius)
                val innerTrackSize = Size(radius * 2, radius * 2)

                // The same redistribution is applied, but only across the overpayment shares.
                val overflowSum = animatedOverpaymentSegments.value.sumOf { segment -> max(0.0, PROPORTION_MIN - segment.first) }
                val overflowPortionCount = animatedOverpaymentSegments.value.count { segment -> segment.first >= PROPORTION_MIN }
                val overflowForInnerTrack = overflowSum / overflowPortionCount

                animatedOverpaymentSegments.value.forEach { segment ->
                    val sweepAngle = ((if (segment.first > PROPORTION_MIN + overflowForInnerTrack)
                        ((segment.first - overflowForInnerTrack)) * angleOffset else PROPORTION_MIN * angleOffset)).toFloat()

                    // Every overpayment arc starts at 12 o'clock, so several of them overlap from
                    // the top instead of following each other. Later items in the list paint over
                    // earlier ones.
                    drawArc(
                        color = segment.second,
                        startAngle = 0 - 90f,
                        sweepAngle = if (animatedRegularSegments.value.size > 1) (sweepAngle - Math.toDegrees((strokeSpaceBetweenOvals / radius).toDouble()).toFloat()).coerceAtLeast(0f) else sweepAngle,
                        useCenter = false,
                        topLeft = innerTrackStartPosition, // used for multistrokes drawing offset for the basic start position of center coordinate
                        size = innerTrackSize,
                        style = stroke
                    )
                }
            }
        }
    }

    /**
     * Horizontal scale filled in proportion to the segment size.
     * A positive segment fills at least 2% of the scale.
     */
    @Composable
    fun BalanceScale(
        segment: BalanceSegment,
        modifier: Modifier = Modifier,
    ) {

        // Holds the measured width in pixels. It stays null until the first layout, so the
        // coloured bar first appears on the recomposition that follows.
        val baseWidth = remember { mutableStateOf<Int?>(null) }
        val density = LocalDensity.current
        val segmentWidth = baseWidth.value?.let { width -> with(density) { width.toDp() } }

        // A zero or negative share draws no bar. A share of 0.005 is raised to 0.02 and fills 2%
        // of the width, while 0.4 is used unchanged.
        val segmentValue = if (segment.segmentSize > 0.0) max(segment.segmentSize, PROPORTION_MIN) else 0f

        // onSizeChanged writes the width into state, which triggers the recomposition that sizes
        // the bar. The width is converted back to dp with the current density.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .onSizeChanged { baseWidth.value = it.width },
            contentAlignment = Alignment.TopStart,
        ) {

            // base scale component
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(
                        color = DesignSystemTheme.colors.surface.medium,
                        shape = RoundedCornerShape(100.dp),
                    ),
            )

            // scale segment component
            if (segmentWidth != null) {
                // Drawn over the base track from the left edge, with the same height and pill
                // shape, so it reads as the filled part of the track.
                Box(
                    modifier = Modifier
                        .width(segmentWidth * segmentValue.toFloat())
                        .height(8.dp)
                        .background(
                            color = segment.type.color,
                            shape = RoundedCornerShape(100.dp),
                        ),
                )
            }
        }
    }

    /**
     * Segment description and value, optionally followed by the segment's balance scale.
     */
    @Composable
    fun BalanceScaleInfo(
        segment: BalanceSegment,
        showScale: Boolean,
        modifier: Modifier = Modifier,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Bottom alignment lines the small description up with the baseline area of the larger
            // value text.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                // weight(1f, false) lets the description take the leftover space without being
                // forced to fill it, so the value text keeps its own width and the description
                // wraps if needed.
                Row(
                    modifier = Modifier
                        .weight(1f, false)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Descriptions are always shown in lower case, whatever case the segment
                    // provides.
                    Text(
                        text = segment.description.lowercase(),
                        color = DesignSystemTheme.colors.text.lowContrast,
                        style = DesignSystemTheme.typography.bodyS,
                    )
                }
                Text(
                    text = segment.textValue,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.paragraphL,
                )
            }
            // When false, only the description and value row is shown.
            if (showScale) {
                BalanceScale(segment = segment)
            }
        }
    }

    /**
     * Panel with a title, an info row for each segment and an optional pair of texts at the bottom.
     */
    @Composable
    fun BalanceSummary(
        title: String,
        showScale: Boolean,
        segments: List<BalanceSegment>,
        modifier: Modifier = Modifier,
        details: Pair<String, String>? = null,
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // The border and the background share the 12dp shape, and padding comes last, so the
            // content is inset 16dp inside the drawn frame.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = DesignSystemTheme.colors.surface.light,
                        shape = RoundedCornerShape(12.dp),
                    )
                    .background(
                        color = DesignSystemTheme.colors.surface.lightest,
                        shape = RoundedCornerShape(12.dp),
                    )
                    .padding(16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = title,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.paragraphM,
                    )

                    // One info row per segment, in list order; showScale applies to all of them
                    // alike.
                    segments.forEach { segment -> BalanceScaleInfo(segment = segment, showScale = showScale) }

                    // The bottom pair is left out entirely when details is null. Its first text is
                    // given weight and may wrap, while the second keeps its own width.
                    if (details != null) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            Row(
                                modifier = Modifier
                                    .weight(1f, false)
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                Text(
                                    text = details.first,
                                    color = DesignSystemTheme.colors.text.lowContrast,
                                    style = DesignSystemTheme.typography.bodyS,
                                )
                            }
                            Text(
                                text = details.second,
                                color = DesignSystemTheme.colors.text.lowContrast,
                                style = DesignSystemTheme.typography.bodyS,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A white primary card around BalanceCardContent, which receives every argument unchanged.
     */
    @Composable
    fun BalanceCard(
        title: String,
        showScale: Boolean,
        balanceTextValue: String,
        balanceDescription: String,
        totalDebtTextValue: String,
        segments: List<BalanceSegment>,
        modifier: Modifier = Modifier,
    ) {
        SolvatecCards.Primary(
            modifier = modifier,
            color = DesignSystemTheme.colors.surface.white,
        ) {
            // showScale is forwarded under the name isDiagramVisible.
            BalanceCardContent(
                segments = segments,
                isDiagramVisible = showScale,
                title = title,
                balanceDescription = balanceDescription,
                balanceTextValue = balanceTextValue,
                totalDebtTextValue = totalDebtTextValue,
            )
        }
    }

    /**
     * The sweep of the diagram's arcs on entry.
     */
    private fun angleOffset(): FiniteAnimationSpec<Float> = tween(durationMillis = 1000, easing = FastOutSlowInEasing)

    /**
     * Label above the amount; the amount folds away when not expanded. Taps reach onClick and
     * onLongClick only when enabled.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun BalanceShortContent(
        isExpanded: Boolean,
        onLongClick: () -> Unit,
        isEnabled: Boolean,
        onClick: () -> Unit,
        label: String,
        title: String,
    ) {
        // combinedClickable comes before padding, so the whole padded area reacts. When isEnabled
        // is false, neither callback fires.
        Column(
            modifier = Modifier
                .combinedClickable(enabled = isEnabled, onClick = onClick, onLongClick = onLongClick)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = label,
                color = DesignSystemTheme.colors.text.lowContrast,
                style = DesignSystemTheme.typography.bodyS,
            )
            // Only the title folds in and out, with the default enter and exit animations; the
            // label always stays visible.
            AnimatedVisibility(visible = isExpanded) {
                Text(
                    text = title,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleXS,
                )
            }
        }
    }

    /**
     * A single padded text in medium contrast, with nothing to click and nothing to expand.
     */
    @Composable
    private fun BalanceShortBlockingContent(infoText: String) {
        Text(
            text = infoText,
            modifier = Modifier.padding(16.dp),
            color = DesignSystemTheme.colors.text.mediumContrast,
            style = DesignSystemTheme.typography.bodyM,
        )
    }
}
