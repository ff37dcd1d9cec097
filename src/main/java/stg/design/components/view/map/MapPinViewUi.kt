/*
 * Draws a map pin as a pill-shaped bubble with a downward triangle pointer, a soft shadow, an
 * outline and a centred label. onMeasure sizes the view from the text bounds plus dp padding, the
 * pointer height and an 8 dp margin on every side, and onDraw builds its path inside that margin.
 * The colours live in three mutable fields that updateStateColors fills from a MapPinView.Type.
 * setCustomStateColors stores the type, recolours and invalidates, and a touch-down reapplies the
 * stored type's colours.
 */
package stg.design.components.view.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.res.ResourcesCompat

import stg.design.components.R
import stg.design.components.extensions.spToPx

class MapPinViewUi @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Assigning this alone neither re-measures nor redraws, so the caller has to request layout
     * and invalidate.
     */
    var text: String = ""
    /**
     * Assigning this directly changes no colours; setCustomStateColors both stores the type and
     * applies its colours.
     */
    var type: MapPinView.Type = MapPinView.Type.Default

    private var textColor = Color.BLACK
    private var bubbleColor = Color.WHITE
    private var strokeColor = Color.parseColor("#716F6C")

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 0.6f
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.create(ResourcesCompat.getFont(context, R.font.noto_sans_display_semibold), Typeface.BOLD)
        textSize = 14.spToPx().toFloat()
        textAlign = Paint.Align.CENTER
    }

    private val textBounds = Rect()

    init {
        // Hardware acceleration does not draw shadow layers on paths on older Android versions, so
        // this view renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        updateStateColors(type)
    }

    /**
     * The measure specs are not consulted. For example, at density 2 with text bounds of 40x14 px,
     * the width is 40+16+16+16+16=104 and the height is 14+12+12+18+16+16=88.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val triangleSize = dpToPx(9)
        val paddingHorizontal = dpToPx(8).toInt()
        val paddingVertical = dpToPx(6).toInt()
        val bubbleRadius = dpToPx(8).toInt()
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val textWidth = textBounds.width() + paddingHorizontal * 2
        val textHeight = textBounds.height() + paddingVertical * 2 + triangleSize.toInt()
        setMeasuredDimension(
            textWidth + bubbleRadius * 2,
            textHeight + bubbleRadius * 2
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cornerRadius = dpToPx(8)
        val triangleHeight = dpToPx(9)
        val triangleHalfWidth = dpToPx(6)

        // The rect is inset by the corner radius on each side and leaves room for the pointer
        // below it. With the 104x88 example this gives (16,16,88,54).
        val rect = RectF(
            cornerRadius,
            cornerRadius,
            width - cornerRadius,
            height - triangleHeight - cornerRadius
        )

        val path = Path().apply {
            // r is half the rect height, so both ends become semicircles and the side segments
            // have zero length. In the example r is 19.
            val r = rect.height() / 2f

            // Начало верхней стороны
            moveTo(rect.left + r, rect.top)

            // Верхняя сторона
            lineTo(rect.right - r, rect.top)

            // Правая верхняя дуга
            arcTo(
                RectF(
                    rect.right - 2 * r,
                    rect.top,
                    rect.right,
                    rect.top + 2 * r
                ),
                270f,
                90f
            )

            // Правая сторона
            lineTo(rect.right, rect.bottom - r)

            // Правая нижняя дуга
            arcTo(
                RectF(
                    rect.right - 2 * r,
                    rect.bottom - 2 * r,
                    rect.right,
                    rect.bottom
                ),
                0f,
                90f
            )

            // Правая часть нижней стороны
            lineTo(width / 2f + triangleHalfWidth, rect.bottom)

            // Треугольник
            lineTo(width / 2f, rect.bottom + triangleHeight)
            // The pointer's apex lies at rect.bottom + triangleHeight, which is 72 in the example,
            // leaving a 16 px margin below it.
            lineTo(width / 2f - triangleHalfWidth, rect.bottom)

            // Левая часть нижней стороны
            lineTo(rect.left + r, rect.bottom)

            // Левая нижняя дуга
            arcTo(
                RectF(
                    rect.left,
                    rect.bottom - 2 * r,
                    rect.left + 2 * r,
                    rect.bottom
                ),
                90f,
                90f
            )

            // Левая сторона
            lineTo(rect.left, rect.top + r)

            // Левая верхняя дуга
            arcTo(
                RectF(
                    rect.left,
                    rect.top,
                    rect.left + 2 * r,
                    rect.top + 2 * r
                ),
                180f,
                90f
            )

            close()
        }

        // Тень
        paint.color = Color.TRANSPARENT
        // The fill colour is transparent in this pass, so only the path's shadow shows.
        paint.setShadowLayer(
            12f,
            1f,
            1f,
            Color.parseColor("#44000000")
        )
        canvas.drawPath(path, paint)

        // Основная заливка
        paint.color = bubbleColor
        // The paint is shared, so the shadow must be cleared here, or the fill pass would draw a
        // second shadow.
        paint.clearShadowLayer()
        canvas.drawPath(path, paint)

        strokePaint.color = strokeColor
        // This sets the width to 2 px on every draw, replacing the 0.6 set at construction.
        strokePaint.strokeWidth = 2f
        canvas.drawPath(path, strokePaint)

        // Текст
        val x = width / 2f
        // drawText treats y as the baseline. x is the horizontal centre because textAlign is
        // CENTER.
        val y = height / 2f

        textPaint.color = textColor
        canvas.drawText(text, x, y, textPaint)
    }

    /**
     * Consuming ACTION_DOWN keeps the rest of the gesture routed to this view, and those later
     * events fall through to super.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                updateStateColors(type)
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    fun setCustomStateColors(type: MapPinView.Type) {
        this.type = type
        updateStateColors(type)
        invalidate()
    }

    private fun updateStateColors(type: MapPinView.Type) {
        when (type) {
            MapPinView.Type.Default -> {
                bubbleColor = Color.parseColor("#FFFFFF")
                strokeColor = Color.parseColor("#716F6C")
                textColor = Color.BLACK
            }
            is MapPinView.Type.Active -> {
                bubbleColor = when (type.colorType) {
                    MapPinView.ColorType.Vacation -> Color.parseColor("#006666")
                    MapPinView.ColorType.Solvatec -> Color.parseColor("#D84B3B")
                }
                strokeColor =  Color.WHITE
                textColor = Color.WHITE
            }
            MapPinView.Type.Viewed -> {
                bubbleColor = Color.parseColor("#FBFBFB")
                strokeColor = Color.parseColor("#716F6C")
                textColor = Color.parseColor("#94928E")
            }
        }
    }

    /**
     * This multiplies by screen density; for example, 8 dp at density 2.0 gives 16.0 px.
     */
    private fun dpToPx(dp: Int): Float {
        return dp * resources.displayMetrics.density
    }
}
