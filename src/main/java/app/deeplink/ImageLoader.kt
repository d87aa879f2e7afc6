/*
 * Routes every image request to local drawables, and a null view is a no-op in every overload.
 * loadAvatar feeds the drawable built by getNameDrawable into the Drawable overload. NameDrawable
 * paints a filled circle with one centred letter, both sized to its bounds.
 */
package app.deeplink

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import java.util.Locale

/**
 * No image library is served and nothing is fetched from the network: the view shows the
 * placeholder (or keeps its drawable) and carries the URL as its content description.
 */
object ImageLoader {

    /**
     * Six colours; getNameDrawable picks one by the letter's char code modulo the array size.
     */
    private val COLORS = intArrayOf(
        Color.parseColor("#F44336"), Color.parseColor("#3F51B5"), Color.parseColor("#009688"),
        Color.parseColor("#FF9800"), Color.parseColor("#9C27B0"), Color.parseColor("#607D8B")
    )

    @JvmStatic
    fun loadImage(view: ImageView?, url: String?) {
        // Leaves the current drawable untouched; a null url clears the description.
        view?.contentDescription = url
    }

    @JvmStatic
    fun loadImage(view: ImageView?, url: String?, placeholderRes: Int) {
        view ?: return
        // 0 means no placeholder, so the view keeps whatever it already shows.
        if (placeholderRes != 0) view.setImageResource(placeholderRes)
        view.contentDescription = url
    }

    @JvmStatic
    fun loadImage(view: ImageView?, url: String?, placeholder: Drawable?) {
        view ?: return
        // A null placeholder clears the image.
        view.setImageDrawable(placeholder)
        view.contentDescription = url
    }

    /** Shows the name's initial as the avatar. */
    @JvmStatic
    fun loadAvatar(view: ImageView?, url: String?, name: String?) {
        loadImage(view, url, getNameDrawable(name))
    }

    /** The name's first letter, upper case, on a coloured circle (the colour follows the letter). */
    @JvmStatic
    fun getNameDrawable(name: String?): Drawable {
        val letter = name?.trim()?.take(1)?.uppercase(Locale.ENGLISH) ?: ""
        // "alice" becomes "A", code 65, and 65 % 6 = 5 picks COLORS[5]; a null or blank name gives
        // an empty letter and COLORS[0].
        val color = if (letter.isEmpty()) COLORS[0] else COLORS[letter[0].code % COLORS.size]
        return NameDrawable(letter, color)
    }

    class NameDrawable(val letter: String, val color: Int) : Drawable() {

        private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = this@NameDrawable.color }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val cx = bounds.exactCenterX()
            val cy = bounds.exactCenterY()
            // The circle fits the shorter side; empty bounds give radius 0, so nothing is visible.
            val radius = minOf(bounds.width(), bounds.height()) / 2f
            canvas.drawCircle(cx, cy, radius, circlePaint)
            // The text size follows the radius, so the letter scales with the drawable's bounds.
            textPaint.textSize = radius
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // until the glyph's vertical extent is centred on cy.
            canvas.drawText(letter, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }

        override fun setAlpha(alpha: Int) {
            circlePaint.alpha = alpha
            textPaint.alpha = alpha
            invalidateSelf()
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            circlePaint.colorFilter = colorFilter
            textPaint.colorFilter = colorFilter
            invalidateSelf()
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
