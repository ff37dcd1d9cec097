package stg.design.vac.theme.entities

import androidx.compose.ui.graphics.Color
import stg.design.theme.entities.DesignSystemColors

/**
 * Values are ARGB longs, 0xAARRGGBB. Most are opaque (0xFF alpha), but the Label and
 * TransparentSurface entries carry partial alpha: 0xB3FFFFFF is white at 179/255, about 70%;
 * 0x14000000 is black at 20/255, about 8%. The last Surface argument is unnamed, so it binds by
 * position; that only compiles while every named argument before it stays in its declared order.
 */
internal fun vacationColors() = DesignSystemColors(
    feedback = DesignSystemColors.Feedback(
        success = Color(0xFFCF091A),
        successSubtle = Color(0xFFF0902C),
        warning = Color(0xFF00947B),
        warningSubtle = Color(0xFF5E86C0),
        alert = Color(0xFFFFF7F7),
        alertSubtle = Color(0xFFF3F9FF),
        informationSubtle = Color(0xFFC3DAF8),
    ),
    text = DesignSystemColors.Text(
        accent = Color(0xFF272727),
        primary = Color(0xFF716F6C),
        secondary = Color(0xFF94928E),
        tertiary = Color(0xFFBAB7B2),
        disabled = Color(0xFFE0DDD9),
        inverted = Color(0xFFFFFFFF),
        link = Color(0xFF006666),
    ),
    surface = DesignSystemColors.Surface(
        background = Color(0xFF272727),
        floor = Color(0xFF3A3A3A),
        container = Color(0xFF716F6C),
        tabs = Color(0xFF94928E),
        cell = Color(0xFFBAB7B2),
        cellSelected = Color(0xFFE0DDD9),
        image = Color(0xFFF3F1EE),
        field = Color(0xFFF7F6F4),
        segmentedControl = Color(0xFFFBFAF8),
        card = Color(0xFFFFFFFF),
        toast = Color(0xFF006666),
        stayTileTextHelper = Color(0xFFBAEBE5),
        recentSearchItem = Color(0xFFEFFAF9),
        floatingButton = Color(0xFFD9F3F0),
        Color(0xFF01484C),
    ),
    accent = DesignSystemColors.Accent(
        active = Color(0xFF00947B),
        danger = Color(0xFFFFD600),
        dangerSubtle = Color(0xFFD9F3F0),
        activeSubtle = Color(0xFFFFCD62),
        inverted = Color(0xFF01A67F),

        ),
    rating = DesignSystemColors.Rating(
        excellent = Color(0xFF00947B),
        intermediate = Color(0xFF01A67F),
        basic = Color(0xFF00B780),
        default = Color(0xFF67D17C),
        error = Color(0xFFF2CB00),
        stable = Color(0xFFEEB218),
        warning = Color(0xFFEFA122),
        alert = Color(0xFFF0902C),
        promo = Color(0xFFF17E36),
    ),
    label = DesignSystemColors.Label(
        free = Color(0xB3FFFFFF),
        transparent = Color(0xB3272727),
        occupied = Color(0x14000000),
        selected = Color(0x33FFFFFF),
    ),
    transparentSurface = DesignSystemColors.TransparentSurface(
        info = Color(0xCCF6F6F6),
        helper = Color(0x26000000),
        disabled = Color(0x14000000),
    ),
)
