/*
 * Holds a design system's named text styles as one immutable value, where every default is a
 * Compose TextStyle with its own size, line height and weight, all in NotoSansDisplayFontFamily.
 * Callers read a style by its property. They can swap any subset by passing named constructor
 * arguments or by calling the data class copy, and every style they leave out keeps its default.
 * Weight marks the role: titles and subtitles use W700, paragraphs use W600, and body and link
 * styles use W400. Only the link styles add an underline.
 */
package stg.design.theme.entities

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * Most defaults set the line height 4sp above the font size, so titleXL is 36 over 40 and
 * subtitleXS is 11 over 14. The exceptions are bodyL at 16 over 22, bodyM at 14 over 20, linkM at
 * 14 over 20 and bodyXXL at 32 over 42. subtitleL and paragraphL share 16 over 20 and differ only
 * in weight, W700 against W600. The parameters are not ordered by size: paragraphXL follows
 * paragraphXS, and bodyXL comes before bodyXXL and bodyL. Positional arguments therefore map in
 * declaration order, so named arguments keep overrides on the intended style. Because this is a
 * data class, equals and copy cover all twenty-three styles.
 */
public data class DesignSystemTypography(
    public val titleXL: TextStyle = TextStyle(
        fontSize = 36.sp,
        lineHeight = 40.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W700,
    ),
    public val titleL: TextStyle = TextStyle(
        fontSize = 32.sp,
        lineHeight = 36.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W700,
    ),
    public val titleM: TextStyle = TextStyle(
        fontSize = 28.sp,
        lineHeight = 32.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W700,
    ),
    public val titleS: TextStyle = TextStyle(
        fontSize = 24.sp,
        lineHeight = 28.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W700,
    ),
    public val titleXS: TextStyle = TextStyle(
        fontSize = 20.sp,
        lineHeight = 24.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W700,
    ),
    public val subtitleXL: TextStyle = TextStyle(
        fontSize = 18.sp,
        lineHeight = 22.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W700,
    ),
    public val subtitleL: TextStyle = TextStyle(
        fontSize = 16.sp,
        lineHeight = 20.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W700,
    ),
    public val subtitleM: TextStyle = TextStyle(
        fontSize = 14.sp,
        lineHeight = 18.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W700,
    ),
    public val subtitleS: TextStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W700,
    ),
    public val subtitleXS: TextStyle = TextStyle(
        fontSize = 11.sp,
        lineHeight = 14.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W700,
    ),
    public val paragraphL: TextStyle = TextStyle(
        fontSize = 16.sp,
        lineHeight = 20.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W600,
    ),
    public val paragraphM: TextStyle = TextStyle(
        fontSize = 14.sp,
        lineHeight = 18.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W600,
    ),
    public val paragraphS: TextStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W600,
    ),
    public val paragraphXS: TextStyle = TextStyle(
        fontSize = 11.sp,
        lineHeight = 14.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W600,
    ),
    public val paragraphXL: TextStyle = TextStyle(
        fontSize = 18.sp,
        lineHeight = 22.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W600,
    ),
    public val bodyXL: TextStyle = TextStyle(
        fontSize = 24.sp,
        lineHeight = 28.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W400,
    ),
    public val bodyXXL: TextStyle = TextStyle(
        fontSize = 32.sp,
        lineHeight = 42.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W400,
    ),
    public val bodyL: TextStyle = TextStyle(
        fontSize = 16.sp,
        lineHeight = 22.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W400,
    ),
    public val bodyM: TextStyle = TextStyle(
        fontSize = 14.sp,
        lineHeight = 20.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W400,
    ),
    public val bodyS: TextStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W400,
    ),
    public val bodyXS: TextStyle = TextStyle(
        fontSize = 11.sp,
        lineHeight = 14.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W400,
    ),
    public val bodyXXS: TextStyle = TextStyle(
        fontSize = 9.sp,
        lineHeight = 12.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W400,
    ),
    public val linkM: TextStyle = TextStyle(
        fontSize = 14.sp,
        lineHeight = 20.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W400,
        textDecoration = TextDecoration.Underline,
    ),
    public val linkS: TextStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontFamily = NotoSansDisplayFontFamily,
        fontWeight = FontWeight.W400,
        textDecoration = TextDecoration.Underline,
    ),
)
