/*
 * Defines the app's fixed text styles as one singleton of TextStyle values. Each style combines a
 * size and a weight with the SF Pro Display family from Typography.kt. Each style also sets a line
 * height equal to its font size, a letter spacing of -0.16sp and normal (upright) style. The
 * Typography extension getters return these same objects, so a value edited here changes what both
 * access paths give.
 */
package com.solvatec.core.design_system.common

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object SolvatecTypography {
    /**
     * Largest heading at 38sp bold; because lineHeight matches fontSize, wrapped lines stack with
     * no extra leading.
     */
    val h1 = TextStyle(
        fontSize = 38.sp,
        lineHeight = 38.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * 28sp bold, the second heading step.
      */
     val h2 = TextStyle(
        fontSize = 28.sp,
        lineHeight = 28.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

    /**
     * 20sp bold; time below uses the same size at SemiBold.
     */
    val h3 = TextStyle(
        fontSize = 20.sp,
        lineHeight = 20.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

    /**
     * 17sp SemiBold, the first heading step that drops from Bold.
     */
    val h4 = TextStyle(
        fontSize = 17.sp,
        lineHeight = 17.sp,
        fontWeight = FontWeight.SemiBold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * Differs from h6 only in weight: 16sp SemiBold here against 16sp Medium there.
      */
     val h5 = TextStyle(
        fontSize = 16.sp,
        lineHeight = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     val h6 = TextStyle(
        fontSize = 16.sp,
        lineHeight = 16.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

    /**
     * 15sp SemiBold, the smallest heading.
     */
    val h7= TextStyle(
        fontSize = 15.sp,
        lineHeight = 15.sp,
        fontWeight = FontWeight.SemiBold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * 18sp SemiBold, sitting between h4 (17sp) and h3 (20sp) in size.
      */
     val snackbar = TextStyle(
        fontSize = 18.sp,
        lineHeight = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * 14sp bold; calendarNumber has the same size at SemiBold.
      */
     val subTitle1 = TextStyle(
        fontSize = 14.sp,
        lineHeight = 14.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

    /**
     * Holds the same values as button3 but is a separate object, so changing one leaves the other
     * as it is.
     */
    val subTitle2 = TextStyle(
        fontSize = 12.sp,
        lineHeight = 12.sp,
        fontWeight = FontWeight.SemiBold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * Differs from subTitle4 only in weight: SemiBold here, Bold there.
      */
     val subTitle3 = TextStyle(
        fontSize = 11.sp,
        lineHeight = 11.sp,
        fontWeight = FontWeight.SemiBold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * Same values as button4, 11sp bold, kept as its own instance.
      */
     val subTitle4 = TextStyle(
        fontSize = 11.sp,
        lineHeight = 11.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * Same values as button1 (13sp Medium); the two can be changed independently.
      */
     val body = TextStyle(
        fontSize = 13.sp,
        lineHeight = 13.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * The only style here with Normal weight, which the family maps to the sf_pro_display_regular
      * font resource.
      */
     val body2 = TextStyle(
        fontSize = 13.sp,
        lineHeight = 13.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * 13sp SemiBold, the heaviest of the three 13sp text styles besides the buttons.
      */
     val caption = TextStyle(
        fontSize = 13.sp,
        lineHeight = 13.sp,
        fontWeight = FontWeight.SemiBold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * 14sp SemiBold, a lighter-weight match for subTitle1.
      */
     val calendarNumber = TextStyle(
        fontSize = 14.sp,
        lineHeight = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * 20sp SemiBold, the same size as h3 at a lighter weight.
      */
     val time = TextStyle(
        fontSize = 20.sp,
        lineHeight = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     val button1 = TextStyle(
        fontSize = 13.sp,
        lineHeight = 13.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * 12sp bold; button3 is the same size at SemiBold.
      */
     val button2 = TextStyle(
        fontSize = 12.sp,
        lineHeight = 12.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     val button3 = TextStyle(
        fontSize = 12.sp,
        lineHeight = 12.sp,
        fontWeight = FontWeight.SemiBold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )

     /**
      * 11sp bold, the smallest button style.
      */
     val button4 = TextStyle(
        fontSize = 11.sp,
        lineHeight = 11.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = sanFranciscoProDisplayFontFamily,
        letterSpacing = (-0.16).sp
    )
}
