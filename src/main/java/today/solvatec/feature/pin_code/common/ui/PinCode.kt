/*
 * A four-row PIN keypad screen built with Jetpack Compose. PinCodeKeyBoard stacks a title, a row
 * of PIN dots with an error line, the digit grid and a "forgot" text button. It forwards the
 * caller's state and callbacks into the private composables Points and Numbers. When isError turns
 * true, ShakeAnimation vibrates the device and shakes the dots, then calls
 * onErrorAnimationComplete. Digit and reset presses go straight to onNumber and onReset, so the
 * caller holds the entered PIN and passes it back as currentPin.
 */
package today.solvatec.feature.pin_code.common.ui

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.repeatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.others.PasswordDotState
import stg.design.components.components.others.SolvatecOthers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import today.solvatec.feature.pin_code.common.MaxPinLength
import today.solvatec.feature.sw_pin_code.R as SwPinCodeR

/**
 * Stateless keypad: it only draws currentPin and isError and reports presses, so the caller must
 * append digits, clear them and reset the error flag itself.
 */
@Composable
fun PinCodeKeyBoard(
    title: String,
    currentPin: String,
    isError: Boolean,
    showForgot: Boolean,
    leftIcon: Painter?,
    showReset: Boolean,
    onNumber: (Int) -> Unit,
    onReset: () -> Unit,
    onErrorAnimationComplete: () -> Unit,
    errorText: String = stringResource(id = SwPinCodeR.string.sw_pin_code_wrong),
    pinLength: Int = MaxPinLength,
    onLeftClick: () -> Unit = {},
    onForgotClick: () -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            textAlign = TextAlign.Center,
            style = DesignSystemTheme.typography.paragraphXL
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Points(
                isError = isError,
                pin = currentPin,
                pinLength = pinLength,
                errorText = errorText,
                onErrorAnimationComplete = onErrorAnimationComplete
            )

            Numbers(
                leftIcon = leftIcon,
                showReset = showReset,
                onReset = onReset,
                onNumber = onNumber,
                onLeftClick = onLeftClick
            )
        }

        // When showForgot is false, the button stays composed with empty text and disabled, so it
        // still takes up space and the layout above it does not move.
        SolvatecButtons.Text(
            sizes = ButtonSizes.Text.Large,
            text = if (showForgot) stringResource(id = SwPinCodeR.string.sw_pin_code_forgot) else "",
            enabled = showForgot,
            onClick = onForgotClick
        )
    }
}

@Composable
private fun Points(
    isError: Boolean,
    pin: String,
    pinLength: Int,
    errorText: String,
    onErrorAnimationComplete: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ShakeAnimation(
            isAnimated = isError,
            onAnimationComplete = onErrorAnimationComplete,
            content = {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // One dot is drawn per slot of pinLength, not per entered digit, so the row
                    // width stays fixed while typing.
                    repeat(pinLength) { index ->
                        val state = when {
                            isError -> PasswordDotState.Error
                            index <= pin.lastIndex -> PasswordDotState.Active
                            else -> PasswordDotState.Default
                        }

                        SolvatecOthers.PasswordDot(
                            state = state
                        )
                    }
                }
            }
        )

        // An empty string instead of no Text keeps the error line's height reserved, so the dots
        // do not jump when an error appears.
        Text(
            text = if (isError) errorText else "",
            style = DesignSystemTheme.typography.bodyL,
            color = DesignSystemTheme.colors.feedback.error
        )
    }
}

@Composable
private fun ShakeAnimation(
    isAnimated: Boolean,
    onAnimationComplete: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
    duration: Long = 100,
    maxOffset: Float = 5f,
    iterations: Int = 3
) {
    // Horizontal offset in dp. It rests at 0 and moves to about ±maxOffset during a shake.
    val offsetX = remember { Animatable(0f) }
    val context = LocalContext.current

    // Keyed on isAnimated, so the effect restarts on each change, and the restart cancels a shake
    // that is still running.
    LaunchedEffect(isAnimated) {
        if (isAnimated) {
            // With the defaults, the vibration gets a total of 100 × 3 = 300 ms split into 3
            // pulses.
            vibrateDevice(context, duration * iterations, iterations.toLong())

            offsetX.animateTo(
                targetValue = 0f,
                animationSpec = repeatable(
                    iterations = iterations,
                    animation = keyframes {
                        durationMillis = duration.toInt()
                        -maxOffset at 100
                        maxOffset at 300
                        0f at 500
                    }
                )
            )
            // Runs only after all repeats of the shake finish. If isAnimated changes first, the
            // coroutine is cancelled and this callback is skipped.
            onAnimationComplete()
        } else {
            // Stopping and snapping to 0 leaves the dots centred again when the error is cleared
            // partway through a shake.
            offsetX.stop()
            offsetX.snapTo(0f)
        }
    }

    Box(modifier = Modifier.offset(x = offsetX.value.dp)) {
        content()
    }
}

private fun vibrateDevice(context: Context, duration: Long, repeat: Long = 3L) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    // On API 26 and above, a waveform is used. Its timings array has repeat + 1 equal entries of
    // duration / repeat, which the platform reads as alternating off and on spans starting with
    // off. For 300 and 3 that is [100, 100, 100, 100], so off 100, on 100, off 100, on 100. The -1
    // means the pattern plays once. The integer division drops any remainder.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(
            VibrationEffect.createWaveform(
                (0..repeat).toList().map { duration / repeat }.toLongArray(),
                -1
            )
        )
    } else {
        // Older APIs get one continuous vibration for the whole duration.
        vibrator.vibrate(duration)
    }
}

@Composable
private fun Numbers(
    leftIcon: Painter?,
    showReset: Boolean,
    onReset: () -> Unit,
    onNumber: (Int) -> Unit,
    onLeftClick: () -> Unit,
    modifier: Modifier = Modifier,
    numbers: List<Int> = (1..9).toList()
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Splits the digits into rows of three, so the default 1..9 gives the rows 1-2-3, 4-5-6
        // and 7-8-9.
        numbers.chunked(3).forEach { row ->
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                row.forEach { number ->
                    SolvatecOthers.PasswordNumberWithRipple(
                        value = number,
                        onClick = { onNumber(number) }
                    )
                }
            }
        }

        // Bottom row: optional left action, then 0, then the optional clear button.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            IconWrap(
                painter = leftIcon,
                onClick = onLeftClick
            )

            SolvatecOthers.PasswordNumberWithRipple(
                value = 0,
                onClick = { onNumber(0) }
            )

            val clearIcon = painterResource(R.drawable.clear)
            // When showReset is false, a null painter is passed. IconWrap then keeps an empty,
            // non-clickable 72 dp box, so 0 stays centred under 8.
            IconWrap(
                painter = if (showReset) clearIcon else null,
                onClick = onReset
            )
        }

    }
}

@Composable
private fun IconWrap(
    painter: Painter?,
    onClick: () -> Unit,
    tint: Color = Color.Black
) {
    // The box has a fixed size whether or not an icon is shown, and it is clickable only when
    // there is a painter, so hidden actions cannot be triggered.
    Box(
        modifier = Modifier
            .size(72.dp)
            .clickable(enabled = painter != null, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        painter?.let {
            Icon(
                painter = it,
                contentDescription = null,
                tint = tint
            )
        }
    }
}

@Composable
@Preview("Pin Code", showBackground = true)
private fun PinCodePreview() {
    SolvatecTheme {
        // The preview shows a full four-digit PIN with no error, so all four dots render as
        // Active.
        PinCodeKeyBoard(
            title = "–í–≤–µ–¥–∏—Ç–µ –ø–∏–Ω-–∫–æ–¥",
            pinLength = 4,
            currentPin = "1234",
            leftIcon = painterResource(id = R.drawable.profile),
            showReset = true,
            showForgot = true,
            isError = false,
            onNumber = {},
            onReset = {},
            onErrorAnimationComplete = {}
        )
    }
}
