/*
 * Draws a text view's text fitted tightly to its glyph bounds: calculateTextParams measures the
 * current text into a shared Rect, onMeasure sizes the view from that Rect plus a 5-pixel margin,
 * and onDraw shifts the text so the glyphs' top-left corner lands at the view's origin.
 */
package com.ralnelor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view that draws its text without the font padding around it.
 */
class TextViewWithoutPadding
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val bounds = Rect()

    override fun onDraw(canvas: Canvas?) {
        val text = calculateTextParams()
        val left = bounds.left
        val bottom = bounds.bottom
        // Moving the Rect to the origin makes bounds.bottom its height, so the baseline sits at
        // that height minus the descent; for example, top -30 and bottom 8 give a baseline at 30.
        bounds.offset(-bounds.left, -bounds.top)
        paint.isAntiAlias = true
        paint.color = currentTextColor
        if (canvas != null) {
            canvas.drawText(
                text,
                -left.toFloat(),
                (bounds.bottom - bottom).toFloat(),
                paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        calculateTextParams()
        this.setMeasuredDimension(bounds.width() + 5, -bounds.top + 5)
    }

    private fun calculateTextParams(): String {
        val text = this.text.toString()
        val textLength = text.length
        paint.textSize = this.textSize
        paint.getTextBounds(text, 0, textLength, bounds)
        if (textLength == 0) {
            bounds.right = bounds.left
        }
        return text
    }
}
