/*
 * Draws a two-thumb range slider whose thumbs settle on evenly spaced step positions and reports
 * the chosen steps as entries of the given list. Layout numbers are derived from the measured
 * canvas size and density. The step x-coordinates computed from them are the shared grid for
 * placing, snapping and indexing the thumbs. A pointer-input loop turns drags that begin over a
 * thumb into Move and Up values in a shared state. Each composition hands that state to
 * handleTouch, which moves the nearer thumb, reports step indices and, on Up, snaps the thumb and
 * resets the state to NoInteraction.
 */
package com.solvatec.core.design_system.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import kotlin.math.abs

/**
 * steps is read as ascending. Each thumb starts at the largest step not above its selected value.
 * onValueChange fires on every Move. onValueChangeFinished fires once per gesture that ends with a
 * thumb flagged as touched.
 */
@Composable
fun <T : Number> SolvatecRangeSlider(
    modifier: Modifier = Modifier,
    selectedMinValue: T,
    selectedMaxValue: T,
    steps: List<T>,
    onValueChange: (minValue: T, maxValue: T) -> Unit,
    onValueChangeFinished: (minValue: T, maxValue: T) -> Unit,
    configuration: SliderConfiguration = SliderConfiguration(LocalDensity.current)
) {
    val sizeState = remember { mutableStateOf(IntSize.Zero) }
    // Holds the latest gesture phase written by the pointer loop and read by handleTouch on the
    // next composition. handleTouch sets it back to NoInteraction after handling Up.
    val touchInteractionState = remember {
        mutableStateOf<TouchInteraction>(TouchInteraction.NoInteraction)
    }
    // leftTouched and rightTouched mark the thumb being dragged. handleTouch sets a flag on each
    // Move and clears it when it snaps that thumb. While either flag is set, the sync effect below
    // leaves positions alone and the flagged thumb draws a larger shadow.
    val leftTouched = remember { mutableStateOf(false) }
    val rightTouched = remember { mutableStateOf(false) }

    val density = LocalDensity.current
    val size by sizeState
    // Pairing size with density lets derive recompute once the canvas is measured; before the
    // first measurement the size is zero.
    val layoutData = size to density

    val sliderHeight = remember(configuration) { configuration.thumbRadius * 2 }
    // The canvas is one thumb diameter tall, so the height minus one radius is the vertical center
    // shared by both thumbs.
    val sliderYStart = derive(layoutData) { size.height - configuration.thumbRadiusPx }
    // Insets the bar by the thumb radius less the marker radius, so the first and last step
    // centers sit one thumb radius from the edges. With thumbRadiusPx 20, stepMarkerRadiusPx 4 and
    // width 300, barXStart is 16 and barWidth is 268.
    val barXStart =
        derive(layoutData) { configuration.thumbRadiusPx - configuration.stepMarkerRadiusPx }
    val barWidth = derive(layoutData) { size.width - 2 * barXStart }
    // Centers the track vertically on the thumb centers.
    val barYStart = derive(layoutData) { sliderYStart - configuration.trackHeightPx / 2 }
    val cornerRadius =
        derive(
            layoutData
        ) {
            CornerRadius(
                configuration.trackCornerRadiusPx,
                configuration.trackCornerRadiusPx
            )
        }

    // Calculate step coordinates and spacing
    val (stepXCoordinates, stepSpacing) = derive(layoutData, steps) {
        calculateStepCoordinatesAndSpacing(
            numberOfSteps = steps.size,
            barXStart = barXStart,
            barWidth = barWidth,
            stepMarkerRadius = configuration.stepMarkerRadiusPx
        )
    }

    // Get the steps matching the selected min and max values
    val actualMinPosition = steps.lastOrNull { it.toFloat() <= selectedMinValue.toFloat() } ?: steps.first()
    // With steps 0, 10, 20, 30 and a selected value of 15, lastOrNull picks 10. A value below 0
    // matches nothing and falls back to the first step, and steps.first() throws on an empty list.
    val actualMaxPosition = steps.lastOrNull { it.toFloat() <= selectedMaxValue.toFloat() } ?: steps.first()


    // Calculate initial positions for the circles
    val leftCirclePosition = remember(size){mutableStateOf(Offset(stepXCoordinates[steps.indexOf(actualMinPosition)], sliderYStart))}
    // Keyed on size. New selectedMinValue or selectedMaxValue arguments move the thumbs through
    // the effect below while neither thumb is being dragged.
    val rightCirclePosition = remember(size) {mutableStateOf(Offset(stepXCoordinates[steps.indexOf(actualMaxPosition)], sliderYStart))}
    // Keyed on the matched steps rather than the raw values, so a new value inside the same step
    // moves nothing. Skipping while either thumb is flagged keeps values fed back from
    // onValueChange from pulling on a thumb that is being dragged.
    LaunchedEffect(actualMinPosition, actualMaxPosition) {
        if (!leftTouched.value && !rightTouched.value) {
            leftCirclePosition.value = Offset(stepXCoordinates[steps.indexOf(actualMinPosition)], sliderYStart)
            rightCirclePosition.value = Offset(stepXCoordinates[steps.indexOf(actualMaxPosition)], sliderYStart)
        }
    }

    Canvas(
        modifier = modifier
            .height(sliderHeight)
            .onSizeChanged { sizeState.value = it }
            .pointerInput(size) {
                // Keyed on size, so the gesture loop restarts with the new layout. Each pass of
                // forEachGesture handles one gesture, from its first event to release.
                forEachGesture {
                    awaitPointerEventScope {
                        // The hit ranges come from the thumb positions before the first event
                        // arrives. They test only x, so a touch anywhere in the canvas height
                        // above or below a thumb counts.
                        val xMinTouchAreaStart =
                            leftCirclePosition.value.x - configuration.thumbRadiusPx
                        val xMinTouchAreaEnd =
                            leftCirclePosition.value.x + configuration.thumbRadiusPx


                        val event1 = awaitPointerEvent()
                        // Only the first pointer's x decides whether the gesture grabs a thumb.
                        val touchPoint1 = event1.changes.first().position.x

                        // Check if the touch is within the area of the left circle
                        val touchInsideTheMinThumb =
                            touchPoint1 in xMinTouchAreaStart..xMinTouchAreaEnd

                        // Now, check for drags for the second circle (right one)
                        val xMaxTouchAreaStart =
                            rightCirclePosition.value.x - configuration.thumbRadiusPx
                        val xMaxTouchAreaEnd =
                            rightCirclePosition.value.x + configuration.thumbRadiusPx

                        var penUp: Boolean

                        // When the left thumb was missed, the same touch is checked against the right thumb
                        if (touchInsideTheMinThumb ||
                            touchPoint1 in xMaxTouchAreaStart..xMaxTouchAreaEnd
                        ) {
                            // Keep dragging until every pointer is released
                            do {
                                // Moved changes are consumed so that other pointer handlers that
                                // check consumption skip them. Each event then writes a Move with
                                // the first pointer's position.
                                val event = awaitPointerEvent()
                                event.changes.forEach { pointerInputChange: PointerInputChange ->
                                    if (pointerInputChange.positionChange() != Offset.Zero) pointerInputChange.consume()
                                }
                                touchInteractionState.value = TouchInteraction.Move(event.changes.first().position)
                                // The drag ends once no change in the event is still pressed.
                                penUp = event.changes.none { it.pressed }
                            } while (!penUp)
                            touchInteractionState.value = TouchInteraction.Up
                        }else{
                            // A gesture that misses both thumbs still writes Up. With neither
                            // thumb flagged, handleTouch only resets the state to NoInteraction.
                            touchInteractionState.value = TouchInteraction.Up
                        }

                    }
                }
            }
    ) {
        // Inactive track
        drawRoundRect(
            color = configuration.inactiveTrackColor,
            topLeft = Offset(barXStart, barYStart),
            size = Size(barWidth, configuration.trackHeightPx),
            cornerRadius = cornerRadius
        )

        // Active track
        drawRect(
            color = configuration.activeTrackColor,
            topLeft = Offset(leftCirclePosition.value.x, barYStart),
            size = Size(
                rightCirclePosition.value.x - leftCirclePosition.value.x,
                configuration.trackHeightPx
            )
        )

        // Draw the circles on top of the track
        drawCircleWithShadow(
            circlePosition = leftCirclePosition.value,
            touched = leftTouched.value,
            sliderConfig = configuration
        )
        drawCircleWithShadow(
            circlePosition = rightCirclePosition.value,
            touched = rightTouched.value,
            sliderConfig = configuration
        )
    }

    // Handles touch interactions and adjusts the slider's range accordingly.
    handleTouch(
        leftCirclePosition = leftCirclePosition.value,
        rightCirclePosition = rightCirclePosition.value,
        moveLeft = leftTouched.value,
        moveRight = rightTouched.value,
        stepXCoordinates = stepXCoordinates,
        stepSpacing = stepSpacing,
        touchInteraction = touchInteractionState.value,
        updateLeft = { position, touch ->
            leftCirclePosition.value = position
            leftTouched.value = touch
        },
        updateRight = { position, touch ->
            rightCirclePosition.value = position
            rightTouched.value = touch
        },
        onTouchInteractionChanged = { touchInteractionState.value = it },
        onValueChange = { minIndex, maxIndex -> onValueChange(steps[minIndex], steps[maxIndex]) },
        onValueChangeFinished = { minIndex, maxIndex -> onValueChangeFinished(steps[minIndex], steps[maxIndex]) }
    )


}

/**
 * Remembers a value computed with the density as receiver, keyed on size and the optional key.
 * Density is read but is not a key, so a density change with an unchanged size keeps the old
 * result.
 */
@Composable
private fun <T> derive(
    layoutData: Pair<IntSize, Density>,
    key: Any? = null,
    function: Density.() -> T
): T {
    val (size, density) = layoutData
    // Recompute when the size or the extra key changes
    return remember(size, key) { density.function() }
}


/**
 * setShadowLayer is reached through asFrameworkPaint. Its blur radius grows by
 * thumbShadowTouchedSizePx while the thumb is touched, and the zero offsets spread the shadow
 * evenly around the circle. A new Paint is built on each call.
 */
private fun DrawScope.drawCircleWithShadow(
    circlePosition: Offset,
    touched: Boolean,
    sliderConfig: SliderConfiguration
) {
    val shadowSizePxExtra = if (touched) sliderConfig.thumbShadowTouchedSizePx else 0f
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    frameworkPaint.color = sliderConfig.thumbColor.toArgb()
    frameworkPaint.setShadowLayer(
        /* radius = */ sliderConfig.thumbShadowSizePx + shadowSizePxExtra,
        /* dx = */ 0f,
        /* dy = */ 0f,
        /* shadowColor = */ sliderConfig.shadowColor.toArgb()
    )

    this.drawContext.canvas.drawCircle(
        /* center = */ circlePosition,
        /* radius = */ sliderConfig.thumbRadiusPx,
        /* paint = */ paint
    )
}

/**
 * Applies one TouchInteraction to the thumb positions using the values from the current
 * composition. Any phase other than Move or Up is ignored.
 */
private fun handleTouch(
    leftCirclePosition: Offset,
    rightCirclePosition: Offset,
    moveLeft: Boolean,
    moveRight: Boolean,
    stepXCoordinates: FloatArray,
    stepSpacing: Float,
    touchInteraction: TouchInteraction,
    updateLeft: (Offset, Boolean) -> Unit,
    updateRight: (Offset, Boolean) -> Unit,
    onTouchInteractionChanged: (TouchInteraction) -> Unit,
    onValueChange: (Int, Int) -> Unit,
    onValueChangeFinished: (Int, Int) -> Unit,
) {
    when (touchInteraction) {
        is TouchInteraction.Move -> {
            val touchX = touchInteraction.position.x

            // Determine which circle to move based on touch position
            if (abs(touchX - leftCirclePosition.x) < abs(touchX - rightCirclePosition.x)) {
                // The left thumb moves only when strictly nearer; a tie goes to the right thumb.
                // With thumbs at 85 and 215 and a touch at 150, both distances are 65, so the
                // right branch runs.
                val newPosition = calculateNewLeftCirclePosition(
                    touchPositionX = touchX,
                    leftCirclePosition = leftCirclePosition,
                    rightCirclePosition = rightCirclePosition,
                    stepSpacing = stepSpacing,
                    firstStepXPosition = stepXCoordinates.first()
                )

                // Indices come from the nearest grid step of each x, so reported values are always
                // list entries even while a thumb sits between steps.
                val minIndex = getClosestNumber(stepXCoordinates, newPosition.x).second
                val maxIndex = getClosestNumber(stepXCoordinates, rightCirclePosition.x).second

                onValueChange(minIndex, maxIndex)

                updateLeft(newPosition, true)

                // If the right thumb was the flagged one, the drag has switched to the left thumb.
                // The right thumb is then snapped to its nearest step and unflagged.
                if (moveRight)
                    moveToClosestStep(rightCirclePosition, stepXCoordinates, updateRight)
            } else {
                val newPosition = calculateNewRightCirclePosition(
                    touchPositionX = touchX,
                    leftCirclePosition = leftCirclePosition,
                    rightCirclePosition = rightCirclePosition,

                    stepSpacing = stepSpacing,
                    lastStepXPosition = stepXCoordinates.last()
                )


                val minIndex = getClosestNumber(stepXCoordinates, leftCirclePosition.x).second
                val maxIndex = getClosestNumber(stepXCoordinates, newPosition.x).second

                onValueChange(minIndex, maxIndex)

                updateRight(newPosition, true)

                if (moveLeft)
                    // Same handoff in the other direction: a flagged left thumb is snapped and
                    // unflagged once the right thumb takes over.
                    moveToClosestStep(leftCirclePosition, stepXCoordinates, updateLeft)
            }
        }

        is TouchInteraction.Up -> {
            // Both indices use unsnapped positions; snapping to the returned coordinate does not
            // change the nearest index.
            val (minCoord, minIndex) = getClosestNumber(stepXCoordinates, leftCirclePosition.x)
            val (maxCoord, maxIndex) = getClosestNumber(stepXCoordinates, rightCirclePosition.x)

            // Move the touched circle to the closest step
            if (moveLeft){
                // Only the flagged thumb is snapped, with left checked first.
                // onValueChangeFinished fires only when a thumb was flagged.
                updateLeft(leftCirclePosition.copy(x = minCoord), false)
                onValueChangeFinished(minIndex, maxIndex)
            }
            else if(moveRight){
                updateRight(rightCirclePosition.copy(x = maxCoord), false)
                onValueChangeFinished(minIndex, maxIndex)
            }

            // Resetting to NoInteraction keeps this Up from being handled again on later
            // compositions.
            onTouchInteractionChanged(TouchInteraction.NoInteraction)
        }

        else -> Unit
    }
}

// Function to calculate step coordinates and spacing
private fun calculateStepCoordinatesAndSpacing(
    numberOfSteps: Int,
    barXStart: Float,
    barWidth: Float,
    stepMarkerRadius: Float
): Pair<FloatArray, Float> {
    // Spreads numberOfSteps centers over the bar minus one marker radius at each end. With
    // barXStart 16, barWidth 268, radius 4 and 5 steps, spacing is 260 / 4 = 65 and the centers
    // are 20, 85, 150, 215 and 280.
    val stepSpacing = (barWidth - 2 * stepMarkerRadius) / (numberOfSteps - 1)
    val stepXCoordinates =
        generateSequence(barXStart + stepMarkerRadius) { it + stepSpacing }
            .take(numberOfSteps)
            .toList()
            .toFloatArray()
    return Pair(stepXCoordinates, stepSpacing)
}

// Helper function to calculate new left circle position
private fun calculateNewLeftCirclePosition(
    touchPositionX: Float,
    leftCirclePosition: Offset,
    rightCirclePosition: Offset,
    stepSpacing: Float,
    firstStepXPosition: Float
): Offset {
    // A touch left of the first step clamps the thumb to that step. A touch past one spacing
    // before the right thumb leaves the left thumb where it was; otherwise the thumb follows the
    // touch. With the right thumb at 215 and spacing 65, a touch at 160 leaves it in place and a
    // touch at 120 moves it to 120.
    var position = leftCirclePosition

    if (touchPositionX < firstStepXPosition) {
        position = position.copy(x = firstStepXPosition)
    } else if (touchPositionX > rightCirclePosition.x - stepSpacing) {
        // Do nothing
    } else {
        position = position.copy(x = touchPositionX)
    }
    return position
}

// Helper function to calculate new right circle position
private fun calculateNewRightCirclePosition(
    touchPositionX: Float,
    leftCirclePosition: Offset,
    rightCirclePosition: Offset,
    stepSpacing: Float,
    lastStepXPosition: Float
): Offset {
    // Mirrors the left rule. A touch beyond the last step clamps the thumb there. A touch within
    // one spacing of the left thumb leaves it still; otherwise the thumb follows the touch.
    var position = rightCirclePosition

    if (touchPositionX > lastStepXPosition) {
        position = position.copy(x = lastStepXPosition)
    } else if (touchPositionX < leftCirclePosition.x + stepSpacing) {
        // Do nothing
    } else {
        position = position.copy(x = touchPositionX)
    }

    return position
}

// Helper function to move the circle to the closest step
private fun moveToClosestStep(
    circlePosition: Offset,
    stepXCoordinates: FloatArray,
    updatePosition: (Offset, Boolean) -> Unit
) {
    // Keeps y, snaps x, and passes false so the caller clears that thumb's touched flag.
    val (minCoord) = getClosestNumber(stepXCoordinates, circlePosition.x)
    updatePosition(circlePosition.copy(x = minCoord), false)
}

/**
 * Scans linearly for the nearest value and returns it with its index. On equal distances the
 * earlier index wins, since only a strictly smaller difference replaces it, and an empty array
 * throws at values[0]. For 20, 85, 150, 215, 280 and input 120, the difference falls to 35 and
 * then 30, giving (150, 2).
 */
private fun getClosestNumber(values: FloatArray, input: Float): Pair<Float, Int> {
    var minIndex = 0
    var minValue = values[0]
    var smallestDiff = abs(minValue - input)

    for (i in 1..values.lastIndex) {
        val currentDiff = abs(values[i] - input)
        if (smallestDiff > currentDiff) {
            minIndex = i
            smallestDiff = currentDiff
            minValue = values[i]
        }
    }

    return Pair(minValue, minIndex)
}
