/*
 * Maps colour roles to palette entries. A Colors wrapper comes from SolvatecTheme.colors during
 * composition. Its extension properties, and the grouped text, button and background objects,
 * return a light-palette colour or throw when isLight is false. The status and train-place groups
 * extend the SolvatecTheme object instead, so they need no composition and have no isLight check.
 * The accent helpers at the end pass these roles to Material's default colour builders as defaults
 * that callers can override.
 */
package com.solvatec.core.design_system.common

import androidx.compose.material.Colors as MaterialColors
import kotlin.jvm.JvmInline
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CheckboxColors
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.RadioButtonColors
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solvatec.core.design_system.SolvatecTheme

/**
 * Inline wrapper around Material's Colors; because isLight returns true, every isLight check below
 * takes its light branch.
 */
@JvmInline
value class Colors(val material: MaterialColors) {
    // Always reports a light palette.
    val isLight: Boolean
        get() = true
}

/**
 * Each role here follows one pattern: the light-palette entry, otherwise error(), which throws
 * IllegalStateException with the message "Undefined color". For example, primary resolves to
 * SolvatecPalette.Light.white.
 */
val Colors.primary: Color get() = if (isLight) SolvatecPalette.Light.white else error("Undefined color")
val Colors.secondary: Color get() = if (isLight) SolvatecPalette.Light.lightBlue else error("Undefined color")
val Colors.tertiary: Color get() = if (isLight) SolvatecPalette.Light.greyBlue else error("Undefined color")
val Colors.accent: Color get() = if (isLight) SolvatecPalette.Light.red else error("Undefined color")
val Colors.stroke: Color get() = if (isLight) SolvatecPalette.Light.bone else error("Undefined color")
val Colors.card: Color get() = if (isLight) SolvatecPalette.Light.reinweiss else error("Undefined color")
val Colors.icons: Color get() = if (isLight) SolvatecPalette.Light.charcoal else error("Undefined color")
val Colors.trainPlace: Color get() = if (isLight) SolvatecPalette.Light.winter else error("Undefined color")
val Colors.notification: Color get() = if (isLight) SolvatecPalette.Light.smoke else error("Undefined color")

val Colors.available: Color get() = if (isLight) SolvatecPalette.Light.green else error("Undefined color")
val Colors.mark: Color get() = if (isLight) SolvatecPalette.Light.orange else error("Undefined color")
val Colors.iconsPrimary: Color get() = if (isLight) SolvatecPalette.Light.black2 else error("Undefined color")
val Colors.iconsSecondary: Color get() = if (isLight) SolvatecPalette.Light.black else error("Undefined color")

/**
 * These roles match trainPlacesColors on SolvatecTheme. placeDefault and placeBottom both map to
 * blue1, so changing one line leaves the other as it is.
 */
val Colors.placeBottom: Color get() = if (isLight) SolvatecPalette.Light.blue1 else error("Undefined color")
val Colors.placeUp: Color get() = if (isLight) SolvatecPalette.Light.blue2 else error("Undefined color")
val Colors.placeUpSide: Color get() = if (isLight) SolvatecPalette.Light.blue3 else error("Undefined color")
val Colors.placeBottomSide: Color get() = if (isLight) SolvatecPalette.Light.blue4 else error("Undefined color")
val Colors.placeDefault: Color get() = if (isLight) SolvatecPalette.Light.blue1 else error("Undefined color")

val Colors.snackbar: Color get() = if (isLight) SolvatecPalette.Light.grey else error("Undefined color")
/**
 * This is the only role without an isLight check, so it never throws.
 */
val Colors.transparent: Color get() = Color.Transparent
/**
 * copy keeps black's RGB and sets alpha to 0.25f, giving a quarter-opaque black.
 */
val Colors.blackTransparency25: Color get() = if (isLight) SolvatecPalette.Light.black.copy(alpha = 0.25f) else error("Undefined color")

/**
 * Returns a new anonymous TextColors on each read. Its getters check isLight on the enclosing
 * Colors at every access rather than caching a value.
 */
val Colors.text: TextColors
    get() = object : TextColors {
        override val primary: Color get() = if (isLight) SolvatecPalette.Light.black else error("Undefined color")
        override val secondary: Color get() = if (isLight) SolvatecPalette.Light.charcoal else error("Undefined color")
        override val accent: Color get() = if (isLight) SolvatecPalette.Light.red else error("Undefined color")
        override val white: Color get() = if (isLight) SolvatecPalette.Light.white else error("Undefined color")
        override val button: Color get() = if (isLight) SolvatecPalette.Light.white else error("Undefined color")
    }

/**
 * In accentButtonColors, secondary is the default disabled background; accentCheckBoxColors uses
 * inactive (white) as the default checkmark and passenger as the default disabled colour.
 */
val Colors.button: ButtonColors
    get() = object : ButtonColors {
        override val primary: Color get() = if (isLight) SolvatecPalette.Light.red else error("Undefined color")
        override val secondary: Color get() = if (isLight) SolvatecPalette.Light.lightBlue else error("Undefined color")
        override val passenger: Color get() = if (isLight) SolvatecPalette.Light.greyBlue else error("Undefined color")
        override val icon: Color get() = if (isLight) SolvatecPalette.Light.charcoal else error("Undefined color")
        override val navigationIcon: Color get() = if (isLight) SolvatecPalette.Light.black else error("Undefined color")
        override val inactive: Color get() = if (isLight) SolvatecPalette.Light.white else error("Undefined color")
    }

/**
 * Also rebuilt on each read. secondary and tertiary reuse reinweiss and bone, the same entries as
 * the card and stroke roles.
 */
val Colors.background: BackgroundColors
    get() = object : BackgroundColors {
        override val primary: Color get() = if (isLight) SolvatecPalette.Light.white else error("Undefined color")
        override val secondary: Color get() = if (isLight) SolvatecPalette.Light.reinweiss else error("Undefined color")
        override val tertiary: Color get() = if (isLight) SolvatecPalette.Light.bone else error("Undefined color")
        // Black at alpha 0.75f, i.e. three-quarters opaque.
        override val navigationMenu: Color
            get() = if (isLight) SolvatecPalette.Light.black.copy(alpha = 0.75f) else error("Undefined color")
        override val accent: Color get() = if (isLight) SolvatecPalette.Light.red else error("Undefined color")
    }

/**
 * Extends the SolvatecTheme object rather than Colors, so it is not composable and can be read
 * anywhere. It has no isLight check and never throws.
 */
val SolvatecTheme.tripStatusColors: TripsStatusColors
    get() = object : TripsStatusColors {
        override val booked: Color
            get() = SolvatecPalette.Light.green
        override val cancelled: Color
            get() = SolvatecPalette.Light.red
        override val awaiting: Color
            get() = SolvatecPalette.Light.orange
        override val completed: Color
            get() = SolvatecPalette.Light.greyBlue
    }

/**
 * Forwards to SolvatecTheme, so unlike its neighbours this member works for any palette.
 */
val Colors.tripStatus: TripsStatusColors
    get() = SolvatecTheme.tripStatusColors

/**
 * Uses the same orange, green and red entries as the trip and expense status groups, so changing
 * one palette entry changes all three groups.
 */
val SolvatecTheme.approveStatusColors: ApproveStatusColors
    get() = object : ApproveStatusColors {
        override val waitingApprove: Color get() = SolvatecPalette.Light.orange
        override val approved: Color get() = SolvatecPalette.Light.green
        override val declined: Color get() = SolvatecPalette.Light.red
    }

/**
 * Non-composable, like the other status groups. Two states map to red and only sendTo1C maps to
 * green; the remaining four use orange.
 */
val SolvatecTheme.expenseReportStatusColors: ExpenseReportStatusColors
    get() = object : ExpenseReportStatusColors {
        override val create: Color get() = SolvatecPalette.Light.orange
        override val waitingSendTo1C: Color get() = SolvatecPalette.Light.orange
        override val sendTo1C: Color get() = SolvatecPalette.Light.green
        override val errorSendTo1C: Color get() = SolvatecPalette.Light.red
        override val waitingApprove: Color get() = SolvatecPalette.Light.orange
        override val approved: Color get() = SolvatecPalette.Light.orange
        override val declined: Color get() = SolvatecPalette.Light.red
    }

/**
 * Matches the Colors place roles entry for entry, plus placeFull in orange, which has no Colors
 * counterpart.
 */
val SolvatecTheme.trainPlacesColors: TrainPlaceColors
    get() = object : TrainPlaceColors {
        override val placeUp: Color get() = SolvatecPalette.Light.blue2
        override val placeUpSide: Color get() = SolvatecPalette.Light.blue3
        override val placeBottom: Color get() = SolvatecPalette.Light.blue1
        override val placeBottomSide: Color get() = SolvatecPalette.Light.blue4
        override val placeFull: Color get() = SolvatecPalette.Light.orange
        override val placeDefault: Color get() = SolvatecPalette.Light.blue1
    }

/**
 * The defaults read SolvatecTheme.colors, so they are evaluated during composition. The arguments
 * are passed to buttonColors by position, so they must stay in the order backgroundColor,
 * contentColor, disabledBackgroundColor, disabledContentColor.
 */
@Composable
fun accentButtonColors(
    backgroundColor: Color = SolvatecTheme.colors.button.primary,
    contentColor: Color = SolvatecTheme.colors.text.white,
    disabledBackgroundColor: Color = SolvatecTheme.colors.button.secondary,
    disabledContentColor: Color = SolvatecTheme.colors.text.primary
) = ButtonDefaults.buttonColors(
    backgroundColor, contentColor, disabledBackgroundColor, disabledContentColor
)

/**
 * Only the selected and disabled colours are set; the unselected colour keeps RadioButtonDefaults'
 * own default.
 */
@Composable
fun accentRadioButtonColors(
    selectedColor: Color = SolvatecTheme.colors.accent,
    disabledColor: Color = SolvatecTheme.colors.button.secondary
): RadioButtonColors = RadioButtonDefaults.colors(
    selectedColor = selectedColor,
    disabledColor = disabledColor
)

/**
 * Checked and unchecked both default to accent, so the box uses the accent colour in both states.
 * disabledCheckedColor is passed as the library's disabledColor.
 */
@Composable
fun accentCheckBoxColors(
    checkedColor: Color = SolvatecTheme.colors.accent,
    uncheckedColor: Color = SolvatecTheme.colors.accent,
    checkmarkColor: Color = SolvatecTheme.colors.button.inactive,
    disabledCheckedColor: Color = SolvatecTheme.colors.button.passenger,
): CheckboxColors = CheckboxDefaults.colors(
    checkedColor = checkedColor,
    uncheckedColor = uncheckedColor,
    checkmarkColor = checkmarkColor,
    disabledColor = disabledCheckedColor,
)
