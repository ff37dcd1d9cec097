/*
 * Holds a theme's colour palette as immutable Compose Color values, grouped by role into seven
 * nested data classes under one container. No field has a default, so every colour must be
 * supplied when a palette is built. As data classes they get value equality and copy, so a variant
 * palette can change a few colours and keep the rest.
 */
package stg.design.theme.entities

import androidx.compose.ui.graphics.Color

data class DesignSystemColors(
    val feedback: Feedback,
    val text: Text,
    val surface: Surface,
    val accent: Accent,
    val rating: Rating,
    val label: Label,
    val transparentSurface: TransparentSurface
) {

    /**
     * @param primary - основное состояние отображения интерфейса
     */
    data class Surface(
        val black: Color,
        val extraDeep: Color,
        val deep: Color,
        val extraDark: Color,
        val dark: Color,
        val medium: Color,
        val light: Color,
        val highLight: Color,
        val lightest: Color,
        val white: Color,
        val primary: Color,
        val primaryShade: Color,
        val primaryLight: Color,
        val additional: Color,
        val primaryDark: Color
    )

    /**
     * The trailing comma after primary lets a new text colour be appended without editing the
     * previous line.
     */
    data class Text(
        // основной цвет текста
        val highestContrast: Color,

        val mediumContrast: Color,

        val lowContrast: Color,

        val lowestContrast: Color,

        val noContrast: Color,

        val inverse: Color,

        val primary: Color,
    )

    /**
     * The shade and medium variants are separate fields, not derived from error or normal, so
     * changing one does not update the others.
     */
    data class Feedback(
        val error: Color,
        val warning: Color,
        val success: Color,
        val normal: Color,
        val errorShade: Color,
        val normalShade: Color,
        val normalMedium: Color,
    )

    data class Accent(
        val bestQuality: Color,
        val yellowMark: Color,
        val brandBeige: Color,
        val toBePaid: Color,
        val positiveBalance: Color,
    )

    /**
     * Nine separate colours, one per step from nine down to one; this class holds no mapping from
     * a number to a field.
     */
    data class Rating(
        val nine: Color,
        val eight: Color,
        val seven: Color,
        val six: Color,
        val five: Color,
        val four: Color,
        val three: Color,
        val two: Color,
        val one: Color
    )

    /**
     * [DesignSystemColors.Label] - лейблы рейтингов и тегов (жанров и т.п.).
     * */
    data class Label(
        val whiteBlur: Color,
        val blackBlur: Color,
        val blackShadow: Color,
        val whiteTransparent20: Color,
    )

    /**
     * Any transparency comes only from the alpha each supplied Color carries; nothing here
     * enforces it.
     */
    data class TransparentSurface(
        val translucentSurface: Color,
        val thinStroke: Color,
        val boldStroke: Color,
    )
}
