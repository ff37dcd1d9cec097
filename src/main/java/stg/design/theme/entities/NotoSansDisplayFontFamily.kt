package stg.design.theme.entities

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import stg.design.theme.R

/**
 * The three faces the typography asks for: W400 for body and link styles, W600 for paragraphs and
 * W700 for titles and subtitles.
 */
public val NotoSansDisplayFontFamily: FontFamily = FontFamily(
    Font(resId = R.font.noto_sans_display_regular, weight = FontWeight.W400),
    Font(resId = R.font.noto_sans_display_semibold, weight = FontWeight.W600),
    Font(resId = R.font.noto_sans_display_bold, weight = FontWeight.W700),
)
