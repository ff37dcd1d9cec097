/*
 * Wraps Material's Typography in a value class and declares the SF Pro Display family that every
 * SolvatecTypography style uses. The family maps four weights to bundled font resources, and
 * Compose picks a face by the weight a style asks for. A style that asks for a weight other than
 * Bold, Medium, Normal or SemiBold would get another face from this set, not a file of its own.
 * Extension getters on the wrapper forward to SolvatecTypography, so code holding a Typography
 * reaches the custom styles by name.
 */
package com.solvatec.core.design_system.common

import kotlin.jvm.JvmInline
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.solvatec.core.design_system.R

/**
 * As a JVM inline value class, this wrapper stores only material and is usually unboxed to it at
 * runtime.
 */
@JvmInline
value class Typography(val material: androidx.compose.material.Typography)

/**
 * Built once as a top-level val, this family is shared by every style in SolvatecTypography.
 */
val sanFranciscoProDisplayFontFamily: FontFamily =
	FontFamily(
		Font(
			resId = R.font.sf_pro_display_bold,
			weight = FontWeight.Bold
		),
		Font(
			resId = R.font.sf_pro_display_medium,
			weight = FontWeight.Medium
		),
		Font(
			resId = R.font.sf_pro_display_regular,
			weight = FontWeight.Normal
		),
		Font(
			resId = R.font.sf_pro_display_semibold,
			weight = FontWeight.SemiBold
		)
	)

/**
 * These getters ignore the Typography receiver and always return the fixed SolvatecTypography
 * style. A theme that supplies its own Typography values does not change what they return.
 */
val Typography.h1: TextStyle get() = SolvatecTypography.h1
val Typography.h2: TextStyle get() = SolvatecTypography.h2
val Typography.h3: TextStyle get() = SolvatecTypography.h3
val Typography.h4: TextStyle get() = SolvatecTypography.h4
val Typography.h5: TextStyle get() = SolvatecTypography.h5
val Typography.h6: TextStyle get() = SolvatecTypography.h6
val Typography.h7: TextStyle get() = SolvatecTypography.h7

val Typography.subTitle1: TextStyle get() = SolvatecTypography.subTitle1
val Typography.subTitle2: TextStyle get() = SolvatecTypography.subTitle2
val Typography.subTitle3: TextStyle get() = SolvatecTypography.subTitle3
val Typography.subTitle4: TextStyle get() = SolvatecTypography.subTitle4

val Typography.body: TextStyle get() = SolvatecTypography.body
val Typography.body2: TextStyle get() = SolvatecTypography.body2
val Typography.snackbar: TextStyle get() = SolvatecTypography.snackbar

val Typography.caption: TextStyle get() = SolvatecTypography.caption
val Typography.calendarNumber: TextStyle get() = SolvatecTypography.calendarNumber
val Typography.time: TextStyle get() = SolvatecTypography.time

val Typography.button1: TextStyle get() = SolvatecTypography.button1
val Typography.button2: TextStyle get() = SolvatecTypography.button2
val Typography.button3: TextStyle get() = SolvatecTypography.button3
val Typography.button4: TextStyle get() = SolvatecTypography.button4
