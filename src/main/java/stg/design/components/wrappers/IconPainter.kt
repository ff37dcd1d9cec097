/*
 * Tags a Compose Painter as either an icon or an image, using inline value classes that share one
 * painter property.
 */
package stg.design.components.wrappers

import androidx.compose.ui.graphics.painter.Painter

import kotlin.jvm.JvmInline

sealed interface IconPainter {
    val painter: Painter

    @JvmInline
    value class Icon(override val painter: Painter) : IconPainter

    @JvmInline
    value class Image(override val painter: Painter) : IconPainter
}
