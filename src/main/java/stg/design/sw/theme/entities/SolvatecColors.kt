package stg.design.sw.theme.entities

import androidx.compose.ui.graphics.Color
import stg.design.theme.entities.DesignSystemColors

/**
 * Builds a new palette on every call, so keep the result rather than rebuilding it on each
 * recomposition. Each value is 0xAARRGGBB, with alpha in the top byte. 0xFF is opaque. 0xB3 is
 * 179/255, about 70% opacity. 0x14 is about 8%, 0x26 about 15%, 0x33 20% and 0xCC 80%. Literals
 * with and without the L suffix give the same color.
 */
fun solvatecColors() = DesignSystemColors(
    feedback = DesignSystemColors.Feedback(
        error = Color(0xFFD84B3BL),
        errorContainer = Color(0xFFEFA451L),
        success = Color(0xFF86C716L),
        successContainer = Color(0xFF5E86C0L),
        warning = Color(0xFFFFF7F7L),
        warningContainer = Color(0xFFF3F9FFL),
        info = Color(0xFFC3DAF8L),
    ),
    text = DesignSystemColors.Text(
        primary = Color(0xFF272727L),
        secondary = Color(0xFF707070L),
        tertiary = Color(0xFF939393L),
        disabled = Color(0xFFB7B7B7L),
        hint = Color(0xFFDDDDDDL),
        negative = Color(0xFFFFFFFFL),
        error = Color(0xFFD84B3BL),
    ),
    surface = DesignSystemColors.Surface(
        primary = Color(0xFF272727L),
        secondary = Color(0xFF4A4949L),
        tertiary = Color(0xFF707070L),
        quaternary = Color(0xFF939393L),
        quinary = Color(0xFFB7B7B7L),
        inactive = Color(0xFFDDDDDDL),
        border = Color(0xFFEFEFEFL),
        separator = Color(0xFFF6F6F6L),
        extraLightGray = Color(0xFFFBFBFBL),
        white = Color(0xFFFFFFFFL),
        blue = Color(0xFFD84B3BL),
        red = Color(0xFFF7DBD8L),
        yellow = Color(0xFFFFF7F7L),
        grey = Color(0xFFFCEED9L),
        Color(0xFF3A3A3AL),
    ),
    accent = DesignSystemColors.Accent(
        mint = Color(0xFF209866L),
        gold = Color(0xFFFFD600L),
        blue = Color(0xFFFCEED9L),
        red = Color(0xFFFFCD62L),
        green = Color(0xFF00AF9AL),
    ),
    rating = DesignSystemColors.Rating(
        black = Color(0xFF209866L),
        darkGray1 = Color(0xFF549D47L),
        darkGray2 = Color(0xFF77A131L),
        darkGray3 = Color(0xFF9BA41CL),
        darkGray4 = Color(0xFFB3A60DL),
        darkGray5 = Color(0xFFCBA603L),
        darkGray6 = Color(0xFFDB9911L),
        darkGray7 = Color(0xFFE98E1EL),
        white = Color(0xFFF17E36L),
    ),
    label = DesignSystemColors.Label(
        first = Color(0xB3FFFFFFL),
        second = Color(0xB3272727L),
        third = Color(0x14000000),
        forth = Color(0x33FFFFFF)
    ),
    transparentSurface = DesignSystemColors.TransparentSurface(
        opacLightGray = Color(0xCCF6F6F6L),
        opacLight = Color(0x26000000),
        opacWhite = Color(0x14000000)
    )
)
