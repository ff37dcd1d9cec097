package stg.design.vac.theme.entities

import androidx.compose.ui.graphics.Color
import stg.design.theme.entities.DesignSystemColors

/**
 * Values are ARGB longs, 0xAARRGGBB. Most are opaque (0xFF alpha), but the Label and
 * TransparentSurface entries carry partial alpha: 0xB3FFFFFF is white at 179/255, about 70%;
 * 0x14000000 is black at 20/255, about 8%.
 */
internal fun vacationColors() = DesignSystemColors(
    feedback = DesignSystemColors.Feedback(
        error = Color(0xFFCF091A),
        warning = Color(0xFFF0902C),
        success = Color(0xFF00947B),
        normal = Color(0xFF5E86C0),
        errorShade = Color(0xFFFFF7F7),
        normalShade = Color(0xFFF3F9FF),
        normalMedium = Color(0xFFC3DAF8),
    ),
    text = DesignSystemColors.Text(
        highestContrast = Color(0xFF272727),
        mediumContrast = Color(0xFF716F6C),
        lowContrast = Color(0xFF94928E),
        lowestContrast = Color(0xFFBAB7B2),
        noContrast = Color(0xFFE0DDD9),
        inverse = Color(0xFFFFFFFF),
        primary = Color(0xFF006666),
    ),
    surface = DesignSystemColors.Surface(
        black = Color(0xFF272727),
        extraDeep = Color(0xFF3A3A3A),
        deep = Color(0xFF716F6C),
        extraDark = Color(0xFF94928E),
        dark = Color(0xFFBAB7B2),
        medium = Color(0xFFE0DDD9),
        light = Color(0xFFF3F1EE),
        highLight = Color(0xFFF7F6F4),
        lightest = Color(0xFFFBFAF8),
        white = Color(0xFFFFFFFF),
        primary = Color(0xFF006666),
        primaryShade = Color(0xFFBAEBE5),
        primaryLight = Color(0xFFEFFAF9),
        additional = Color(0xFFD9F3F0),
        primaryDark = Color(0xFF01484C),
    ),
    accent = DesignSystemColors.Accent(
        bestQuality = Color(0xFF00947B),
        yellowMark = Color(0xFFFFD600),
        brandBeige = Color(0xFFD9F3F0),
        toBePaid = Color(0xFFFFCD62),
        positiveBalance = Color(0xFF01A67F),

        ),
    rating = DesignSystemColors.Rating(
        nine = Color(0xFF00947B),
        eight = Color(0xFF01A67F),
        seven = Color(0xFF00B780),
        six = Color(0xFF67D17C),
        five = Color(0xFFF2CB00),
        four = Color(0xFFEEB218),
        three = Color(0xFFEFA122),
        two = Color(0xFFF0902C),
        one = Color(0xFFF17E36),
    ),
    label = DesignSystemColors.Label(
        whiteBlur = Color(0xB3FFFFFF),
        blackBlur = Color(0xB3272727),
        blackShadow = Color(0x14000000),
        whiteTransparent20 = Color(0x33FFFFFF),
    ),
    transparentSurface = DesignSystemColors.TransparentSurface(
        translucentSurface = Color(0xCCF6F6F6),
        thinStroke = Color(0x26000000),
        boldStroke = Color(0x14000000),
    ),
)
