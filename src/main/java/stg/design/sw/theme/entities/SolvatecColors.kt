/*
 * Builds one complete DesignSystemColors palette from fixed ARGB literals, grouped into feedback,
 * text, surface, accent, rating, label and transparent-surface sets, which DesignSystemTheme
 * accepts as its colors argument.
 */
package stg.design.sw.theme.entities

import androidx.compose.ui.graphics.Color
import stg.design.theme.entities.DesignSystemColors

/**
 * Each call creates a new palette object. Many roles share literals: one red serves as feedback
 * error, text primary and surface primary. The text contrast steps reuse the surface grey ramp
 * from black down to medium. Rating nine equals accent bestQuality, and brandBeige equals surface
 * additional. Each role holds its own copy of the value, so editing one role leaves the others
 * unchanged. Literals without the L suffix are Int values that select the Color(Int) overload,
 * which reads the same ARGB layout.
 */
fun solvatecColors() = DesignSystemColors(
    feedback = DesignSystemColors.Feedback(
        error = Color(0xFFD84B3BL),
        warning = Color(0xFFEFA451L),
        success = Color(0xFF86C716L),
        normal = Color(0xFF5E86C0L),
        errorShade = Color(0xFFFFF7F7L),
        normalShade = Color(0xFFF3F9FFL),
        normalMedium = Color(0xFFC3DAF8L),
    ),
    text = DesignSystemColors.Text(
        highestContrast = Color(0xFF272727L),
        mediumContrast = Color(0xFF707070L),
        lowContrast = Color(0xFF939393L),
        lowestContrast = Color(0xFFB7B7B7L),
        noContrast = Color(0xFFDDDDDDL),
        inverse = Color(0xFFFFFFFFL),
        primary = Color(0xFFD84B3BL),
    ),
    surface = DesignSystemColors.Surface(
        black = Color(0xFF272727L),
        extraDeep = Color(0xFF4A4949L),
        deep = Color(0xFF707070L),
        extraDark = Color(0xFF939393L),
        dark = Color(0xFFB7B7B7L),
        medium = Color(0xFFDDDDDDL),
        light = Color(0xFFEFEFEFL),
        highLight = Color(0xFFF6F6F6L),
        lightest = Color(0xFFFBFBFBL),
        white = Color(0xFFFFFFFFL),
        primary = Color(0xFFD84B3BL),
        primaryShade = Color(0xFFF7DBD8L),
        primaryLight = Color(0xFFFFF7F7L),
        additional = Color(0xFFFCEED9L),
        primaryDark = Color(0xFF3A3A3AL),
    ),
    accent = DesignSystemColors.Accent(
        bestQuality = Color(0xFF209866L),
        yellowMark = Color(0xFFFFD600L),
        brandBeige = Color(0xFFFCEED9L),
        toBePaid = Color(0xFFFFCD62L),
        positiveBalance = Color(0xFF00AF9AL),
    ),
    rating = DesignSystemColors.Rating(
        nine = Color(0xFF209866L),
        eight = Color(0xFF549D47L),
        seven = Color(0xFF77A131L),
        six = Color(0xFF9BA41CL),
        five = Color(0xFFB3A60DL),
        four = Color(0xFFCBA603L),
        three = Color(0xFFDB9911L),
        two = Color(0xFFE98E1EL),
        one = Color(0xFFF17E36L),
    ),
    label = DesignSystemColors.Label(
        whiteBlur = Color(0xB3FFFFFFL),
        blackBlur = Color(0xB3272727L),
        blackShadow = Color(0x14000000),
        whiteTransparent20 = Color(0x33FFFFFF),
    ),
    transparentSurface = DesignSystemColors.TransparentSurface(
        translucentSurface = Color(0xCCF6F6F6L),
        thinStroke = Color(0x26000000),
        boldStroke = Color(0x14000000),
    )
)
